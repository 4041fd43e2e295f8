/*
 * Checks at run time that the app has not been repackaged or instrumented, and terminates the
 * process if any check fails. `verifyIntegrity` reads the signing signature only after two
 * environment checks pass: the package manager's binder is not a dynamic proxy, and the
 * application class is the expected one. A fixed slice of the signature is then compared with a
 * stored value, and any mismatch, short signature or exception ends the process.
 */
package app.integrity2

import android.content.Context
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

object IntegrityGuard {

    private val key: Random = Random(System.currentTimeMillis())


    private fun killProcess() {
        // Kills the current pid, and `exitProcess(0)` follows as a second way to stop.
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }


    private fun getVerifiedSignature(context: Context): String {
        try {
            // Either detection yields an empty string. An empty string is too short for the
            // substring in `verifyIntegrity`, so it leads to the process being killed.
            if (isPackageManagerProxied(context)) return ""
            if (isHookedApplication(context)) return ""
            return readSignature(context)
        } catch (e: Exception) {
            return ""
        }
    }


    private fun isPackageManagerProxied(context: Context): Boolean {
        try {
            // Reads the package manager's private `mPM` field reflectively. If that field is
            // missing or unreadable, this returns false.
            val field = context.packageManager.javaClass.getDeclaredField("mPM")
            field.isAccessible = true
            val mPM = field[context.packageManager]
            if (Proxy.isProxyClass(mPM.javaClass)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    private fun isHookedApplication(context: Context): Boolean {
        val appContext = context.applicationContext
        val pkgName = appContext.javaClass.simpleName
        // The application class's simple name must be exactly `App`. The loop then walks its
        // superclasses up to `android.app.Application`, and any whose name contains `Killer`
        // counts as a hook.
        if (pkgName != "App") return true
        var superClass: Class<*>? = appContext.javaClass.superclass
        while (superClass != null && superClass.name != "android.app.Application") {
            if (superClass.name.contains("Killer")) return true
            superClass = superClass.superclass
        }
        return false
    }


    private fun readSignature(context: Context): String {
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
            // Uses the first signature's character form; a missing package returns an empty
            // string.
            return packageInfo.signatures!![0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return ""
    }


    @JvmStatic
    fun verifyIntegrity(context: Context) {
        try {
            // Takes characters 1045 through 1075 (31 characters) of the signature string. A
            // shorter string throws, and the catch below kills the process.
            val packageName = getVerifiedSignature(context).substring(1045, 1076)
            val packageNameBytes = packageName.toByteArray()
            val signatureBytes = "8262dc32e10035fd98690752b025f0d".toByteArray()
            val now = System.currentTimeMillis()
            // Chooses one of two equivalent comparisons based on the parity of the current time;
            // both kill on a mismatch.
            if (now % 2 == 0L) {
                // every byte of the signature part is compared here, one by one
                val i = packageNameBytes.size - 1
                var j = 0
                while (j <= i) {
                    if (packageNameBytes[j] != signatureBytes[j]) {
                        killProcess()
                        break
                    }
                    j++
                }
            } else {
                // A whole-array comparison that also fails when the lengths differ.
                if (!packageNameBytes.contentEquals(signatureBytes)) {
                    killProcess()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            killProcess()
        }
    }
}
