package app.res;

public final class LayoutIds {

    public static final int idFirst;
    public static final int idSecond;
    public static final int idThird;
    public static final int idFourth;

    static {
        idFirst = 2131493042;
        idSecond = 2131493043;
        idThird = 2131493044;
        idFourth = 2131493045;
    }
}
