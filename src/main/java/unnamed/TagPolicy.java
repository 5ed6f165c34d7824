/*
 * Supplies a Schedule and an EmptyRecordFactory. create() returns the one implementation shown,
 * which hands out both classes' defaults and calls EmptyTaskFactory.create while being
 * constructed.
 */
package unnamed;

public abstract class TagPolicy {

    public static final class DefaultImpl extends TagPolicy {
        public DefaultImpl() {
            EmptyTaskFactory.create();
        }

        @Override
        public Schedule getSchedule() {
            return Schedule.getDefault();
        }

        @Override
        public EmptyRecordFactory getStrategy() {
            return EmptyRecordFactory.getDefault();
        }
    }

    public static TagPolicy create() {
        return new DefaultImpl();
    }

    public abstract Schedule getSchedule();

    public abstract EmptyRecordFactory getStrategy();
}
