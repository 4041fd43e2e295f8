/*
 * Implements a ViewPager whose touch paging can be switched off. While noScroll is set, both touch
 * hooks return false without reaching ViewPager, so no swipe begins. Otherwise the hooks defer to
 * ViewPager.
 */
package com.dralavia.sevenminspro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Custom view pager that has a flag to disable touch scroll.
 */
public class SMViewPager extends ViewPager {

    private boolean noScroll = false;

    public SMViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException thrown by ViewPager's touch handling is printed, and the
            // event is reported as not handled.
            if (noScroll)
                return false;
            else
                return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (noScroll)
                return false;
            else
                return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Takes effect on the next touch event and can be changed at any time.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
