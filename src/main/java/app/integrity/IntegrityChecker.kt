/*
 * Ends the app process unless its signing certificate matches an embedded value. verifyIntegrity
 * first rejects a proxied package-manager field or an unexpected Application class, then takes a
 * 31-character slice of the first signature's char string and compares it with a fixed string.
 * Clock parity picks one of two comparison paths, and any exception also ends the process.
 */
package app.integrity

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

object IntegrityChecker {

    private val rng = Random(System.currentTimeMillis())

    /**
     * exitProcess stops the JVM if the kill signal has not already ended it.
     */
    private fun killProcess() {
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }


    /**
     * Returns an empty string when either hook check fires or anything throws, so a rejection and
     * a failure look the same to the caller.
     */
    private fun getSignatureIfTrusted(context: Context): String {
        try {
            if (isPackageManagerProxied(context)) return ""
            if (hasHookedApplication(context)) return ""

            return getAppSignature(context)
        } catch (e: Exception) {
        }
        return ""
    }

    private fun isPackageManagerProxied(context: Context): Boolean {
        try {
            // Reads the private mPM field by reflection; reflection errors are printed and the
            // check reports false.
            val mPMField = context.packageManager.javaClass.getDeclaredField("mPM")
            mPMField.isAccessible = true
            val mPM = mPMField.get(context.packageManager)
            if (Proxy.isProxyClass(mPM.javaClass)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun hasHookedApplication(context: Context): Boolean {
        val application = context.applicationContext
        // The application's simple class name must be exactly "App"; the loop then flags any
        // ancestor below android.app.Application whose name contains "Killer".
        if (application.javaClass.simpleName != "App") {
            return true
        }
        var className: Class<*>? = application.javaClass.superclass
        while (className != null && className.name != "android.app.Application") {
            val parentName = className.name
            if (parentName.contains("Killer")) {
                return true
            }
            className = className.superclass
        }
        return false
    }

    private fun getAppSignature(context: Context): String {
        val packageInfo: PackageInfo
        try {
            packageInfo =
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            // Only the first signature is used; a null array throws here and becomes an empty
            // string upstream.
            return packageInfo.signatures!![0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
        }

        return ""
    }

    @JvmStatic
    @Suppress("all")
    fun verifyIntegrity(context: Context) {
        try {
            // An empty or short signature string makes substring throw, and the catch below kills
            // the process.
            val curSig = getSignatureIfTrusted(context).substring(831, 862)


            val obtainedSignature = curSig.toByteArray()
            val goodSignature = "0061924cbe78928de805a340628ef05".toByteArray()

            if (System.currentTimeMillis() % 2 == 0L) {
                // Compare the signature byte by byte
                var b = 0x8000000
                run {
                    for (i in obtainedSignature.indices) {
                        if (obtainedSignature[i] != goodSignature[i]) {
                            b = 16
                            break
                        }
                    }
                    if (b xor 0x8000000 != 0) {
                        killProcess()
                    }
                }
            } else {
                // contentEquals also fails on differing lengths.
                if (!goodSignature.contentEquals(obtainedSignature)) {
                    killProcess()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            killProcess()
        }
    }
}
