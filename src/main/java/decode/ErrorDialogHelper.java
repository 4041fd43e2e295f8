/*
 * Shows a blocking dialog when the decoder is unavailable and ends the app from either button. The
 * positive button first tries to open the given store URL, preferring the market app when it is
 * installed, while the negative one just exits. showLoadError logs an analytics event before the
 * dialog appears.
 */
package decode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import tracking.Analytics;

class ErrorDialogHelper {
    private static String marketPackage = "com.android.vending";

    private static void openStore(Context context, String url) {
        try {
            final Intent toMarket = new Intent(Intent.ACTION_VIEW);
            toMarket.setData(Uri.parse(url));
            // NEW_TASK lets the intent start from any Context, not only an Activity.
            toMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // if google market app is install in the device, setup the
            // package.
            if (isMarketInstalled(context)) {
                toMarket.setPackage(marketPackage);
            }
            context.startActivity(toMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static boolean isMarketInstalled(Context context) {
        try {
            final PackageManager pm = context.getPackageManager();
            // getPackageInfo throws when the package is absent, which the catch turns into false.
            PackageInfo pi = pm.getPackageInfo(marketPackage, PackageManager.GET_UNINSTALLED_PACKAGES);
            return pi != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    //结束进程
    private static void exitApp() {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static boolean showLoadError(final Activity activity, final String url) {
        Analytics.logEvent(activity.getApplicationContext(), "load zoe error", activity.getPackageName());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(ResourceIds.resIdThird);
        builder.setPositiveButton(ResourceIds.resIdSecond, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (!TextUtils.isEmpty(url)) {
                    openStore(activity, url);
                }
                exitApp();
            }
        });
        builder.setNegativeButton(ResourceIds.resIdFirst, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                exitApp();
            }
        });
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick a
        // button, and both end the process.
        builder.setCancelable(false);
        builder.show();
        // Always false, which ensureDecoder passes on to its caller.
        return false;
    }
}
