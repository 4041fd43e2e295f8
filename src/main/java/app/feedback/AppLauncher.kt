/*
 * Checks whether two package names resolve to a launchable app, and shares the app through an
 * intent. Both checks ask the package manager for a launch intent. They report false on any thrown
 * exception or error instead of propagating it.
 */
package app.feedback

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import app.base.StringDecoder
import com.dralavia.sevenminspro.R

/**
 * Handles app installation checks and sharing functionality.
 */
object AppLauncher {

    @JvmField
    val TARGET_APP_PACKAGE = StringDecoder.decode("","")
    @JvmField
    val COMPANION_APP_PACKAGE = StringDecoder.decode("","")

    fun isCompanionInstalled(context: Context): Boolean {
        return try {
            val packageManager = context.packageManager
            // A package with no launcher entry counts as not installed, even if it is present on
            // the device.
            packageManager.getLaunchIntentForPackage(COMPANION_APP_PACKAGE) != null
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } catch (e: Error) {
            e.printStackTrace()
            false
        }
    }

    fun isAppInstalled(context: Context): Boolean {
        return try {
            val packageManager = context.packageManager
            packageManager.getLaunchIntentForPackage(TARGET_APP_PACKAGE) != null
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } catch (e: Error) {
            e.printStackTrace()
            false
        }
    }

    fun shareApp(context: Context) {
        try {
            val intent = Intent(StringDecoder.decode("", "")).apply {
                type = StringDecoder.decode("", "")
                putExtra(StringDecoder.decode("", ""), context.getString(R.string.td_share_title))
                val link = StringDecoder.decode("", "")
                // The share text fills td_share_text with the app name and the decoded link.
                putExtra(StringDecoder.decode("", ""),
                    context.getString(R.string.td_share_text, context.getString(R.string.app_name), link))
            }
            // Only ActivityNotFoundException is caught here; anything else thrown while building
            // or starting the intent reaches the caller.
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
