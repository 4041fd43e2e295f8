/*
 * Opens a URL through an intent whose action, like the package names, comes from StringDecoder.
 * The intent is pinned to browserPackage only when that package has a launch intent.
 * isBrowserAvailable accepts either that package or Google Play services reporting SUCCESS, while
 * isServiceAvailable checks Play services alone.
 */
package ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.base.StringDecoder
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

object BrowserLauncher {

    @JvmField
    val browserPackage: String = StringDecoder.decode("", "")
    @JvmField
    val marketPackage: String = StringDecoder.decode("", "")
    @JvmField
    val marketUrl: String = StringDecoder.decode("", "")

    fun openUrl(context: Context, url: String) {
        try {
            val target = Intent(StringDecoder.decode("", ""))
            target.data = Uri.parse(url)
            // NEW_TASK lets startActivity work from a non-activity context.
            target.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            // Pinned only to a browser that is installed; play services alone do not make one.
            if (context.packageManager.getLaunchIntentForPackage(browserPackage) != null) {
                target.setPackage(browserPackage)
            }

            context.startActivity(target)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun isBrowserAvailable(context: Context): Boolean {
        try {
            if (context.packageManager.getLaunchIntentForPackage(browserPackage) != null) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Each check has its own try, so a failure in the first still lets Play services decide.
        try {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * This has no try, so exceptions from the Play services call propagate.
     */
    fun isServiceAvailable(context: Context): Boolean {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }
}
