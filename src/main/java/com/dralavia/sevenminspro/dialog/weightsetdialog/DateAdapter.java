/*
 * Supplies a horizontal list with one item per calendar day, counting from startDate through
 * endDate inclusive, so a list position is simply a day offset from startDate. Each bound item
 * shows the day of month and either a today label or a formatted date. It is colored green when it
 * is the selected day, light gray when it falls after maxDate, and darker gray otherwise.
 * setSelectedDate redraws only the old and new items and reports the change to a listener. The
 * range and max setters only store values, so the caller must trigger a refresh afterwards.
 */
package com.dralavia.sevenminspro.dialog.weightsetdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralavia.sevenminspro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.base.StringDecoder;
import app.util.DateUtils;

/**
 * from  start date, to  end date.
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {
    private Context context;
    private Date startDate;
    private Date endDate;
    private Date selectedDate;
    private Date maxDate;

    private OnSelectedDateChangedListener selectedDateChangeListener;
    private SimpleDateFormat dateFormat;

    public DateAdapter(Context context) {
        initialize(context);
    }


    /**
     * The default range runs from one year before now to one year after: the calendar moves
     * forward one year for the end, then back two years for the start. Selected and max dates both
     * start as now, so days after today begin grayed out.
     */
    private void initialize(Context context) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, 1);
        Date end = c.getTime();
        c.add(Calendar.YEAR, -2);
        Date start = c.getTime();
        this.context = context;
        this.startDate = start;
        this.endDate = end;
        this.selectedDate = new Date();
        this.maxDate = new Date();
        this.dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), context.getResources().getConfiguration().locale);
    }

    /**
     * Maps a position to startDate plus that many days, with Calendar rolling over months and
     * years, so index 40 from Jan 1 gives Feb 10.
     */
    public Date getDateAt(int index) {
        Calendar c = Calendar.getInstance();
        c.setTime(this.startDate);
        c.add(Calendar.DATE, index);
        return c.getTime();
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    @Override
    public void onBindViewHolder(DateViewHolder dateViewHolder, int position) {
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        c.add(Calendar.DATE, position);

        // Shows only the day of month, e.g. 7 for the 7th; the string concatenation converts the
        // int to text.
        dateViewHolder.valueText.setText(c.get(Calendar.DATE) + "");
        if (DateUtils.isSameDay(c.getTime(), Calendar.getInstance().getTime())) {
            dateViewHolder.abbrText.setText(context.getString(R.string.today));
        } else {
            dateViewHolder.abbrText.setText(dateFormat.format(c.getTime()));
        }
        Calendar selected = Calendar.getInstance();
        selected.setTime(selectedDate);
        // The selection check comes before the maxDate check, so a selected day past maxDate still
        // shows green.
        if (DateUtils.isSameDay(c.getTime(), selected.getTime())) {
            dateViewHolder.valueText.setTextColor(context.getResources().getColor(R.color.green));
            dateViewHolder.abbrText.setTextColor(context.getResources().getColor(R.color.green));
        } else if (c.getTime().after(maxDate)) {
            dateViewHolder.valueText.setTextColor(context.getResources().getColor(R.color.gray_d6));
            dateViewHolder.abbrText.setTextColor(context.getResources().getColor(R.color.gray_d6));
        } else {
            dateViewHolder.valueText.setTextColor(context.getResources().getColor(R.color.gray_6d));
            dateViewHolder.abbrText.setTextColor(context.getResources().getColor(R.color.gray_6d));
        }
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.date_item, viewGroup, false);
        return new DateViewHolder(view);
    }

    /**
     * Positions are whole-day offsets from startDate as computed by DateUtils.daysBetween, the
     * inverse of getDateAt.
     */
    public int getPositionOf(Date date) {
        return DateUtils.daysBetween(startDate, date);
    }

    // include end date
    public void setEndDate(Date end) {
        this.endDate = end;
    }

    public void setMaxDate(Date max) {
        this.maxDate = max;
    }

    /**
     * A new date on the same day as the current one does nothing: no redraw and no listener call.
     * Otherwise the old position is taken before the field changes, both items are redrawn, and
     * the listener receives the old and new dates.
     */
    public void setSelectedDate(Date date) {
        if (!DateUtils.isSameDay(selectedDate, date)) {
            Date old = selectedDate;
            int oldPos = getPositionOf(old);
            selectedDate = date;
            notifyItemChanged(oldPos);
            notifyItemChanged(getPositionOf(selectedDate));
            if (selectedDateChangeListener != null) {
                selectedDateChangeListener.onSelectedDateChanged(old, selectedDate);
            }
        }
    }

    public void setSelectedDateChangeListener(OnSelectedDateChangedListener listener) {
        this.selectedDateChangeListener = listener;
    }

    public void setStartDate(Date start) {
        this.startDate = start;
    }

    @Override
    public int getItemCount() {
        // The plus one makes endDate itself an item: if daysBetween gives 2 for Jan 1 to Jan 3,
        // the list has three items.
        return DateUtils.daysBetween(startDate, endDate) + 1;
    }


    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView valueText;
        public TextView abbrText;
        public DateViewHolder(View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.value_text);
            abbrText = itemView.findViewById(R.id.abbr_text);
        }
    }

    public interface OnSelectedDateChangedListener {
        void onSelectedDateChanged(Date oldDate, Date newDate);
    }
}
