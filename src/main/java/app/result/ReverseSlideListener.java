/*
 * Runs when the slide-out ends: it puts the text back just off the left edge, swaps in
 * getSlideText(), and slides it to the centre again while fading in. Setting a null listener ends
 * the chain, so the text stays centred.
 */
package app.result;

import android.animation.Animator;

class ReverseSlideListener implements Animator.AnimatorListener {
    final SlideOutListener slideOutListener;

    ReverseSlideListener(SlideOutListener listener) {
        slideOutListener = listener;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        try {
            // It reaches the fragment through SlideOutListener and SlideInTask, and it reuses the
            // widths measured at the first run instead of measuring again.
            slideOutListener.slideInTask.resultFragment.slideText.setX(-slideOutListener.viewWidth);
            slideOutListener.slideInTask.resultFragment.slideText.setText(slideOutListener.slideInTask.resultFragment.getSlideText());
            slideOutListener.slideInTask.resultFragment.slideText.animate()
                    .translationXBy((slideOutListener.screenWidth / 2) + (slideOutListener.viewWidth / 2))
                    .alpha(1.0f)
                    .setDuration(1200)
                    .setListener(null)
                    .start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
