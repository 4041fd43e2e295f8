// Part of the stand-in for the Fitbit Android authentication library (see FitDataType): told how a
// login ended.
package fit;

public interface FitAuthListener {
    void onAuthResult(FitResult result);
}
