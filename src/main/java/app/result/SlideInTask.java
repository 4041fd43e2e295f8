/*
 * Runnable that ResultFragment posts after resume. It starts a three-stage slide of slideText, in,
 * out and back in, which SlideOutListener and ReverseSlideListener carry on.
 */
package app.result;

import android.view.View;

// Slides the text in from the left edge to the screen centre.
class SlideInTask implements Runnable {
    final ResultFragment resultFragment;

    SlideInTask(ResultFragment fragment) {
        resultFragment = fragment;
    }

    @Override
    public void run() {
        resultFragment.slideText.setVisibility(View.VISIBLE);
        int screenWidth = resultFragment.activity.getResources().getDisplayMetrics().widthPixels;
        int viewWidth = resultFragment.slideText.getWidth();
        resultFragment.slideText.setX(-viewWidth);
        // With screen 1080 and view 200, the text starts at x = -200 and moves 540 + 100 = 640 to
        // x = 440, so it sits centred (440 + 100 = 540). Integer halving drops odd pixels.
        resultFragment.slideText.animate()
                .translationXBy((screenWidth / 2) + (viewWidth / 2))
                .alpha(1.0f)
                .setDuration(1200)
                .setListener(new SlideOutListener(this, screenWidth, viewWidth))
                .start();
    }
}
