package app.res;

public final class ColorIds {

    public static final int idFirst;
    public static final int idSecond;
    public static final int idThird;
    public static final int idFourth;

    public static final int unitSelectedBackground;
    public static final int unitSelectedText;
    public static final int unitText;
    public static final int unitUnselectedBackground;

    static {
        idFirst = 2131099921;
        idSecond = 2131099932;
        idThird = 2131099933;
        idFourth = 2131099935;
        unitSelectedBackground = idFirst;
        unitSelectedText = idSecond;
        unitText = idThird;
        unitUnselectedBackground = idFourth;
    }
}
