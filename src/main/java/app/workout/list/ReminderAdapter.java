/*
 * Shows a list of reminder schedules, one row per entry, and lets the user toggle, retime, change
 * the repeat days of, or delete each one. Every edit follows the same path: change the
 * ReminderSchedule in the shared list, persist the whole list through saveReminders, rebind rows
 * with notifyDataSetChanged, then ask ReminderScheduler to refresh alarms. The list given to the
 * constructor is edited in place, so the caller sees these changes. showRepeatDialog can also add
 * a new reminder when called with isNew true.
 */
package app.workout.list;

import app.feedback.ReminderComparator;
import app.feedback.FontCache;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.dralavia.sevenminspro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import app.base.StringDecoder;

import org.json.JSONArray;

import app.cachedb.PreferenceStore;

import app.health.model.ReminderSchedule;
import app.reminder.ReminderScheduler;
import app.ui.dialog.ThemedAlertDialogBuilder;

public class ReminderAdapter extends BaseAdapter {

    private ArrayList<ReminderSchedule> reminders;
    private Context context;
    /**
     * Time of the last accepted time-picker change, in milliseconds since the epoch; it starts at
     * 0, so the first change is always accepted.
     */
    private long lastChangeTime = 0;

    public ReminderAdapter(Context context, ArrayList<ReminderSchedule> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty here rather than failing.
        if (reminders != null) {
            return reminders.size();
        } else {
            return 0;
        }


    }

    /**
     * Asks before removing; only the OK button touches the list, and it writes the remaining
     * reminders to preferences before the scheduler refresh.
     */
    private void confirmDelete(final ReminderSchedule reminder) {
        AlertDialog.Builder builder = new ThemedAlertDialogBuilder(context);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.delete_tip);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                reminders.remove(reminder);
                saveReminders();
                notifyDataSetChanged();
                ReminderScheduler.getInstance().refreshAlarms(context);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Opens a 24-hour time picker preset to the reminder's current hour and minute; only onTimeSet
     * changes the reminder.
     */
    private void showTimePicker(final TextView timeText, final ReminderSchedule reminder) {
        // 初始化一下要显示的时间
        Calendar calendar = Calendar.getInstance();
        try {
            // Starts from today and overrides only hour, minute and second, so the picker's
            // initial values come straight from the reminder.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, reminder.startHour);
            calendar.set(Calendar.MINUTE, reminder.startMinute);
            calendar.set(Calendar.SECOND, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {


            @Override
            public void onTimeSet(TimePicker view, int newHour, int newMinute) {

                // 给 ListView 中的闹钟赋值
                // 处理点击间隔
                if (System.currentTimeMillis() - lastChangeTime < 1000) {
                    return;
                }
                // Sets made within one second of the previous accepted one return early, and the
                // stamp is taken only for accepted changes. Example: an accepted set at t=5000 ms
                // makes one at t=5600 return early, while one at t=6200 goes through.
                lastChangeTime = System.currentTimeMillis();

                reminder.startHour = newHour;
                reminder.startMinute = newMinute;

                saveReminders();

                // Sorting comes after saving, so the JSON written above keeps the list's order
                // from before this change.
                Collections.sort(reminders, new ReminderComparator());
                notifyDataSetChanged();
                ReminderScheduler.getInstance().refreshAlarms(context);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        // Cancelling changes nothing, since the reminder is edited only in onTimeSet.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    @Override
    public Object getItem(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.reminder_item, null);
        }

        final TextView timeText = convertView.findViewById(R.id.select_time);
        final SwitchCompat switchView = convertView.findViewById(R.id.isSelected);
        final TextView dayText = convertView.findViewById(R.id.select_day);
        View repeatLayout = convertView.findViewById(R.id.repeat_layout);
        final ImageView deleteButton = convertView.findViewById(R.id.btn_delete);

        // For non-Latin locales both text fields switch to the secondary system font.
        if (FontCache.getInstance().isNonLatinLocale(context)) {
            timeText.setTypeface(FontCache.getInstance().getSecondarySystemFont(context));
            dayText.setTypeface(FontCache.getInstance().getSecondarySystemFont(context));
        }

        final ReminderSchedule reminder = reminders.get(position);
        StringBuilder time = new StringBuilder();
        // Hour and minute values above 9 are appended as plain numbers; values 0 to 9 get a
        // StringDecoder prefix, and another StringDecoder string goes between hour and minute.
        time.append(reminder.startHour > 9 ? reminder.startHour : (StringDecoder.decode("", "") + reminder.startHour))
                .append(StringDecoder.decode("", ""))
                .append(reminder.startMinute > 9 ? reminder.startMinute : (StringDecoder.decode("", "") + reminder.startMinute));
        timeText.setText(time.toString());
        switchView.setChecked(reminder.enabled);

        String weekdayMinText = "";
        // days is indexed in step with the week_simple string array: each true entry appends that
        // day's label followed by a StringDecoder suffix.
        for (int i = 0; i < reminder.days.length; i++) {
            if (reminder.days[i]) {
                weekdayMinText +=
                        context.getResources().getStringArray(R.array.week_simple)[i] +
                                StringDecoder.decode("", "");
            }
        }
        // When at least one day is set, the last two characters of the joined text are cut off;
        // with no days set the text stays empty.
        dayText.setText(weekdayMinText.length() > 0 ? weekdayMinText.substring(0, weekdayMinText.length() - 2) : weekdayMinText);

        // Flips the stored enabled flag, persists and rebinds; the rebind sets the switch from
        // reminder.enabled, so the model decides what the switch finally shows.
        switchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchView.setChecked(!switchView.isChecked());
                reminder.enabled = !reminder.enabled;
                saveReminders();
                notifyDataSetChanged();
                ReminderScheduler.getInstance().refreshAlarms(context);
            }
        });

        timeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 弹出时间选择
                showTimePicker(timeText, reminder);
            }
        });

        repeatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 弹出重复提醒日期选择
                showRepeatDialog(reminder, false);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(reminder);
            }
        });
        return convertView;
    }

    /**
     * Serialises every reminder with toJson into one JSON array string, in current list order, and
     * stores it under a single preference key, replacing the earlier value. A boolean preference
     * is then set to true when it is not already true; once true it is not written again here.
     */
    public void saveReminders() {
        JSONArray reminderJsonArray = new JSONArray();
        for (ReminderSchedule schedule : reminders) {
            reminderJsonArray.put(schedule.toJson());
        }
        PreferenceStore.putString(context, StringDecoder.decode("", ""), reminderJsonArray.toString());
        if (!PreferenceStore.getBoolean(context, StringDecoder.decode("", ""), false)) {
            PreferenceStore.putBoolean(context, StringDecoder.decode("", ""), true);
        }
    }

    /**
     * With isNew false the reminder is expected to be in the list already; with isNew true it is
     * added and the list sorted only when OK is pressed, so a cancelled new reminder never enters
     * the list.
     */
    public void showRepeatDialog(final ReminderSchedule reminder, final boolean isNew) {
        // The dialog edits a copy of the days, so Cancel leaves the reminder as it was.
        final boolean[] days = reminder.days.clone();
        AlertDialog.Builder builder = new ThemedAlertDialogBuilder(context);
        builder.setTitle(R.string.repeat_title_text);
        builder.setMultiChoiceItems(R.array.week, days, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // which is the index of the tapped entry in the week array, matching the index
                // into days.
                days[which] = isChecked;
            }
        });


        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The reminder takes the edited copy only on OK.
                reminder.days = days;
                if (isNew) {
                    reminders.add(reminder);
                    Collections.sort(reminders, new ReminderComparator());
                }

                saveReminders();
                notifyDataSetChanged();
                ReminderScheduler.getInstance().refreshAlarms(context);

            }
        });


        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }
}
