package unnamed;

/** Stand-in for the hook EventCounter tells of each update; its default's work is not shown. */
public interface UpdateHook {

    UpdateHook DEFAULT = () -> {
        throw new UnsupportedOperationException("UpdateHook.DEFAULT.onUpdate");
    };

    void onUpdate();
}
