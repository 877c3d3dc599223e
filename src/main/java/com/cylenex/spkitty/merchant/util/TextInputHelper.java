/*
 * Attaches input filters to EditText fields. Each filter is appended to the field's existing ones,
 * so limits set elsewhere, such as a maxLength in XML, keep working. An InputFilter returns null
 * to accept the typed text as it is, or returns replacement text.
 */
package com.cylenex.spkitty.merchant.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

/**
 * 输入框限制
 */
public class TextInputHelper {
    //不允许输入的特殊字符
    private static final String SPECIAL_CHARACTER = "`~#$%^&*=|{}[]<>\\";

    /**
     * 禁止输入表情和特殊字符（中文、字母、数字、-、常用标点可以输入）
     */
    public static void seteidttext_astrictcharacter(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Surrogate chars cover characters outside the basic plane, which include most
                    // emoji, and OTHER_SYMBOL covers many symbols inside it. Typing "a#b" inserts
                    // "ab".
                    if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL
                            || SPECIAL_CHARACTER.indexOf(c) >= 0) {
                        changed = true;
                    } else {
                        sb.append(c);
                    }
                }
                // Returning null when nothing was dropped keeps the original text and any spans on
                // it.
                return changed ? sb.toString() : null;
            }
        });
    }

    /**
     * 金额输入：数字，最多两位小数
     */
    public static void isEdtNumberToSecond(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the field's text as it would be after this edit, and returns "" to reject
                // the whole edit if that text fails the pattern. "12.3" plus "4" is accepted,
                // "12.34" plus "5" is rejected, and ".5" and "" are accepted.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
            }
        });
    }

    /**
     * 限制最大字数，并在 tvNumber 显示 已输入/最大
     */
    public static void setandshowe_ditnumber(EditText editText, final TextView tvNumber, final int max) {
        addFilter(editText, new InputFilter.LengthFilter(max));
        // Shows the count for any text already in the field; the watcher updates it after each
        // change.
        tvNumber.setText(editText.getText().length() + "/" + max);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvNumber.setText(s.length() + "/" + max);
            }
        });
    }

    //在已有的过滤器后追加
    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] filters = editText.getFilters();
        InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
        newFilters[filters.length] = filter;
        editText.setFilters(newFilters);
    }
}
