/*
 * A mutable static flag, false unless code sets it at run time.
 */
package app.config;

/** Build-wide switches; isDebug shortens the remote-config fetch interval. */
public class AppConfig {
    public static boolean isDebug = false;
}
