/*
 * A ViewPager whose swiping can be switched off, and is off by default. While off, it neither
 * intercepts nor handles touches, so events go on to its children. setScrollble brings back normal
 * swiping for later events.
 */
package com.cylenex.spkitty.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    private boolean scrollble = false;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets the child views keep horizontal drags instead of the pager taking
        // them.
        if (scrollble == false) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 不可左右滑动时不处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollble == false) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }
}
