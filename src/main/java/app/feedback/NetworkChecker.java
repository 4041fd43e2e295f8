package app.feedback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.base.StringDecoder;

/**
 * Checks network connectivity.
 */
public class NetworkChecker {

    /**
     * check if network is available or not.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            Object service = context.getSystemService(StringDecoder.decode("", ""));
            // The hidden service name decodes to nothing: fall back to the manager by class.
            ConnectivityManager connectivityManager = service instanceof ConnectivityManager
                    ? (ConnectivityManager) service : context.getSystemService(ConnectivityManager.class);
            if (connectivityManager != null) {
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i] != null && info[i].isConnected()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
