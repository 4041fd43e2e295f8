/*
 * Aliases the empty and filled star drawable ids that the star buttons switch between.
 */
package app.rate;

import com.dralavia.sevenminspro.R;

public final class DrawableRes {
    public static final int starEmpty = R.drawable.star_empty;
    public static final int starFilled = R.drawable.star_filled;
}
