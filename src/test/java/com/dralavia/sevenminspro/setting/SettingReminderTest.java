package com.dralavia.sevenminspro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.reminder.Receiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import tries.ShadowDecoder;
import tries.ShadowSignatureChecks;

/** Reminders added through the time picker and the repeat dialog, sorted, switched, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDecoder.class, ShadowSignatureChecks.Integrity.class,
        ShadowSignatureChecks.Security.class, ShadowSignatureChecks.Signature.class})
public class SettingReminderTest {

    /** Adds a reminder as the user does: the add button, the time picker, then the repeat days. */
    private static void add(SettingReminder screen, int hour, int minute, int... uncheckedDays)
            throws InterruptedException {
        // The screen ignores a second time pick within one second of the wall clock.
        Thread.sleep(1100);
        screen.findViewById(R.id.btn_add).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        AlertDialog repeat = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        for (int day : uncheckedDays) {
            repeat.getListView().performItemClick(null, day, day);
        }
        repeat.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remindersAreAddedInOrderSwitchedAndDeleted() throws InterruptedException {
        SettingReminder screen = Robolectric.buildActivity(SettingReminder.class).setup().get();
        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);

        add(screen, 21, 0);
        add(screen, 7, 30, Calendar.SUNDAY - 1, Calendar.TUESDAY - 1, Calendar.THURSDAY - 1,
                Calendar.FRIDAY - 1, Calendar.SATURDAY - 1);

        ListView list = screen.findViewById(R.id.reminder_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(7, screen.reminders.get(0).startHour);
        assertEquals(30, screen.reminders.get(0).startMinute);
        assertTrue(screen.reminders.get(0).days[Calendar.MONDAY - 1]);
        assertFalse(screen.reminders.get(0).days[Calendar.TUESDAY - 1]);
        assertEquals(21, screen.reminders.get(1).startHour);
        // The scheduler's own re-arm alarm goes to the receiver.
        assertEquals(Receiver.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());

        // Cancel in the repeat dialog keeps the days; switch the first off, delete the second.
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).findViewById(R.id.repeat_layout).performClick();
        AlertDialog repeat = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        repeat.getListView().performItemClick(null, Calendar.MONDAY - 1, 0);
        repeat.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.reminders.get(0).days[Calendar.MONDAY - 1]);
        list.getChildAt(0).findViewById(R.id.isSelected).performClick();
        assertFalse(screen.reminders.get(0).enabled);
        list.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(7, screen.reminders.get(0).startHour);
    }
}
