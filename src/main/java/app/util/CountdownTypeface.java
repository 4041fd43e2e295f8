/*
 * Keeps one lazily created shared instance, which loads the countdown font from assets the first
 * time it is asked. Later calls reuse the cached Typeface and ignore the context they pass.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;

public class CountdownTypeface {
    private static CountdownTypeface instance;
    private Typeface typeface;

    public static synchronized CountdownTypeface getInstance() {
        if (instance == null) {
            instance = new CountdownTypeface();
        }
        return instance;
    }

    private CountdownTypeface() {
    }

    public Typeface getTypeface(Context context) {
        if (this.typeface == null) {
            this.typeface = Typeface.createFromAsset(context.getAssets(), "td_fonts/countdown.ttf");
        }
        return this.typeface;
    }
}
