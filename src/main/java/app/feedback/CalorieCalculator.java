/*
 * Estimates calories burned over a span of milliseconds from the gender, the weight and a stored
 * time read through PreferenceStore. The number of calendar years from that time to now is used as
 * the age. Callers can check hasCalorieData first: it tells whether both the time and the weight
 * are set, and estimateCalories returns 0 whenever the age works out to 0.
 */
package app.feedback;

import android.content.Context;

import app.base.StringDecoder;
import app.cachedb.CacheKeys;
import app.cachedb.PreferenceStore;

import java.math.BigDecimal;
import java.util.Calendar;

public class CalorieCalculator {

    /**
     * 判断用户体重，年龄是否设置
     */
    public static boolean hasCalorieData(Context context) {
        double weight = PreferenceStore.getWeight(context);
        long date = PreferenceStore.getLong(context, StringDecoder.decode("", ""), 0);
        return date > 0 && weight > 0;
    }

    /**
     * Counts calendar years only and ignores month and day, so a time in December of one year
     * already gives 1 in January of the next; a time of 0 means unset and yields 0.
     */
    private static int yearsSince(long dateMillis) {
        if (dateMillis != 0) {
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(dateMillis);
            int year = date.get(Calendar.YEAR);
            date.setTimeInMillis(System.currentTimeMillis());
            return date.get(Calendar.YEAR) - year;
        }
        return 0;
    }

    /**
     * 根据男女状态，用户体重，用户年龄， 计算运动消耗卡路里，运动时长
     *
     * @return 单位cal kcal
     */
    public static double estimateCalories(Context context, double ms) {
        int gender = PreferenceStore.getInt(context, StringDecoder.decode("", ""), PreferenceStore.DEFAULT_GENDER);
        double kg = PreferenceStore.getWeight(context);
        int age = yearsSince(PreferenceStore.getLong(context, StringDecoder.decode("", ""), 0));
        double kCal = 0;
        // An age of 0 skips both formulas and leaves the result at 0.
        if (age > 0) {
            if (gender == CacheKeys.GENDER_MALE) {
                double HR = 0.2017 * age - 0.19036 * kg + 0.6309 * (220 - (0.69 * age)) - 55.0969;
                // ms / 60000 gives minutes, and 4.184 is the kilojoule-to-kilocalorie factor; e.g.
                // male, age 30, 70 kg gives HR ≈ 63.367, so one minute yields ≈ 15.145, rounded
                // below to 15.1.
                kCal = (ms / 60000.0 * HR) / 4.184;
            } else {
                double HR = 0.074 * age - 0.19036 * kg + 0.4472 * (220 - (0.69 * age)) - 20.4022;
                kCal = (ms / 60000.0 * HR) / 4.184;
            }
        }

        // A large enough weight makes HR negative, so the result is clamped to 0.
        if (Double.compare(kCal, 0) < 0) {
            kCal = 0;
        }

        // Rounds to one decimal place, with ties going to the even digit.
        kCal = new BigDecimal(kCal).setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();

        return kCal;
    }
}
