/*
 * Base for the app's activities. It wraps the base context through LocaleHelper, locks portrait
 * orientation, and writes a log line on create, resume, pause and destroy. onCreate also stamps
 * startTime and records the class's simple name as the last activity in SessionState. onStart
 * reports that name to EventHelper. The session and analytics steps catch their own failures and
 * print them, so an error there does not stop the lifecycle callback.
 */
package app.base;

import app.analytics.EventHelper;
import app.cachedb.SessionState;
import app.feedback.Logger;
import app.locale.LocaleHelper;
import com.dralavia.sevenminspro.LockableActivity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

public abstract class BaseActivity extends LockableActivity {
    /**
     * Wall-clock milliseconds taken in onCreate; the value is 0 until then.
     */
    public long startTime = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the wrapped context is in place before any
        // view is inflated.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except 26
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        startTime = System.currentTimeMillis();
        try {
            SessionState.getInstance().lastActivity = this.getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.getInstance().logMessage(getClassName() + StringDecoder.decode("", ""));
    }

    /**
     * Returns an empty string instead of throwing if the name cannot be read, so the log lines can
     * still be built.
     */
    protected String getClassName() {
        String className = "";
        try {
            className = this.getClass().getSimpleName();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return className;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logMessage(getClassName() + StringDecoder.decode("", ""));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.getInstance().logMessage(getClassName() + StringDecoder.decode("", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.getInstance().logMessage(getClassName() + StringDecoder.decode("", ""));
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            EventHelper.logNotice(BaseActivity.this, getClassName());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
