/*
 * Checks at runtime that the app's signing certificate matches an embedded value and ends the
 * process otherwise. verifySignature gets the certificate's character form from readSignature,
 * which returns an empty string instead when the package manager's mPM field is a dynamic proxy or
 * the application class fails the hook checks. A fixed slice of that string is compared with the
 * embedded literal, and any mismatch or exception leads to killProcess.
 */
package app.integrity3

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import kotlin.random.Random

object SignatureGuard {
    private val generator = Random(System.currentTimeMillis())

    /**
     * Kills its own pid, then exits the JVM; the throw only runs if both of those calls return.
     */
    private fun killProcess() {
        Process.killProcess(Process.myPid())
        System.exit(0)
        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    }

    private fun readSignature(context: Context): String {
        // Any exception in the checks or the lookup yields an empty string, which later fails the
        // substring in verifySignature and so also kills the process.
        return try {
            if (isPackageManagerProxied(context)) {
                return ""
            }
            if (hasHookedApplication(context)) {
                return ""
            }
            getSignatureString(context)
        } catch (e: Exception) {
            ""
        }
    }

    // A proxied mPM means the package manager binder has been hooked
    private fun isPackageManagerProxied(context: Context): Boolean {
        try {
            // If mPM is absent or unreadable, the exception is printed and false is returned, so
            // this check passes.
            val field = context.packageManager.javaClass.getDeclaredField("mPM")
            field.isAccessible = true
            val proxyPm = field[context.packageManager]
            return Proxy.isProxyClass(proxyPm.javaClass)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun hasHookedApplication(context: Context): Boolean {

        val app = context.applicationContext
        // The application class must be named exactly App; each superclass up to
        // android.app.Application is then rejected if its name contains Killer.
        if (app.javaClass.simpleName != "App") return true
        var clazz = app.javaClass.superclass
        while (clazz != null) {
            val className = clazz.name
            if (className == "android.app.Application") {
                break
            }
            if (className.contains("Killer")) {
                return true
            }
            clazz = clazz.superclass
        }

        return false
    }

    private fun getSignatureString(context: Context): String {
        return try {
            val packageName = context.packageName
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            // Only the first signature is used, in the hex character form given by toCharsString.
            packageInfo.signatures!![0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    fun verifySignature(context: Context) {

        try {
            val subject = readSignature(context)
            // Takes characters 65 to 95, 31 in all; a string shorter than 96 throws here and ends
            // in killProcess.
            val signature = subject.substring(65, 96)
            val signatureBytes = signature.toByteArray(Charsets.UTF_8)
            val other = "5003070310b30090603550406130243"
            val otherBytes = other.toByteArray(Charsets.UTF_8)
            // Clock parity picks one of two comparisons, which give the same verdict for these two
            // 31-byte arrays.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Every byte is compared on this path too, one by one
                val position = signatureBytes.size - 1
                var result = 134217728
                for (i in 0..position) {
                    if (signatureBytes[i] != otherBytes[i]) {
                        result = 16
                        break
                    }
                }
                // result keeps 134217728 only when no byte differs, so the xor is zero exactly on
                // a match; a mismatch leaves 16 and kills.
                if (result xor 134217728 != 0) {
                    killProcess()
                }
            } else {
                if (!otherBytes.contentEquals(signatureBytes)) {
                    killProcess()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            killProcess()
        }

    }
}
