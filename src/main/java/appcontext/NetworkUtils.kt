/*
 * Checks for network connectivity through the system ConnectivityManager.
 */
package appcontext

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    private fun getConnectivityManager(context: Context): ConnectivityManager? {
        // The application context is used to look up the service. The safe cast yields null if the
        // service is missing or of another type.
        return context.applicationContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as? ConnectivityManager
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = getConnectivityManager(context)
        // With no manager or no active network this falls through to false.
        manager?.activeNetworkInfo?.let {
            return it.isAvailable
        }
        return false
    }
}
