// Part of the stand-in for the Fitbit Android authentication library (not served; it appears in the
// tree as fit.*, app.fitbit.*, app.fitconnect.*, fitness.*, fitbit.* and the one-letter a3.*): the
// Fitbit scopes asked for at login.
package fit;

public enum FitDataType {
    activity, profile, settings, weight
}
