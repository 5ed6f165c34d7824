package unnamed;

/**
 * Stand-in for the measurement component that ServiceComponent and InitializableComponent wrap:
 * the members they call, under their one-letter names.
 */
public interface ComponentImpl extends ServiceContext {

    void registerComponent(Object component);

    void onComponentInitialized();

    void r();

    void s();

    ut1 Q();

    iy1 H();

    k42 G();

    SettingsStore A();

    b52 x();
}
