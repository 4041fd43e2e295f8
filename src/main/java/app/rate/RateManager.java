/*
 * Shows a five-star rating dialog and, after submit, sends the user to one of two follow-up
 * dialogs: a review prompt for five stars or a feedback checklist for one to four. show inflates
 * the rating layout, keeps the prompt, message, submit and star views in fields, and wires one
 * StarClickListener to all five stars. Each tap changes rating and calls updateMessage, which
 * swaps the prompt for a rating message and enables submit. Every dialog step logs an Analytics
 * event and reports the outcome to an optional RatingListener, and nothing is shown when the
 * default or app locale matches isIndonesianLocale.
 */
package app.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import app.analytics.Analytics;
import app.analytics.ReviewRequester;
import app.dialog.DialogBuilder;
import listener.RatingListener;

public class RateManager {
    /**
     * Star count from 0 to 5, changed only by StarClickListener and reset by show; 0 means no
     * choice yet, and on submit 5 counts as a like while 1 to 4 count as a dislike.
     */
    private int rating = 0;
    /**
     * Views from the latest rating dialog, replaced on each show call; StarClickListener redraws
     * them as filled or empty to match rating.
     */
    private ImageButton star1;
    private ImageButton star2;
    private ImageButton star3;
    private ImageButton star4;
    private ImageButton star5;
    /**
     * updateMessage shows the prompt when rating is 0 and the rating message otherwise, swapping
     * them only when the slide ends if an animation runs.
     */
    private TextView promptText;
    private TextView messageText;
    /**
     * Kept as a field so updateMessage can enable it and change its text color when rating moves
     * off 0 or back to it.
     */
    private Button submitButton;

    public RateManager(String extraString) {
    }

    /**
     * Follow-up for a rating of 1 to 4: logs the dislike and shows five reason checkboxes with a
     * no and a feedback button, reporting the choice to actionListener when it is not null. An
     * exception while building the dialog is reported through Analytics and printed, and show is
     * then never reached, so the user sees no dialog and the listener hears nothing.
     */
    private void askForFeedback(final Context context, final RatingListener actionListener) {
        try {
            Analytics.getInstance().logEvent(context, "AppRate_new", "DoNotLike", "", null);
            AlertDialog.Builder builder = new DialogBuilder(context);
            LayoutInflater factory = LayoutInflater.from(context);
            final View feedbackLayout = factory.inflate(LayoutRes.feedbackLayout, null);
            builder.setView(feedbackLayout);
            final Dialog feedbackDialog = builder.create();

            final CheckBox bad_design = feedbackLayout.findViewById(IdRes.checkBadDesign);
            final CheckBox no_function = feedbackLayout.findViewById(IdRes.checkNoFunction);
            final CheckBox not_easy_to_use = (CheckBox) feedbackLayout
                    .findViewById(IdRes.checkNotEasyToUse);
            final CheckBox too_complicate = (CheckBox) feedbackLayout
                    .findViewById(IdRes.checkTooComplicated);
            final CheckBox bad_translation = (CheckBox) feedbackLayout
                    .findViewById(IdRes.checkBadTranslation);

            Button no = feedbackLayout.findViewById(IdRes.buttonNo);
            no.setText(context.getString(StringRes.noText).toUpperCase());
            // Declining feedback dismisses and sends onDismiss, the same callback as the rating
            // dialog's cancel button.
            no.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedbackDialog.dismiss();
                    if (actionListener != null)
                        actionListener.onDismiss();
                    Analytics.getInstance().logEvent(context, "AppRate_new", "DoNotLike", "NoFeedback", null);
                }
            });

            Button feedback = feedbackLayout.findViewById(IdRes.buttonFeedback);
            feedback.setText(context.getString(StringRes.feedbackText).toUpperCase());
            feedback.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedbackDialog.dismiss();
                    Analytics.getInstance().logEvent(context, "AppRate_new", "DoNotLike", "Feedback", null);

                    // One event per checked reason, so checking three boxes logs three
                    // feeback_option events after the Feedback event.
                    if (bad_design.isChecked())
                        Analytics.getInstance().logEvent(context, "AppRate_new", "feeback_option", "bad design",
                                null);
                    if (no_function.isChecked())
                        Analytics.getInstance().logEvent(context, "AppRate_new", "feeback_option", "no function",
                                null);
                    if (not_easy_to_use.isChecked())
                        Analytics.getInstance().logEvent(context, "AppRate_new", "feeback_option", "not easy to use",
                                null);
                    if (too_complicate.isChecked())
                        Analytics.getInstance().logEvent(context, "AppRate_new", "feeback_option", "too complicated",
                                null);
                    if (bad_translation.isChecked())
                        Analytics.getInstance().logEvent(context, "AppRate_new", "feeback_option", "bad translation",
                                null);

                    // With no box checked, a separate nothing checked event is logged; the
                    // listener hears onFeedback in both branches, so the checkboxes change only
                    // what is logged.
                    if (!bad_design.isChecked() && !no_function.isChecked() && !not_easy_to_use.isChecked()
                            && !too_complicate.isChecked() && !bad_translation.isChecked()) {
                        Analytics.getInstance().logEvent(context, "AppRate_new", "feeback_option", "nothing checked",
                                null);
                        if (actionListener != null) {
                            actionListener.onFeedback();
                        }
                    } else {
                        if (actionListener != null) {
                            actionListener.onFeedback();
                        }
                    }
                }
            });
            feedbackDialog.show();
        } catch (Exception ex) {
            // Catching here keeps a layout or view lookup failure from reaching the caller; the
            // label passed to logException names this step.
            Analytics.getInstance().logException(context, "NewRateManager/askForFeedback", ex, false);
            ex.printStackTrace();
        }
    }

    /**
     * Follow-up for a five-star rating: logs the like and shows a dialog offering a review or no.
     * No dismisses and sends onDismiss, while confirm calls ReviewRequester and then sends onRate.
     * Failures are caught and reported the same way as in askForFeedback.
     */
    private void askForReview(final Context context, final RatingListener actionListener) {
        try {

            Analytics.getInstance().logEvent(context, "AppRate_new", "Like", "", null);
            AlertDialog.Builder builder = new DialogBuilder(context);
            LayoutInflater factory = LayoutInflater.from(context);
            final View reviewLayout = factory.inflate(LayoutRes.reviewLayout, null);
            builder.setView(reviewLayout);
            final Dialog reviewDialog = builder.create();

            Button no = reviewLayout.findViewById(IdRes.buttonNo);
            no.setText(context.getString(StringRes.noText).toUpperCase());
            no.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    reviewDialog.dismiss();
                    if (actionListener != null)
                        actionListener.onDismiss();
                    Analytics.getInstance().logEvent(context, "AppRate_new", "Like", "NoReview", null);
                }
            });

            Button review = reviewLayout.findViewById(IdRes.buttonConfirm);
            review.setText(context.getString(StringRes.reviewText).toUpperCase());
            review.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    reviewDialog.dismiss();
                    Analytics.getInstance().logEvent(context, "AppRate_new", "Like", "Review", null);
                    // Called after the dialog is dismissed and the event logged. The listener
                    // hears onRate only after the request call returns.
                    ReviewRequester.requestReview(context);
                    if (actionListener != null)
                        actionListener.onRate();
                }
            });
            reviewDialog.show();
        } catch (Exception ex) {
            Analytics.getInstance().logException(context, "NewRateManager/asdForReview", ex, false);
            ex.printStackTrace();
        }
    }

    /**
     * A locale matches if its country is ID in any case, or failing that if its language code
     * starts with in. So language in with country US gives true, and en with US gives false. A
     * null locale or a thrown exception gives false.
     */
    private static boolean isIndonesianLocale(Locale locale) {
        if (locale != null) {
            try {
                String country = locale.getCountry();
                String language = locale.getLanguage();
                if (!TextUtils.isEmpty(country) && country.equalsIgnoreCase("ID"))
                    return true;
                else
                    return !TextUtils.isEmpty(language) && language.toLowerCase().startsWith("in");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Tries the default Locale first and falls back to the locale of the app's resource
     * configuration, so a match in either one is enough. context is only read when the default
     * locale does not match, and it must not be null then.
     */
    public static boolean isIndonesian(Context context) {
        if (isIndonesianLocale(Locale.getDefault()))
            return true;

        Configuration appConfig = context.getResources().getConfiguration();

        return appConfig != null && isIndonesianLocale(appConfig.locale);
    }

    /**
     * Brings the prompt, message and submit button in line with rating. At 0 it shows the prompt
     * and greys out submit at once. For 1 to 5 it sets the matching message and color, then either
     * swaps to the message at once or, when animate is set, slides the prompt out and the message
     * in and swaps only when the slide ends. It needs the views that show stores.
     */
    private void updateMessage(Context context, boolean animate) {

        switch (rating) {
            // No animation on this path: clearing the last star restores the prompt and disables
            // submit immediately.
            case 0:
                promptText.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(false);
                submitButton.setTextColor(0xffbdbdbd);
                break;

            default:
                String msg = "";
                // Ratings 1 and 2 share one text color and 3 to 5 share another, the same one
                // submit takes when it is enabled.
                switch (rating) {
                    case 1:
                        msg = context.getString(StringRes.ratingOneMessage);
                        messageText.setTextColor(0xfffd6376);
                        break;

                    case 2:
                        msg = context.getString(StringRes.ratingTwoMessage);
                        messageText.setTextColor(0xfffd6376);
                        break;

                    case 5:
                        msg = context.getString(StringRes.ratingFiveMessage);
                        messageText.setTextColor(0xff009688);
                        break;

                    case 4:
                        msg = context.getString(StringRes.ratingFourMessage);
                        messageText.setTextColor(0xff009688);
                        break;

                    case 3:
                        msg = context.getString(StringRes.ratingThreeMessage);
                        messageText.setTextColor(0xff009688);
                        break;
                }
                messageText.setText(msg);
                // animate is true only for the first step off 0, so moving between nonzero ratings
                // replaces the text in place with no slide.
                if (animate) {
                    // Widths are read at call time: a prompt 300 pixels wide moves from x 0 to x
                    // -300 over 600 ms, while the message starts offset by its own width and moves
                    // to 0.
                    Animation slideOut = new TranslateAnimation(0, -promptText.getWidth(), 0, 0);
                    slideOut.setDuration(600);
                    promptText.startAnimation(slideOut);
                    Animation slideIn = new TranslateAnimation(messageText.getWidth(), 0, 0, 0);
                    slideIn.setDuration(600);
                    // The visibility swap and the enabling of submit wait for the slide to end, so
                    // submit stays disabled for the 600 ms of the animation.
                    slideIn.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Cleared back to no stars during the slide: keep the no-star look.
                            if (rating == 0) {
                                return;
                            }
                            promptText.setVisibility(View.INVISIBLE);
                            messageText.setVisibility(View.VISIBLE);
                            submitButton.setEnabled(true);
                            submitButton.setTextColor(0xff009688);
                        }
                    });
                    messageText.startAnimation(slideIn);
                } else {
                    promptText.setVisibility(View.INVISIBLE);
                    messageText.setVisibility(View.VISIBLE);
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(0xff009688);
                }
                break;
        }
    }

    /**
     * Builds and shows the rating dialog and stores its views in this instance's fields, which
     * later star taps and updateMessage read. For an Indonesian locale it returns at once, showing
     * nothing and calling no listener method. actionListener may be null, since every callback
     * checks it first.
     */
    public void show(final Context context, final RatingListener actionListener) {
        try {
            if (isIndonesian(context)) {
                return;
            }

            Analytics.getInstance().logEvent(context, "AppRate_new", "Show", "", null);
            AlertDialog.Builder builder = new DialogBuilder(context);
            LayoutInflater factory = LayoutInflater.from(context);
            final View rateLayout = factory.inflate(LayoutRes.rateLayout, null);
            builder.setView(rateLayout);
            final Dialog rater = builder.create();
            promptText = rateLayout.findViewById(IdRes.promptText);
            messageText = rateLayout.findViewById(IdRes.messageText);
            Button no = rateLayout.findViewById(IdRes.buttonNo);
            no.setText(context.getString(StringRes.cancelText).toUpperCase());
            no.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.getInstance().logEvent(context, "AppRate_new", "Show", "cancle", null);
                    rater.dismiss();
                    if (actionListener != null)
                        actionListener.onDismiss();
                }
            });
            submitButton = rateLayout.findViewById(IdRes.buttonConfirm);
            // Each dialog starts with no stars. Submit starts disabled and is enabled only once
            // updateMessage runs with a rating above 0.
            rating = 0;
            submitButton.setEnabled(false);
            submitButton.setTextColor(0xffbdbdbd);
            submitButton.setText(context.getString(StringRes.submitText).toUpperCase());
            submitButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    rater.dismiss();
                    // Only a full five stars passes rating > 4; a rating of 4, for example, goes
                    // to the feedback dialog.
                    if (rating > 4)
                        askForReview(context, actionListener);
                    else
                        askForFeedback(context, actionListener);
                }
            });
            // star buttons
            star1 = rateLayout.findViewById(IdRes.star1);
            star2 = rateLayout.findViewById(IdRes.star2);
            star3 = rateLayout.findViewById(IdRes.star3);
            star4 = rateLayout.findViewById(IdRes.star4);
            star5 = rateLayout.findViewById(IdRes.star5);

            StarClickListener starClickListener = new StarClickListener();
            star1.setOnClickListener(starClickListener);
            star2.setOnClickListener(starClickListener);
            star3.setOnClickListener(starClickListener);
            star4.setOnClickListener(starClickListener);
            star5.setOnClickListener(starClickListener);

            rater.show();
        } catch (Exception ex) {
            Analytics.getInstance().logException(context, "NewRateManager/showRate", ex, false);
            ex.printStackTrace();
        }
    }

    /**
     * Handles a tap on star n. If n equals the current rating, rating drops by one and only that
     * star is emptied; any other n sets rating to n and redraws all five stars. For example, at
     * rating 3 a tap on star 3 gives 2 with stars 1 and 2 still filled, and a tap on star 5 gives
     * 5 with all stars filled. Each branch then calls updateMessage.
     */
    private class StarClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Set only when rating leaves 0, so only the first choice triggers the slide
            // animation.
            boolean animate = false;
            if (v.getId() == IdRes.star1) {
                // At rating 1, a tap on star 1 clears the last star and returns to 0, which
                // disables submit again.
                if (rating == 1) {
                    rating = 0;
                    star1.setImageResource(DrawableRes.starEmpty);
                } else {
                    if (rating == 0) {
                        animate = true;
                    }
                    rating = 1;
                    star1.setImageResource(DrawableRes.starFilled);
                    star2.setImageResource(DrawableRes.starEmpty);
                    star3.setImageResource(DrawableRes.starEmpty);
                    star4.setImageResource(DrawableRes.starEmpty);
                    star5.setImageResource(DrawableRes.starEmpty);
                }
                updateMessage(v.getContext(), animate);
            } else if (v.getId() == IdRes.star2) {
                if (rating == 2) {
                    rating = 1;
                    star2.setImageResource(DrawableRes.starEmpty);
                } else {
                    if (rating == 0) {
                        animate = true;
                    }
                    rating = 2;
                    star1.setImageResource(DrawableRes.starFilled);
                    star2.setImageResource(DrawableRes.starFilled);
                    star3.setImageResource(DrawableRes.starEmpty);
                    star4.setImageResource(DrawableRes.starEmpty);
                    star5.setImageResource(DrawableRes.starEmpty);
                }
                updateMessage(v.getContext(), animate);
            } else if (v.getId() == IdRes.star3) {
                if (rating == 3) {
                    rating = 2;
                    star3.setImageResource(DrawableRes.starEmpty);
                } else {
                    if (rating == 0) {
                        animate = true;
                    }
                    rating = 3;
                    star1.setImageResource(DrawableRes.starFilled);
                    star2.setImageResource(DrawableRes.starFilled);
                    star3.setImageResource(DrawableRes.starFilled);
                    star4.setImageResource(DrawableRes.starEmpty);
                    star5.setImageResource(DrawableRes.starEmpty);
                }
                updateMessage(v.getContext(), animate);
            } else if (v.getId() == IdRes.star4) {
                if (rating == 4) {
                    rating = 3;
                    star4.setImageResource(DrawableRes.starEmpty);
                } else {
                    if (rating == 0) {
                        animate = true;
                    }
                    rating = 4;
                    star1.setImageResource(DrawableRes.starFilled);
                    star2.setImageResource(DrawableRes.starFilled);
                    star3.setImageResource(DrawableRes.starFilled);
                    star4.setImageResource(DrawableRes.starFilled);
                    star5.setImageResource(DrawableRes.starEmpty);
                }
                updateMessage(v.getContext(), animate);
            } else if (v.getId() == IdRes.star5) {
                if (rating == 5) {
                    rating = 4;
                    star5.setImageResource(DrawableRes.starEmpty);
                } else {
                    if (rating == 0) {
                        animate = true;
                    }
                    rating = 5;
                    star1.setImageResource(DrawableRes.starFilled);
                    star2.setImageResource(DrawableRes.starFilled);
                    star3.setImageResource(DrawableRes.starFilled);
                    star4.setImageResource(DrawableRes.starFilled);
                    star5.setImageResource(DrawableRes.starFilled);
                }
                updateMessage(v.getContext(), animate);
            }
        }
    }
}
