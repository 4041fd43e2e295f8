/*
 * Shows DateAdapter days in a horizontal RecyclerView where the day scrolled to the middle becomes
 * the selection. When a scroll settles, the visible item nearest the center is chosen and clamped
 * so it never lies past maxDate. That item is then scrolled into place and selected in the
 * adapter. Tapping a day at or before maxDate selects and centers it directly. Programmatic
 * centering detaches the scroll listener around its scroll call so it does not react to its own
 * movement. The public setters forward to the adapter, which holds the range, selection and
 * listener, and most of them force a full rebind.
 */
package com.dralavia.sevenminspro.dialog.weightsetdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralavia.sevenminspro.R;

import java.util.Date;

import app.base.StringDecoder;
import app.util.DayProgressUtils;

public class HorizontalDatePicker extends LinearLayout {

    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Kept here as well as in the adapter because the scroll and click handlers read it;
     * setMaxDate updates both copies.
     */
    private Date maxDate = new Date();

    public HorizontalDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Scrolls so the item's leading edge sits half of 250 dp from the start, i.e. 125 dp converted
     * to pixels. The listener is removed first so this jump does not trigger another center
     * selection.
     */
    private void centerOnPosition(RecyclerView recyclerView, int position) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int layoutSize = DayProgressUtils.dpToPx(getContext(), 250.0F);
        this.recyclerView.removeOnScrollListener(scrollListener);
        linearLayoutManager.scrollToPositionWithOffset(position, layoutSize / 2);
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    private void selectCenterItem(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        DateAdapter dateAdapter = (DateAdapter) recyclerView.getAdapter();
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + start + StringDecoder.decode("", "") + end);
        // Trims end when the visible span is odd so that integer halving lands on a middle item.
        // For example, first 10 and last 15 become 10 and 14, giving center 12; 10 and 14 also
        // give 12.
        if ((end - start) % 2 != 0) {
            end--;
        }
        int center = start + (end - start) / 2;
        // Clamping stops a scroll beyond maxDate from selecting a later day; the list is
        // recentered on the max date instead.
        int maxPosition = dateAdapter.getPositionOf(maxDate);
        if (center > maxPosition) {
            center = maxPosition;
        }
        centerOnPosition(recyclerView, center);
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + center);
        dateAdapter.setSelectedDate(dateAdapter.getDateAt(center));
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.horizontal_date_picker, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        DateAdapter dateAdapter = new DateAdapter(getContext());
        recyclerView.setAdapter(dateAdapter);
        // This runs during construction, before the view is measured, so getMeasuredWidth is 0
        // here.
        layoutManager.scrollToPositionWithOffset(dateAdapter.getPositionOf(dateAdapter.getSelectedDate()), recyclerView.getMeasuredWidth() / 2);

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only settling into the idle state selects a day; dragging merely logs.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    selectCenterItem(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Taps on days after maxDate are ignored. Other taps select the day first and then center
        // it, so the selection listener fires before the scroll.
        ItemClickSupport.attachTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                DateAdapter dateAdapter = (DateAdapter) recyclerView.getAdapter();
                if (dateAdapter.getDateAt(position).after(maxDate)) {
                    return;
                }
                dateAdapter.setSelectedDate(dateAdapter.getDateAt(position));
                recyclerView.removeOnScrollListener(scrollListener);
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + position);
                centerOnPosition(recyclerView, position);
                recyclerView.addOnScrollListener(scrollListener);
            }
        });
    }

    /**
     * Changing the start shifts every position, so the whole list is rebound; the selected date is
     * left unchanged.
     */
    public void setDateRange(Date start, Date end) {
        DateAdapter dateAdapter = (DateAdapter) recyclerView.getAdapter();
        dateAdapter.setStartDate(start);
        dateAdapter.setEndDate(end);
        dateAdapter.notifyDataSetChanged();
    }

    public void setEndDate(Date end) {
        DateAdapter dateAdapter = (DateAdapter) recyclerView.getAdapter();
        dateAdapter.setEndDate(end);
        dateAdapter.notifyDataSetChanged();
    }

    public void setMaxDate(Date max) {
        maxDate = max;
        DateAdapter dateAdapter = (DateAdapter) recyclerView.getAdapter();
        dateAdapter.setMaxDate(max);
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * The selection is stored first so the position is computed from the adapter's date. If it is
     * the same day as the current selection, the adapter does nothing, but the list is still
     * recentered.
     */
    public void setSelectedDate(Date selected) {
        DateAdapter dateAdapter = (DateAdapter) recyclerView.getAdapter();
        dateAdapter.setSelectedDate(selected);
        int pos = dateAdapter.getPositionOf(dateAdapter.getSelectedDate());
        centerOnPosition(recyclerView, pos);
    }

    public void setSelectedDateChangeListener(DateAdapter.OnSelectedDateChangedListener listener) {
        DateAdapter dateAdapter = (DateAdapter) recyclerView.getAdapter();
        dateAdapter.setSelectedDateChangeListener(listener);
    }

    public void setStartDate(Date start) {
        DateAdapter dateAdapter = (DateAdapter) recyclerView.getAdapter();
        dateAdapter.setStartDate(start);
        dateAdapter.notifyDataSetChanged();
    }
}
