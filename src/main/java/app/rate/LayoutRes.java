package app.rate;

/**
 * Layouts RateManager inflates: the star dialog, then the feedback or review dialog.
 */
public final class LayoutRes {
    public static final int rateLayout = R.layout.rate_layout;
    public static final int feedbackLayout = R.layout.feedback_layout;
    public static final int reviewLayout = R.layout.review_layout;
}
