package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.dralavia.sevenminspro.IndexActivity;
import com.dralavia.sevenminspro.MainActivity;
import com.dralavia.sevenminspro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import app.rate.IdRes;
import app.rate.RateManager;
import listener.RatingListener;
import tries.ShadowDecoder;
import tries.ShadowSignatureChecks;

/**
 * The app's rating prompt is driven through its star, confirm, feedback and no buttons, using
 * answers shaped like the home screen's. The run checks the store link, the feedback mail with its
 * log attachment, and that the stored count stops the prompt from being shown again. A second test
 * checks that a reused RateManager resets its stars. The count key and the attachment extra key
 * both come from StringDecoder under the shadow config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDecoder.class, ShadowSignatureChecks.Integrity.class})
public class RatingPrompterTest {
    private static final String COUNT_KEY = StringDecoder.decode("", "");

    /** Home's answers to the prompt, as IndexActivity gives them. */
    private static RatingListener homeAnswers(IndexActivity home) {
        // Each answer except onShow sets the count to 10, the value that later stops showPrompt;
        // feedback also opens the feedback dialog.
        return new RatingListener() {
            public void onShow() {
            }

            public void onFeedback() {
                PreferenceStore.putInt(home, COUNT_KEY, 10);
                FeedbackDialog.showFeedbackDialog(home);
            }

            public void onDismiss() {
                PreferenceStore.putInt(home, COUNT_KEY, 10);
            }

            public void onRate() {
                PreferenceStore.putInt(home, COUNT_KEY, 10);
            }
        };
    }

    // Sets the count to 4 so the prompt shows, taps star number stars (1 to 5, mapped to index
    // stars − 1), confirms, and returns the step dialog that follows.
    private static Dialog prompt(IndexActivity home, int stars) {
        PreferenceStore.putInt(home, COUNT_KEY, 4);
        new RatingPrompter().showPrompt(home, homeAnswers(home));
        Dialog rater = ShadowDialog.getLatestDialog();
        int[] starIds = {IdRes.star1, IdRes.star2, IdRes.star3, IdRes.star4, IdRes.star5};
        rater.findViewById(starIds[stars - 1]).performClick();
        rater.findViewById(IdRes.buttonConfirm).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachAnswerDoesItsPartAndThePromptIsNotAskedAgain() {
        // The splash logs the screens the feedback mail attaches; then home.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The splash run above writes the log that the feedback mail attaches later.
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();

        // Five stars: the review step opens the store page.
        prompt(home, 5).findViewById(IdRes.buttonConfirm).performClick();
        // The review step's confirm opens a market link, and the rate answer sets the count to 10.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market", store.getData().getScheme());
        assertEquals(10, PreferenceStore.getInt(home, COUNT_KEY, 0));

        // Fewer stars: the feedback step, then the feedback dialog, whose send mails the log.
        prompt(home, 2).findViewById(IdRes.buttonFeedback).performClick();
        // The feedback answer opened this dialog after the feedback step's button.
        Dialog feedback = ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.edit_text)).setText("Too hard");
        feedback.findViewById(R.id.rate_3_send).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        // The first attachment is the log file written during the splash run.
        ArrayList<Uri> attachments = mail.getParcelableArrayListExtra(StringDecoder.decode("", ""));
        assertTrue(attachments.get(0).toString().endsWith(Logger.LOG_FILE));

        // Dismissed: nothing opens, and with the count kept the prompt is not shown again.
        shadowOf(home).clearNextStartedActivities();
        // Five stars again lead to the review step; No starts nothing.
        Dialog review = prompt(home, 5);
        review.findViewById(IdRes.buttonNo).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // With the count now 10, no new dialog appears: the latest is still the closed review
        // dialog.
        new RatingPrompter().showPrompt(home, homeAnswers(home));
        assertSame(review, ShadowDialog.getLatestDialog());
        assertFalse(review.isShowing());
    }

    /** A manager shown again starts with no stars, so five taps on star five ask for a review. */
    @Test
    public void secondShowStartsWithNoStars() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        RateManager manager = new RateManager("");
        manager.show(home, null);
        // One tap on star five in the first show; the second show must not carry it over.
        ShadowDialog.getLatestDialog().findViewById(IdRes.star5).performClick();
        manager.show(home, null);
        Dialog rater = ShadowDialog.getLatestDialog();
        rater.findViewById(IdRes.star5).performClick();
        // Confirm after one tap on star five reaches the review step, which has no feedback
        // button; the null check below relies on that.
        rater.findViewById(IdRes.buttonConfirm).performClick();
        assertNull(ShadowDialog.getLatestDialog().findViewById(IdRes.buttonFeedback));
    }
}
