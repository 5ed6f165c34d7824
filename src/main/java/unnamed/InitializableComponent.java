package unnamed;

/**
 * A component that is initialized exactly once, either through {@link #initialize()} or
 * through {@link #initializeIfNeeded()}.
 */
public abstract class InitializableComponent extends BaseComponent {

    public InitializableComponent(ComponentImpl component) {
        super(component);
        // Registration happens inside the base constructor, before any subclass fields are
        // assigned.
        owner.registerComponent(this);
    }

    //A flag to check if the component has been initialized already.
    public boolean initialized;

    /**
     * Hook run by {@link #initialize()} before the component is marked as initialized.
     */
    public void onInitialize() {

    }

    /**
     * Returns whether the component still has to be initialized through {@link #initialize()}.
     * When false, {@link #initializeIfNeeded()} marks the component as initialized directly.
     *
     * @return true to be initialized, false if not.
     */
    public abstract boolean canInitialize();

    /**
     * Runs {@link #onInitialize()}, notifies the owner and marks the component as initialized.
     * Throws if the component was already initialized.
     */
    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }

        // If onInitialize throws, the owner is not notified and the flag stays false, so
        // initialize can be called again.
        onInitialize();
        owner.onComponentInitialized();
        initialized = true;
    }

    /**
     * Check if the component has been initialized
     * @return true if initialized false otherwise
     */
    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * Throws if the component has not been initialized yet.
     */
    public final void requireInitialized() {
        if (!isInitialized())
            throw new IllegalStateException("Not initialized");
    }

    /**
     * When canInitialize is true this does nothing, leaving initialize to do the work. When false,
     * it marks the component initialized without running onInitialize. It throws if the component
     * was already initialized.
     */
    public final void initializeIfNeeded() {
        if (initialized)
            throw new IllegalStateException("Can't initialize twice");

        if (!canInitialize()) {
            owner.onComponentInitialized();
            initialized = true;
        }
    }

}
