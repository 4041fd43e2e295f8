package app.fitapi;

import app.fiterror.FitnessException;

/** Uploads the current weight to Fitbit as a body-weight log. */
public class FitbitUploader {

    /**
     * Sends the weight and date strings unchanged as the form fields weight and date, through
     * FitbitClient.post.
     */
    public static boolean uploadWeight(String weight, String dateTime) throws FitnessException {
        return FitbitClient.post("1/user/-/body/log/weight.json", "weight", weight, "date", dateTime);
    }
}
