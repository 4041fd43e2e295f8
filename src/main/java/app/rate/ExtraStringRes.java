/*
 * Exposes a single string resource id under a name in this package.
 */
package app.rate;

import com.dralavia.sevenminspro.R;

public final class ExtraStringRes {
    public static final int extraString = R.string.extra_string;
}
