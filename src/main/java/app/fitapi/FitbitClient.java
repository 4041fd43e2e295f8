/*
 * Builds a form-encoded POST for a Fitbit Web API path, sends it with the login's bearer token and
 * turns the reply code into true or an exception. uploadRecord names the activity log fields, and
 * FitbitUploader sends its weight through the same post. The call blocks on the network for up to
 * both timeouts, so it has to run off the main thread.
 */
package app.fitapi;

import android.net.Uri;

import com.dralavia.sevenminspro.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.fiterror.ApiException;
import app.fiterror.AuthException;
import app.fiterror.FitnessException;
import appcontext.AppContextHolder;
import fit.FitManager;

/**
 * Uploads to the Fitbit Web API with the login's token, at the address in R.string.fitbit_api_url:
 * a workout as an activity log.
 */
public class FitbitClient {

    public static boolean uploadRecord(String activityId, String calories, String date,
                                       String durationMillis, String startTime) throws FitnessException {
        return post("1/user/-/activities.json", "activityId", activityId, "manualCalories", calories,
                "date", date, "durationMillis", durationMillis, "startTime", startTime);
    }

    /** POSTs the name/value pairs as a form; true when Fitbit took them. */
    static boolean post(String path, String... params) throws FitnessException {
        // With no token it fails at once with AuthException, before any connection is opened.
        String token = FitManager.getAccessToken();
        if (token == null) {
            throw new AuthException("not logged in to Fitbit");
        }
        Uri.Builder form = new Uri.Builder();
        // params alternate name and value, and an unpaired last name is dropped; e.g. five items
        // give two pairs.
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.appendQueryParameter(params[i], params[i + 1]);
        }
        // Uri.Builder percent-encodes names and values and joins them as name=value pairs with &.
        byte[] body = form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = null;
        try {
            String base = AppContextHolder.appContext.getString(R.string.fitbit_api_url);
            connection = (HttpURLConnection) new URL(base + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", "Bearer " + token);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // The reply body is never read; the stream is only closed, and the code alone decides
            // the outcome.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) in.close();
            // 401 and 403 are checked before the general 4xx case, so a refused token comes out as
            // AuthException rather than ApiException.
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new AuthException("Fitbit refused the token: " + code);
            }
            if (code >= 400 && code < 500) {
                throw new ApiException("Fitbit refused the request: " + code);
            }
            if (code >= 500) {
                throw new FitnessException("Fitbit failed: " + code);
            }
            // Any code below 400 counts as accepted.
            return true;
        } catch (IOException e) {
            // Only I/O failures are wrapped; the exceptions thrown above are not IOExceptions and
            // pass out unchanged, and finally still disconnects.
            throw new FitnessException(String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
