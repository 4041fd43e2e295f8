/*
 * Exposes two view ids from the app's R class as constants.
 */
package app.base;

import com.dralavia.sevenminspro.R;

public final class ResourceIds {
    public static final int redTintId = R.id.redtint;
    public static final int promotionLayoutId = R.id.ly_promotion;
}
