/*
 * Process-wide holder for the application Context.
 */
package appcontext

import android.annotation.SuppressLint
import android.content.Context

/**
 * 持有 App 的上下文
 */
@Suppress("MemberVisibilityCanBePrivate")
@SuppressLint("StaticFieldLeak")
object AppContextHolder {

    /**
     * This must be assigned before it is first read. Otherwise lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

}
