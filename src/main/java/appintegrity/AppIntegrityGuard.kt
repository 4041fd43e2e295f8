/*
 * Checks the app's signing certificate at runtime and ends the process if it does not match.
 * getVerifiedSignature returns an empty string when the package manager's internal binder is a
 * dynamic proxy, when the Application class fails the name checks, or when any read fails.
 * Otherwise it returns the first signature as a hex string. verifyIntegrity compares a fixed
 * 31-character slice of that string with a stored constant. Any mismatch or exception, including
 * slicing a too-short string, kills the process.
 */
package appintegrity

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

/**
 * 应用软件完整性保护类
 */
@Suppress("unused")
object AppIntegrityGuard {
    private val random = Random(System.currentTimeMillis())

    /**
     * 结束进程
     */
    private fun killProcess() {
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * 获取经过验证的签名
     * @return 如果存在风险，将返回空白的字符串
     */
    private fun getVerifiedSignature(context: Context): String {
        try {
            if (isProxiedPackageManager(context)) {
                return ""
            }
            if (isSuspiciousApp(context)) {
                return ""
            }

            return readSignature(context)
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * 验证 packageManager 是否被代理
     *
     * @return true: 代理 packageManager, false:未代理 packageManger
     */
    private fun isProxiedPackageManager(context: Context): Boolean {
        try {
            val packageManager = context.packageManager
            // Reflection reads the private "mPM" field of the package manager implementation. If
            // the field is missing, the exception is caught and the method reports not proxied.
            val classField = packageManager.javaClass.getDeclaredField("mPM")
            classField.isAccessible = true
            val classObject = classField.get(packageManager)

            // Proxy.isProxyClass is true only for classes generated by java.lang.reflect.Proxy.
            if (Proxy.isProxyClass(classObject.javaClass)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 验证是否是可疑的APP
     *
     * 通过 Application 对象的类名和继承关系判断
     *
     * @return true: 可疑的APP，false:正常的APP
     */
    private fun isSuspiciousApp(context: Context): Boolean {
        val applicationContext = context.applicationContext
        val applicationClassName = applicationContext.javaClass.simpleName
        // The simple name must be exactly "App", so any other Application subclass counts as
        // suspicious.
        if (applicationClassName != "App") {
            // Application 类名不是 App
            return true
        }
        var superClass: Class<*>? = applicationContext.javaClass.superclass
        // The walk stops at android.app.Application. If that class never appears, it stops at the
        // top of the chain when superclass becomes null.
        while (superClass != null && superClass.name != "android.app.Application") {
            val superClassName = superClass.name
            if (superClassName.contains("Killer")) {
                // 父类包含了 Killer 字样
                return true
            }
            superClass = superClass.superclass
        }

        return false
    }

    /**
     * 读取签名
     */
    private fun readSignature(context: Context): String {
        try {
            val packageManager: PackageManager = context.packageManager
            val instance = packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            // Only the first signer is read. A null array throws NullPointerException, which
            // getVerifiedSignature catches and turns into an empty string.
            val signature = instance.signatures!![0]
            // toCharsString gives two hex characters per signature byte.
            return signature.toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }
    }

    @JvmStatic
    fun verifyIntegrity(context: Context) {
        try {
            // 保护软件完整性
            val signature = getVerifiedSignature(context)

            // 截取签名指定范围的字符
            val subSignature = signature.substring(638, 669).toByteArray()

            // 最初的签名
            val originSignature = "818902818100d4986acf08aaa3abbf0".toByteArray()

            // Every byte must match, on even milliseconds byte by byte.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Set at the first differing byte, after which the loop stops.
                var boo = false
                for (index in subSignature.indices) {
                    if (subSignature[index] != originSignature[index]) {
                        boo = true
                        break
                    }
                }

                if (boo) {
                    killProcess()
                }
            } else {
                // contentEquals also requires the two arrays to have the same length.
                if (!originSignature.contentEquals(subSignature)) {
                    killProcess()
                }
            }
        } catch (e: Exception) {
            // Any failure ends the process. For example, a signature shorter than 669 characters
            // makes substring throw.
            e.printStackTrace()
            killProcess()
        }
    }
}
