/*
 * Tells whether a bitmap is non-null and not yet recycled.
 */
package app.feedback;

import android.graphics.Bitmap;

public class BitmapUtil {

    public static boolean isUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }
}
