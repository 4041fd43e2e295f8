/*
 * A failure hands over a WeightInfo; a success carries nothing.
 */
package app.googlefit;

/** Hears how a weight sync with Google Fit ended: the app's weight written, or Fit's newer one. */
public interface SyncListener {
    void onSuccess();

    void onFailure(WeightInfo weightInfo);
}
