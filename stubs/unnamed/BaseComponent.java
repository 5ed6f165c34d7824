package unnamed;

/** Stand-in for the measurement component base InitializableComponent extends: holds its owner. */
public abstract class BaseComponent {

    public final ComponentImpl owner;

    public BaseComponent(ComponentImpl owner) {
        this.owner = owner;
    }
}
