/*
 * Builds a row of six numeric EditTexts, each with a one-pixel underline, and collects them into
 * one code. Each box's view id equals its index, and the key and focus listeners use that id to
 * index dataEdt and dataView. A shared TextWatcher, focus listener and key listener keep focus on
 * the first empty box, and Delete clears backwards. getResult concatenates all boxes, recolours
 * the underlines and calls onComplete once the combined length reaches number.
 */
package com.cylenex.spkitty.merchant.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckCodeView extends LinearLayout {
    /**
     * Drives the box count in initview, the loop in getResult and the choice of edge margins.
     */
    private int number = 6;
    private Context mContext;
    private OnCodeFinishListener onCodeFinishListener;
    /**
     * Index i holds the box whose id is i, kept in step with the underline at the same index in
     * dataView.
     */
    private List<EditText> dataEdt = new ArrayList<EditText>();
    private List<View> dataView = new ArrayList<>();
    private Activity activity;
    /**
     * Time of the last Delete-triggered clear. Clears less than 100 ms apart are ignored, because
     * onKey fires for both key down and key up.
     */
    private long endTime = 0;
    /**
     * 输入监听
     */
    private TextWatcher textWatcher = new TextWatcher() {

        // Captured in beforeTextChanged so afterTextChanged can strip the old text and keep only
        // what was just typed.
        String beforeMessgae = "";

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            beforeMessgae = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // When old text "3" is followed by typing "7", the box reads "37", the prefix "3" is
            // deleted and "7" remains. When the text is "73" instead, everything from the old text
            // onward is deleted. The deletion re-enters this method with one character, which then
            // calls focus().
            if (s.toString().length() != 0) {
                String str = s.toString().trim();
                if (str.length() == 1) {
                    focus();
                } else {
                    if (str.indexOf(beforeMessgae) == 0) {
                        s.delete(0, beforeMessgae.length());
                    } else if (str.indexOf(beforeMessgae) > -1) {
                        s.delete(str.indexOf(beforeMessgae), str.length());
                    }
                }
            }
        }
    };
    int position = 0;
    /**
     * Returns false so the EditText still handles the key itself.
     */
    private View.OnKeyListener onKeyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                //删除键，回退
                backFocus(v.getId());
            }
            return false;
        }
    };

    /**
     * Walks from the pressed box back to box 0 and clears and focuses the first non-empty box
     * found. When the pressed box is box 2 and it is empty, box 1 is cleared. If no box qualifies,
     * only the underline colours are refreshed.
     */
    private void backFocus(int id) {
        long nowTime = System.currentTimeMillis();
        for (int i = id; i >= 0; i--) {
            EditText editText = dataEdt.get(i);
            if (editText.getText().length() >= 1 && nowTime - endTime > 100) {
                editText.setText("");
                editText.setCursorVisible(true);
                editText.requestFocus();
                endTime = nowTime;
                return;
            }
        }
        getResult();
    }

    private OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Fires on both gaining and losing focus. Any box other than the current position is
            // redirected to the first empty box, so the user cannot jump ahead.
            if (position != v.getId()) {
                position = v.getId();
                final EditText editText = dataEdt.get(position);
                editText.setCursorVisible(false);
                editText.clearFocus();
                focus();
            }
        }
    };

    /**
     * 监听焦点应该处于哪个框
     **/
    private void focus() {
        // Hides all cursors and picks the first empty box, or the last box when all are filled. It
        // then focuses that box, shows the keyboard if an activity was given, and rechecks the
        // result.
        boolean b = false;
        for (int i = 0; i < dataEdt.size(); i++) {
            dataEdt.get(i).setCursorVisible(false);
            if (dataEdt.get(i).getText().toString().length() == 0 && !b) {
                b = true;
                position = i;
            }
        }
        if (!b) {
            position = dataEdt.size() - 1;
        }
        EditText editText = dataEdt.get(position);
        editText.setCursorVisible(true);
        editText.requestFocus();
        if (activity != null) {
            CommonUtils.showKeyboard(activity);
        }
        getResult();
    }

    public CheckCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initview();
    }

    /**
     * 判断请求结果
     */
    private void getResult() {
        // Underlines turn to the selected colour for filled boxes. Because this runs on every
        // focus and Delete event, a complete code can reach onComplete more than once.
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < number; i++) {
            EditText editText = dataEdt.get(i);
            b.append(editText.getText().toString());
            dataView.get(i).setBackgroundColor(mContext.getResources().getColor(editText.getText().toString().length() > 0 ? R.color.checkCodeSelected : R.color.checkCodeUnSelect));
        }
        if (b.length() == number && onCodeFinishListener != null) {
            onCodeFinishListener.onComplete(b.toString());
        }
    }

    //初始化父容器，将EditText 和下划线View 加入父容器
    private void initEditChildView(int i) {
        //规则
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // Only inner sides get a 10 px margin, so neighbouring boxes are 20 px apart. Weight 1
        // gives every box an equal share of the width.
        if (i == 0) {
            layoutParams.setMargins(0, 0, 10, 0);
        } else if (i == number - 1) {
            layoutParams.setMargins(10, 0, 0, 0);
        } else {
            layoutParams.setMargins(10, 0, 10, 0);
        }
        LinearLayout ll = new LinearLayout(mContext);
        ll.setLayoutParams(layoutParams);
        ll.setOrientation(LinearLayout.VERTICAL);
        //edittext
        EditText editText = new EditText(mContext);
        editText.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        editText.setTextSize(21);
        editText.setTextColor(mContext.getResources().getColor(R.color.tv_black));
        editText.setGravity(Gravity.CENTER);
        // The listeners depend on this id matching the box's position in dataEdt.
        editText.setId(i);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setMaxLines(1);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(editText);

        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        View view = new View(mContext);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.checkCodeUnSelect));
        view.setLayoutParams(lineLayoutParams);
        ll.addView(view);

        dataEdt.add(editText);
        dataView.add(view);
        this.addView(ll);
        //添加监听
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(onFocusChangeListener);
        editText.setOnKeyListener(onKeyListener);

    }

    /**
     * 初始化
     */
    private void initview() {
        for (int i = 0; i < number; i++) {
            initEditChildView(i);
        }
    }

    /**
     * The error colour lasts until the next getResult call repaints the underlines.
     */
    public void setHintError() {
        for (int i = 0; i < dataView.size(); i++) {
            dataView.get(i).setBackgroundColor(mContext.getResources().getColor( R.color.checkCodeError));
        }
    }

    /**
     * With a null activity the keyboard is not shown automatically.
     */
    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener, Activity ac) {
        this.activity = ac;
        this.onCodeFinishListener = onCodeFinishListener;
    }

    public interface OnCodeFinishListener {
        void onComplete(String code);
    }
}
