/*
 * Lays out one TextView per data item from left to right. A new line starts when the next label
 * would pass the content width, and the same gap separates labels and lines. setLabels rebuilds
 * the children together with a data list that follows child order. onMeasure and onLayout apply
 * one wrapping rule. A click finds its data by the label's current child index.
 */
package com.cylenex.spkitty.merchant.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签流式布局：每个数据一个 TextView 标签，一行放不下就换行；点击标签回调标签、数据和位置。
 */
public class LabelsView extends ViewGroup {
    /**
     * Entry i is the data for child i; setLabels adds both in the same order.
     */
    private List<Object> labelDatas = new ArrayList<>();
    private OnLabelClickListener onLabelClickListener;
    /**
     * This gap is used both between labels in a line and between lines; 8dp is 20 px at density
     * 2.5.
     */
    private int spacing;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    /**
     * 用 labels 重建全部标签，文字由 provider 给出
     */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        labelDatas.clear();
        // A null list leaves the view empty.
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            final TextView label = new TextView(getContext());
            label.setTextSize(14);
            label.setTextColor(Color.parseColor("#333333"));
            label.setPadding(dp(12), dp(5), dp(12), dp(5));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(14));
            background.setStroke(dp(1), Color.parseColor("#CCCCCC"));
            label.setBackground(background);
            // The provider receives the label itself, so it can style it as well as return its
            // text.
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time, not taken from the loop index.
                    int position = indexOfChild(label);
                    if (onLabelClickListener != null && position >= 0) {
                        onLabelClickListener.onLabelClick(label, labelDatas.get(position), position);
                    }
                }
            });
            labelDatas.add(labels.get(i));
            addView(label);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An UNSPECIFIED width sets no limit, so all labels stay on one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A label that starts a line never wraps, even when it is wider than the limit. With a
            // limit of 300 and spacing 20, widths 120 and 120 make 260; adding 100 would reach
            // 380, so that label starts a second line.
            if (lineWidth > 0 && bounded && lineWidth + spacing + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            width = Math.max(width, lineWidth);
        }
        height += lineHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // x already includes the trailing gap, so this test matches onMeasure's lineWidth +
            // spacing + width > maxWidth. Both methods must wrap at the same points, or the
            // measured height will not fit the labels.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
