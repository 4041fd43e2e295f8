/*
 * Gathers the layout ids that RateManager inflates for its rating, feedback and review dialogs.
 */
package app.rate;

import com.dralavia.sevenminspro.R;

public final class LayoutRes {
    public static final int rateLayout = R.layout.rate_layout;
    public static final int feedbackLayout = R.layout.feedback_layout;
    public static final int reviewLayout = R.layout.review_layout;
}
