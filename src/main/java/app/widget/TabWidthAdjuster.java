/*
 * Equalizes the tab views of a TabLayout while it is active. equalizeTabWidths measures each tab
 * at its content width, sets every tab to the widest width and the layout's measured height, and
 * switches to fixed, filling tabs when they all fit. scheduleLayout runs this at once if the
 * layout has been laid out, or posts it to run later otherwise. pendingLayout keeps at most one
 * post outstanding and lets setActive(false) remove it.
 */
package app.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.dralavia.sevenminspro.view.SMViewPager;

import androidx.core.view.ViewCompat;

import app.base.StringDecoder;

/**
 * Gives all tabs of a TabLayout the width of the widest tab.
 */
public class TabWidthAdjuster {

    protected SMViewPager viewPager;
    protected TabLayout tabLayout;
    protected boolean active = false;
    protected Runnable pendingLayout;

    public TabWidthAdjuster(TabLayout tabLayout, SMViewPager viewPager) {
        // The pager must already have an adapter, or construction throws IllegalArgumentException.
        if (viewPager.getAdapter() == null) {
            throw new IllegalArgumentException(StringDecoder.decode("", ""));
        }

        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    protected void scheduleLayout() {
        if (pendingLayout != null) {
            return;
        }

        if (ViewCompat.isLaidOut(tabLayout)) {
            equalizeTabWidths(tabLayout);
        } else {
            pendingLayout = new Runnable() {
                @Override
                public void run() {
                    // Cleared first so that a later scheduleLayout can post again.
                    pendingLayout = null;
                    equalizeTabWidths(tabLayout);
                }
            };
            tabLayout.post(pendingLayout);
        }
    }

    protected void equalizeTabWidths(TabLayout tabLayout) {
        // Takes the first child of the TabLayout to be the strip that holds the tab views.
        final ViewGroup slidingTabs = (LinearLayout) tabLayout.getChildAt(0);
        //Initially measure views based on their content
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        int maxTabWidth = 0;
        for (int i = 0; i < slidingTabs.getChildCount(); i++) {
            View tabView = slidingTabs.getChildAt(i);
            tabView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (tabView.getMeasuredWidth() > maxTabWidth) {
                maxTabWidth = tabView.getMeasuredWidth();
            }
        }

        // This height comes from the last layout pass, which is why the work waits until the
        // TabLayout has been laid out.
        int totalHeight = tabLayout.getMeasuredHeight();
        //Then, impose equal widths to all tabs
        for (int i = 0; i < slidingTabs.getChildCount(); i++) {
            View child = slidingTabs.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(maxTabWidth, totalHeight);
            child.setLayoutParams(layoutParams);
        }

        //If all tabs fit in the available width, fill it with fixed tabs.
        int totalWidth = tabLayout.getMeasuredWidth();
        // Example: in 720 px, 3 tabs of at most 200 px need 600 and switch to fixed. 4 tabs need
        // 800 and stay scrollable and centred. An exact fit also stays scrollable.
        if ((maxTabWidth * slidingTabs.getChildCount()) < totalWidth) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    protected void cancelPending() {
        if (pendingLayout != null) {
            tabLayout.removeCallbacks(pendingLayout);
            pendingLayout = null;
        }
    }

    public void setActive(boolean active) {
        if (this.active == active) {
            return;
        }

        this.active = active;
        if (active) {
            scheduleLayout();
        } else {
            // Only a post that has not yet run is removed; widths already applied stay.
            cancelPending();
        }
    }
}
