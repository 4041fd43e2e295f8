/*
 * Holds the string resources of the rating, feedback and review dialogs under short names. Each
 * field copies one R.string value.
 */
package app.rate;

import com.dralavia.sevenminspro.R;

/**
 * Texts of the rating, feedback and review dialogs that RateManager sets.
 */
public final class StringRes {
    public static final int noText = R.string.rate_no;
    public static final int feedbackText = R.string.rate_feedback;
    public static final int reviewText = R.string.rate_review;
    public static final int cancelText = R.string.rate_cancel;
    public static final int submitText = R.string.rate_submit;
    /**
     * Five messages, one per field, with the number word in each field name matching the number
     * word in its R.string name.
     */
    public static final int ratingOneMessage = R.string.rate_message_one;
    public static final int ratingTwoMessage = R.string.rate_message_two;
    public static final int ratingThreeMessage = R.string.rate_message_three;
    public static final int ratingFourMessage = R.string.rate_message_four;
    public static final int ratingFiveMessage = R.string.rate_message_five;
}
