package app.cachedb;

/** Values kept in the preferences. */
public class CacheKeys {
    /** The stored gender for male (the health profile stores 0 for female, 1 for male). */
    public static final int GENDER_MALE = 1;
}
