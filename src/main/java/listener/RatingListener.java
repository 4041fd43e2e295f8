/*
 * Four no-argument callbacks with no results; onShow is the one beyond the three outcomes the type
 * comment names.
 */
package listener;

/**
 * Hears how the rating prompt ended: the user rated the app, asked to send feedback, or
 * dismissed it.
 */
public interface RatingListener {
    void onShow();

    void onFeedback();

    void onDismiss();

    void onRate();
}
