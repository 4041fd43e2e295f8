package app.res;

public final class DrawableIds {

    public static final int idFirst;
    public static final int idSecond;
    public static final int idThird;

    public static final int dialogBackground;
    public static final int unitNormalBg;
    public static final int unitSelectedBg;

    static {
        idFirst = 2131231099;
        idSecond = 2131231100;
        idThird = 2131231101;
        dialogBackground = idFirst;
        unitNormalBg = idSecond;
        unitSelectedBg = idThird;
    }
}
