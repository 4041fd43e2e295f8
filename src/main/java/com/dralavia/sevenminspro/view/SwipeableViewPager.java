/*
 * Implements a ViewPager that pages by touch only while swipeable is true. Each of the three
 * overrides short-circuits, so when the flag is false ViewPager never sees the event and the pager
 * reports that it cannot scroll horizontally.
 */
package com.dralavia.sevenminspro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

// View pager whose swiping and horizontal scrolling can be switched off
public class SwipeableViewPager extends ViewPager {


    /**
     * Defaults to false, so swiping stays off until setSwipeable(true) is called.
     */
    private boolean swipeable;

    public SwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returning false also tells other views that this pager cannot scroll horizontally in
        // either direction.
        return swipeable && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeable && super.onTouchEvent(event);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }
}
