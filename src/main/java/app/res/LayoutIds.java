package app.res;

public final class LayoutIds {

    public static final int idFirst;
    public static final int idSecond;
    public static final int idThird;
    public static final int idFourth;

    public static final int bmiFragment;
    public static final int fragmentResult;
    public static final int heightWeightDialog;

    static {
        idFirst = 2131493042;
        idSecond = 2131493043;
        idThird = 2131493044;
        idFourth = 2131493045;
        bmiFragment = idFirst;
        fragmentResult = idSecond;
        heightWeightDialog = idThird;
    }
}
