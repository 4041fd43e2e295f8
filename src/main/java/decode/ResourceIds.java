package decode;

/**
 * String resource ids used by the load error dialog.
 */
public final class ResourceIds {

    /**
     * Raw ids, not R references, so they do not follow regenerated resources.
     */
    public static final int resIdFirst;
    public static final int resIdSecond;
    public static final int resIdThird;

    static {
        resIdFirst = 2131820575;
        resIdSecond = 2131820576;
        resIdThird = 2131820897;
    }

}
