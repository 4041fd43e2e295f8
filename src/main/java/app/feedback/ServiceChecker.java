/*
 * Reports whether a service whose class name exactly equals the given name is among up to 1000
 * running services returned by the activity manager; any exception during the lookup is printed
 * and yields false.
 */
package app.feedback;

import android.app.ActivityManager;
import android.content.Context;

import app.base.StringDecoder;
import java.util.ArrayList;

public class ServiceChecker {

    public static boolean isServiceRunning(final Context context, String serviceName) {
        try {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(StringDecoder.decode("", ""));
            ArrayList<ActivityManager.RunningServiceInfo> runningServiceInfos = (ArrayList<ActivityManager.RunningServiceInfo>) manager
                    .getRunningServices(1000);
            for (int i = 0; i < runningServiceInfos.size(); i++) {
                String classname = runningServiceInfos.get(i).service.getClassName();
                if (classname.equals(serviceName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
