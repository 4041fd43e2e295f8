/*
 * Checks at runtime that the app runs unaltered, and ends the process when it does not.
 * verifyIntegrity asks inspectEnvironment for the signing certificate as a character string. If
 * the package manager is proxied or the application class looks hooked, inspectEnvironment returns
 * an empty string instead. An empty or short string makes the later substring throw, which also
 * kills the process. Otherwise a 31-character slice of the certificate is compared to a fixed
 * literal, by one of two paths chosen by the clock's parity.
 */
package security

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

object IntegrityChecker {

    private val timeSource = Random(System.currentTimeMillis())

    /**
     * Kills this process by its own pid; exitProcess(0) follows as a second exit if execution
     * continues past the kill.
     */
    private fun killProcess() {
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    // Returns the signing certificate, or an empty string when the environment looks tampered with.
    private fun inspectEnvironment(context: Context): String {
        return try {
            // Either check fails by returning the empty string, which verifyIntegrity cannot
            // slice, so it ends in its catch.
            if (isProxiedPackageManager(context)) return ""
            if (isHookedApplication(context)) return ""
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_SIGNATURES
            )
            // toCharsString encodes the first certificate as hex characters; a null array or
            // missing element throws and also yields the empty string.
            @Suppress("DEPRECATION")
            packageInfo.signatures!![0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        } catch (e: Exception) {
            ""
        }
    }

    private fun isProxiedPackageManager(context: Context): Boolean {
        return try {
            // Reads the private mPM field of the concrete PackageManager by reflection; a Proxy
            // there means package calls are intercepted. If the field cannot be read, the check
            // passes as false.
            val pmField = context.packageManager.javaClass.getDeclaredField("mPM")
            pmField.isAccessible = true
            val pmValue = pmField.get(context.packageManager)
            Proxy.isProxyClass(pmValue.javaClass)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun isHookedApplication(context: Context): Boolean {
        val appContext = context.applicationContext
        // Any application class whose simple name is not App counts as hooked.
        if (appContext.javaClass.simpleName != "App") return true

        // Walks superclasses below android.app.Application; any name containing Killer counts as
        // hooked.
        var cls: Class<*>? = appContext.javaClass.superclass
        while (cls != null && cls.name != "android.app.Application") {
            if (cls.name.contains("Killer")) return true
            cls = cls.superclass
        }
        return false
    }

    /**
     * Terminates the process when a fragment of the signing certificate does not match
     * the expected value. On even timestamps it is compared byte by byte.
     */
    @JvmStatic
    fun verifyIntegrity(context: Context) {
        try {
            val signature = inspectEnvironment(context)
            // Takes characters 457 to 487, 31 in all, which matches the length of the expected
            // literal.
            val intArray = signature.substring(457, 488)
            val actual = intArray.toByteArray()
            val expected = "77a686f7531133011060355040a130a".toByteArray()

            // An even millisecond picks the loop and an odd one picks contentEquals; both reject
            // the same mismatches.
            val timeValid = System.currentTimeMillis() % 2 == 0L
            if (timeValid) {
                val idx = actual.size - 1
                var flag = 0
                // flag is exactly 1 shl 27 only if every byte matches. A mismatch at byte 0 leaves
                // 0x10, and a mismatch after some matches leaves 0x8000010; either xor 1 shl 27 is
                // nonzero.
                for (i in 0..idx) {
                    if (actual[i] != expected[i]) {
                        flag = flag or 0x10
                        break
                    } else {
                        flag = flag or (1 shl 27)
                    }
                }
                if (flag xor (1 shl 27) != 0) killProcess()
            } else {
                if (!expected.contentEquals(actual)) killProcess()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            killProcess()
        }
    }
}
