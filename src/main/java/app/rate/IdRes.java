/*
 * Holds the view ids of the rating, feedback and review dialogs under short names. Each field
 * copies one R.id value when the class initialises, so the dialog code can refer to IdRes fields
 * instead of to R.
 */
package app.rate;

import com.dralavia.sevenminspro.R;

/**
 * View ids in the rating, feedback and review dialogs that RateManager looks up.
 */
public final class IdRes {
    public static final int buttonNo = R.id.rate_button_no;
    public static final int buttonConfirm = R.id.rate_button_confirm;
    public static final int buttonFeedback = R.id.rate_button_feedback;
    public static final int promptText = R.id.rate_prompt_text;
    public static final int messageText = R.id.rate_message_text;
    /**
     * Five star views, one per field, with the number in each field name matching the number in
     * its R.id name.
     */
    public static final int star1 = R.id.rate_star1;
    public static final int star2 = R.id.rate_star2;
    public static final int star3 = R.id.rate_star3;
    public static final int star4 = R.id.rate_star4;
    public static final int star5 = R.id.rate_star5;
    /**
     * One checkbox field per feedback reason, each mapped to its own R.id entry.
     */
    public static final int checkBadDesign = R.id.rate_check_bad_design;
    public static final int checkNoFunction = R.id.rate_check_no_function;
    public static final int checkNotEasyToUse = R.id.rate_check_not_easy_to_use;
    public static final int checkTooComplicated = R.id.rate_check_too_complicated;
    public static final int checkBadTranslation = R.id.rate_check_bad_translation;
}
