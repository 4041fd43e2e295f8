/*
 * Picks the app's folder: a subfolder of external storage when the decoded permission is granted
 * and the storage state matches, otherwise a subfolder of the cache directory. The folder is
 * created if missing, and its absolute path is returned without a trailing separator whether or
 * not creation succeeded.
 */
package app.feedback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import app.base.StringDecoder;

import java.io.File;

public class StorageDirs {

    public static String getAppDirectory(Context context) {
        File dir;
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED
                && Environment.getExternalStorageState().equals(StringDecoder.decode("", ""))) {
            dir = new File(Environment.getExternalStorageDirectory() + StringDecoder.decode("", ""));
        } else {
            dir = new File(context.getCacheDir().getAbsolutePath() + StringDecoder.decode("", ""));
        }
        if (!dir.exists()) {
            dir.mkdirs();
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
        }
        return dir.getAbsolutePath();
    }

}
