/*
 * Static helpers for a day-based workout plan: the selected category, level and day positions are
 * read from Prefs, where -1 means unset, and the furthest day reached for each category and level
 * pair is stored under a key built from AppConfig names. Every progress write also stamps a GMT
 * time under that key plus "_last_update", and resetDay clears and refreshes ExerciseDatabase's
 * progress list as well. The other helpers format durations and day labels, load and list asset
 * images, size a GridView, open video links, and serialize saved progress to JSON.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import config.AppConfig;
import core.ExerciseDatabase;
import data.StringRes;
import decode.DecodingInputStream;
import pages.ActionRepository;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayProgressUtils {

    /**
     * Returns -1 until a category is chosen; -1 makes lastDayKey return the empty string.
     */
    public static int getCategoryPos(Context context) {
        return Prefs.getInt(context, "tag_category_pos", -1);
    }

    public static void resetDay(Context context) {
        String key = currentDayKey(context);
        // Storing -1 means no day is done, so getDayProgress returns -1 and getProgressPercent
        // returns 0 afterwards.
        Prefs.putInt(context, key, -1);
        Prefs.putLong(context, lastUpdateKey(key), DateUtils.currentTimeMillisGmt());
        // The in-memory list is replaced and then refreshed so that ExerciseDatabase matches the
        // reset preference.
        ExerciseDatabase.getInstance(context.getApplicationContext()).progressList = new ArrayList<>();
        ExerciseDatabase.getInstance(context.getApplicationContext()).refresh();
    }

    public static void updateLastDay(Context context) {
        try {
            int categoryPos = getCategoryPos(context);
            int levelPos = getLevelPos(context);
            int dayPos = getDayPos(context);

            // All three selections must be set; otherwise nothing is written.
            if (categoryPos != -1 && levelPos != -1 && dayPos != -1) {
                int currentProgress = getDayProgress(context);

                // Progress only moves forward: replaying day 3 when 7 is stored leaves 7 and its
                // timestamp as they are.
                if (dayPos > currentProgress) {
                    String key = currentDayKey(context);
                    Prefs.putInt(context, key, dayPos);
                    Prefs.putLong(context, lastUpdateKey(key), DateUtils.currentTimeMillisGmt());
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so callers never see an error.
            e.printStackTrace();
        }
    }

    public static String lastUpdateKey(String prefix) { return prefix + "_last_update"; }
    public static int getLevelPos(Context context) {
        return Prefs.getInt(context, "tag_level_pos", -1);
    }
    public static String currentDayKey(Context context) {
        return lastDayKey(getCategoryPos(context), getLevelPos(context));
    }

    /**
     * A position out of range, including -1, gives "", so every invalid selection shares that one
     * preference key.
     */
    public static String lastDayKey(int categoryPos, int levelPos) {
        if (categoryPos >= 0 && categoryPos < AppConfig.categoryNames.length
                && levelPos >= 0 && levelPos < AppConfig.levelNames.length) {
            return AppConfig.categoryNames[categoryPos]
                    + "_" + AppConfig.levelNames[levelPos] + "_lastday";
        }
        return "";
    }

    public static int getDayPos(Context context) {
        return Prefs.getInt(context, "tag_day_pos", -1);
    }
    /**
     * dayPos is zero-based and the label shows dayPos + 1. -1 gives an empty label.
     */
    public static String dayLabel(Context context, int dayPos) {
        String label="";
        if (dayPos == -1)
            return label;
        try
        {
            // For example, dayPos 4 is shown as day 5.
            int day = dayPos + 1;

            String lang = context.getResources().getConfiguration().locale.getLanguage();

            // Ukrainian picks the label form by number; days outside both ranges get no label
            if (TextUtils.equals(lang, "uk")) {
                if(day==1 || (day>=10 && day<=85)) {
                    label = context.getString(StringRes.dayLabelUk, day+"");
                } else if(day>=2 && day<=9) {
                    label = context.getString(StringRes.dayLabelUkFew, day+"");
                }
            } else {
                label = context.getString(StringRes.dayLabel, day+"");
            }

        }
        catch (Exception e)
        {
            // On failure the label keeps what it held before, normally "".
            e.printStackTrace();
        }
        return label;
    }

    public static String twoDigits(int v) {
        // Only 0 to 9 are padded: 7 becomes "07", while 12 and -3 pass through unchanged.
        return v >= 0 && v < 10 ? "0" + Integer.toString(v) : "" + v;
    }
    public static int getDayProgress(Context context) {
        return Prefs.getInt(context, currentDayKey(context), -1);
    }
    public static String formatDuration(int totalSeconds) {
        if (totalSeconds <= 0)
            return "00:00";
        // For example, 125 gives mins 2 and secs 5, so "02:05"; minutes never wrap into hours, so
        // 3600 gives "60:00".
        int mins = totalSeconds / 60;
        int secs = totalSeconds % 60;
        return twoDigits(mins) + ":" + twoDigits(secs);
    }

    public static int getProgressPercent(Context context) {

        try {
            // The stored value is the zero-based last day, so adding 1 counts the days done, and
            // an unset -1 gives 0.
            double progress = (Prefs.getInt(context, currentDayKey(context), -1)+1);
            // A 30-day plan is assumed: stored 9 gives 10 days, 33.33 percent, the text "33.3",
            // and 33 after the cast truncates.
            double percent = progress * 100 / 30;
            // Locale.US forces a dot as the decimal separator, so parseDouble can read the
            // formatted text back.
            DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
            double twoDigitsRoundedPercent = Double.parseDouble(decimalFormat.format(percent));
            return (int) twoDigitsRoundedPercent;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;

    }

    public static int randomInt(int bound) {
        // The result is in [0, bound); nextInt throws IllegalArgumentException when bound is 0 or
        // less.
        return new Random().nextInt(bound);
    }

    public static void openInYoutube(Context context, String url) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        try {
            // The first attempt targets the YouTube app; if startActivity throws, the retry
            // without a package lets any app that handles the URL open it.
            myIntent.setPackage("com.google.android.youtube");
            myIntent.setData(Uri.parse(url));
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myIntent);
        }
        catch (Exception e)
        {
            try
            {
                myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse(url));
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myIntent);
                e.printStackTrace();
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
    }

    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            in = context.getAssets().open(assetPath);
            // Asset bytes pass through DecodingInputStream before BitmapFactory, and decodeStream
            // returns null when the data cannot be decoded.
            bitmap = BitmapFactory.decodeStream(new DecodingInputStream(in));
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the first stream is closed, garbage collection is requested, and
            // decoding is tried exactly once more; a second OutOfMemoryError returns null.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e1) {
                    e.printStackTrace();
                }
            }
            // free memory and try decoding once more
            System.gc();
            System.gc();
            try {
                in = context.getAssets().open(assetPath);
                bitmap = BitmapFactory.decodeStream(new DecodingInputStream(in));
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
                return null;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            // Returning from inside the catch still runs finally, which closes the stream opened
            // for the retry.
            return bitmap != null && bitmap.isRecycled() ? null : bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A bitmap that is already recycled is treated as missing and returned as null.
        return bitmap != null && bitmap.isRecycled() ? null : bitmap;
    }
    public static ArrayList<String> listAssetFiles(Context context, String folderPath) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            String[] names = context.getAssets().list(folderPath);
            if (names != null && names.length > 0) {
                // the folder is expected to hold one "i" entry, which is left out
                String[] sorted = new String[names.length - 1];
                int count = 0;
                for (String name : names) {
                    if (!TextUtils.equals("i", name)) {
                        sorted[count++] = name;
                    }
                }
                // The names are ordered numerically, so "2.png" comes before "10.png"; since
                // Arrays.sort on objects is stable, pairs the comparator calls equal keep their
                // listing order.
                Arrays.sort(sorted, new NumericNameComparator());
                for (String name : sorted) {
                    if (!TextUtils.equals(name, "i")) {
                        // Each entry becomes a full asset path, such as folderPath/3.png, ready
                        // for loadAssetBitmap.
                        result.add(folderPath + "/" + name);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    static class NumericNameComparator implements Comparator<String> {
        @Override
        public int compare(String a, String b) {
            try {
                // ".png" is stripped and both names are compared as ints; if either is not all
                // digits, or parsing fails, the result is 0, meaning equal.
                String aClean = a.replace(".png", "");
                String bClean = b.replace(".png", "");
                if (TextUtils.isDigitsOnly(aClean) && TextUtils.isDigitsOnly(bClean)) {
                    int aNum = Integer.parseInt(aClean);
                    int bNum = Integer.parseInt(bClean);
                    if (aNum > bNum) {
                        return 1;
                    } else if (aNum < bNum) {
                        return -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }


    public static String iconPath(String folderPath) {
        // This is the same "i" entry that listAssetFiles leaves out.
        return folderPath + "/i";
    }

    public static String formatMinutesSeconds(int totalSeconds) {
        // For example, 125 gives "02' 05\""; unlike formatDuration, values of 0 or less are not
        // special-cased.
        DecimalFormat f = new DecimalFormat("00");
        return f.format(totalSeconds /60)+"' "+ f.format(totalSeconds % 60) +"\"";
    }

    /**
     * columns must be above 0. The row count rounds up, so 7 items in 3 columns give 3 rows.
     */
    public static void fitGridHeight(Context context, GridView view, int columns) {
        Adapter adapter = view.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int rows = count / columns;
        if (count % columns != 0) {
            rows ++;
        }
        int totalHeight = 0;
        for (int i = 0; i < rows; i ++) {
            // Only adapter positions 0 to rows-1 are measured, one view counted per row, and their
            // heights are summed.
            View item = adapter.getView(i, null, view);
            if (item != null) {
                // Measure specs of 0 are UNSPECIFIED, so each view reports its natural height.
                item.measure(0, 0);
                totalHeight += item.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // 12dp of spacing is added for every row plus one more, covering the gaps above, between
        // and below the rows.
        params.height = totalHeight + dpToPx(context, 12) * (rows + 1);
        view.setLayoutParams(params);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds positive results to the nearest pixel: 12dp at density 1.5 gives 18.5,
        // then 18.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String toSlug(String value) {
        // "  Full Body " becomes "full_body"; non-breaking spaces count as spaces, and runs of
        // spaces collapse into one underscore.
        return value.trim().toLowerCase().replace("\u00A0", " ").replaceAll(" +", "_");
    }
    public static String buildBackupJson(Context context) {
        try
        {
            // The weight history is stored as JSON array text and defaults to "[]".
            String weight=Prefs.getString(context, "data_weight", "[]");
            JSONArray arrayWeight = new JSONArray(weight);

            JSONObject json = new JSONObject();
            JSONArray arrayProgress=new JSONArray();

            // The outer index is the category and the inner index the level, matching lastDayKey's
            // arguments; each level gets {"day": n}, where n is -1 if no progress is saved.
            for (int i = 0; i < ExerciseDatabase.getInstance(context.getApplicationContext()).plans.length; i++) {

                JSONArray arrayLevel=new JSONArray();

                for (int j = 0; j < ExerciseDatabase.getInstance(context.getApplicationContext()).plans[i].length; j++) {
                    JSONObject days=new JSONObject();
                    int day= Prefs.getInt(context, DayProgressUtils.lastDayKey(i,j), -1);
                    days.put("day", day);
                    arrayLevel.put(days);
                }

                arrayProgress.put(arrayLevel);

            }
            // These use the tag_*_last_pos keys, which are separate from the current selection
            // that getCategoryPos reads.
            json.put("categoryPos", getLastCategoryPos(context));
            json.put("levelPos", getLastLevelPos(context));
            json.put("dayList", arrayProgress);
            json.put("weight", arrayWeight);
            json.put("weightunit", Prefs.getWeightUnit(context));

            return json.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // Only JSONException falls back to "{}"; other exceptions reach the caller.
            return "{}";
        }

    }

    public static int getLastCategoryPos(Context context) {
        return Prefs.getInt(context, "tag_category_last_pos", -1);
    }
    public static int getLastLevelPos(Context context) {
        return Prefs.getInt(context, "tag_level_last_pos", -1);
    }

    public static String readAssetText(Context context, String file) {
        try {
            return ActionRepository.readText(context.getAssets(), file);
        } catch (Exception e) {
            // Checked failures are rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
    }

    public static String unitSuffix(String unit) {
        // Only the unit "s" gets a suffix; every other value, null included, gets "".
        if (TextUtils.equals("s", unit)) {
            return "s";
        }
        return "";
    }

    public static void setTextOrEmpty(TextView view, String text) {
        // Null and empty text both clear the view.
        if (TextUtils.isEmpty(text)) {
            view.setText("");
        } else {
            view.setText(text);
        }
    }
}
