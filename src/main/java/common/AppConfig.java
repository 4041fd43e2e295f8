package common;

/** Build-time choices of the workout screen. */
public class AppConfig {
    /** true: the coach-tip button says the next tip; false: it switches the spoken tips on and off. */
    public static boolean useTts = false;
}
