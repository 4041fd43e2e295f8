package app.res;

public final class StringIds2 {

    public static final int idFirst;
    public static final int idSecond;

    public static final int dialogStyle;

    static {
        idFirst = 2131886816;
        idSecond = 2131886817;
        dialogStyle = idFirst;
    }
}
