/*
 * Ties two Fragment lifecycle calls to page hooks. onPause calls onPagePaused and onStop calls
 * onPageStopped, each after the superclass step, so subclasses override the hooks and leave the
 * lifecycle methods alone.
 */
package app.result;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Base of the result page's fragments: the hooks its subclasses fill in. Each does nothing here.
 */
public abstract class BaseFragment extends Fragment {

    /** The page's name for analytics. */
    protected String getScreenName() {
        // Returns the simple name of the runtime class, so every subclass reports its own name
        // without overriding this.
        return getClass().getSimpleName();
    }

    /** The page's title for analytics. */
    protected String getTitle() {
        // Defaults to the screen name, so a subclass that overrides only getScreenName changes
        // both values.
        return getScreenName();
    }

    /** An activity result the host hands on (sign-in). */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Shows or hides the Google Fit option. */
    protected void updateFitOption() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs after super.onPause, so the hook sees a fragment that is already paused.
        onPagePaused();
    }

    @Override
    public void onStop() {
        super.onStop();
        onPageStopped();
    }

    /** Runs when the page pauses. */
    public void onPagePaused() {
    }

    /** Runs when the page stops. */
    public void onPageStopped() {
    }
}
