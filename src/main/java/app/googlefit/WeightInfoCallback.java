/*
 * Has a single method, so callers can pass a lambda for it.
 */
package app.googlefit;

/** Receives the newest weight read from Google Fit (an empty WeightInfo when there is none). */
public interface WeightInfoCallback {
    void onWeightInfo(WeightInfo weightInfo);
}
