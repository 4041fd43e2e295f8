/*
 * Supplies the fixed RGB colour set used for the BMI bands and the result marker; each method
 * builds an opaque packed colour int on every call.
 */
package app.bmi;

import android.graphics.Color;

public class BmiColors {

    /**
     * Returns six of the eight colours in bottom-to-top band order, from teal to red, leaving out
     * brown and olive.
     */
    public static int[] allColors()
    {
        return new int[] { tealColor(), blueColor(), greenColor(), limeColor(), orangeColor(), redColor() } ;
    }

    public static int brownColor() {
        return Color.rgb(75, 51, 51);
    }

    public static int tealColor() {
        return Color.rgb(176, 211, 205);
    }

    public static int blueColor() {
        return Color.rgb(76, 108, 148);
    }

    public static int greenColor() {
        return Color.rgb(117, 221, 119);
    }

    public static int limeColor() {
        return Color.rgb(220, 230, 130);
    }

    public static int orangeColor() {
        return Color.rgb(254, 181, 70);
    }

    public static int redColor() {
        return Color.rgb(234, 68, 78);
    }

    public static int oliveColor() {
        return Color.rgb(148, 148, 76);
    }
}
