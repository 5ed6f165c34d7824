package unnamed;

/** Stand-in for the schedule TagPolicy's default gives: one shared default. */
public final class Schedule {

    public static final Schedule DEFAULT = new Schedule();

    public static Schedule getDefault() {
        return DEFAULT;
    }
}
