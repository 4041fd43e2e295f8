/*
 * Checks at runtime that the app's signing certificate matches an expected fragment and ends the
 * process if it does not. verifySignature calls checkedSignature, which returns an empty string
 * when the package manager is proxied or the Application class is unexpected, and otherwise the
 * first signature as text. A 31-character slice of that text is compared with a fixed 31-character
 * pattern, and any mismatch or exception leads to killApp.
 */
package app.integrity4

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random

class AntiTamper private constructor() {

    companion object {

        private val generator = Random(System.currentTimeMillis())

        val instance = AntiTamper()

        @JvmStatic
        fun verifySignature(context: Context) {
            try {
                val signature = instance.checkedSignature(context)
                val subSignature = "731133011060355040b130a61626973"
                // An empty or short signature makes substring throw, and the catch below turns
                // that into killApp, so every rejection in checkedSignature ends the process.
                val sigBytes = signature.substring(507, 538).toByteArray(Charsets.UTF_8)
                val pattBytes = subSignature.toByteArray(Charsets.UTF_8)
                // The whole slice is compared, on about half of the runs byte by byte
                if (System.currentTimeMillis() % 2 == 0L) {
                    val eq = sigBytes.lastIndex.let {
                        for (i in 0 .. it) { if (sigBytes[i] != pattBytes[i]) return@let false }
                        return@let true
                    }
                    if (!eq) instance.killApp()
                    return
                }
                // Arrays.equals also compares lengths; both arrays hold 31 bytes because the
                // signature text is ASCII.
                if (!Arrays.equals(pattBytes, sigBytes)) instance.killApp()
            } catch (e: Exception) {
                e.printStackTrace()
                instance.killApp()
            }
        }

    }

    private fun checkedSignature(context: Context): String {
        return try {
            if (isPackageManagerHooked(context)) return ""
            if (isInjectedApplication(context)) return ""
            fetchSignature(context)
        } catch (e: Exception) {
            ""
        }
    }

    private fun isPackageManagerHooked(context: Context) : Boolean {
        try {
            val pm = context.packageManager
            // Reads the private mPM field of the concrete PackageManager by reflection; if the
            // field is missing, the exception is printed and the check returns false.
            val mPmField = pm.javaClass.getDeclaredField("mPM")
            mPmField.isAccessible = true
            val pmProxy = mPmField[context.packageManager]
            val `class`: Class<Any> = pmProxy.javaClass
            // A java.lang.reflect.Proxy here means package-service calls go through an
            // InvocationHandler.
            if (Proxy.isProxyClass(`class`)) return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun isInjectedApplication(context: Context): Boolean {
        val currentApp = context.applicationContext
        // Only a class whose simple name is exactly "App" passes, and any ancestor below
        // android.app.Application whose name contains "Killer" also fails.
        if (currentApp.javaClass.simpleName != "App") return true
        var parentClass: Class<*>? = currentApp.javaClass.superclass
        while (parentClass != null && parentClass.name != "android.app.Application") {
            if (parentClass.name.contains("Killer")) return true
            parentClass = parentClass.superclass
        }
        return false
    }

    private fun fetchSignature(context: Context): String {
        val pm = context.packageManager
        val info: PackageInfo
        try {
            info = pm.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES)
            val signatures = info.signatures
            // Only the first signature is used, and toCharsString gives its hex text.
            return signatures!![0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return ""
    }

    private fun killApp() {
        // exit(0) follows in case killProcess returns.
        Process.killProcess(Process.myPid())
        java.lang.System.exit(0)
        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    }
}
