/*
 * Runs when the first slide-in ends: it moves the text onward off the right edge while fading out,
 * then hands over to ReverseSlideListener. It holds the widths measured in SlideInTask so every
 * stage moves the same distance.
 */
package app.result;

import android.animation.Animator;

class SlideOutListener implements Animator.AnimatorListener {
    final SlideInTask slideInTask;
    final int screenWidth;
    final int viewWidth;

    SlideOutListener(SlideInTask task, int screenWidth, int viewWidth) {
        slideInTask = task;
        this.screenWidth = screenWidth;
        this.viewWidth = viewWidth;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        try {
            // It moves the same distance again, so 440 + 640 = 1080 puts the text's left edge at
            // the screen's right edge.
            slideInTask.resultFragment.slideText.animate()
                    .translationXBy((screenWidth / 2) + (viewWidth / 2))
                    .alpha(0.0f)
                    .setDuration(1200)
                    .setListener(new ReverseSlideListener(this))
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
