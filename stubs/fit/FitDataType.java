// Part of the stand-in for the Fitbit Android authentication library (not served; the app calls it
// as fit.*): the Fitbit scopes asked for at login.
package fit;

public enum FitDataType {
    activity, profile, settings, weight
}
