/*
 * Sets two display flags on the given picker, calendar off and spinners on, and keeps no state.
 */
package app.feedback;

import android.app.Activity;
import android.widget.DatePicker;

/** The look of the app's date pickers: day, month and year spinners, no calendar. */
public class ViewStyler {

    public static void applyStyle(Activity activity, DatePicker datePicker) {
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
    }
}
