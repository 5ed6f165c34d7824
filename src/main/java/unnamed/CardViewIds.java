package unnamed;

public final class CardViewIds {
    public static final int CardView;
    public static final int CardView_Dark = 2131886305;
    public static final int CardView_Light = 2131886306;
    public static final int Base_CardView = 2131886103;

    static {
        CardView = 2131886304;
    }
}
