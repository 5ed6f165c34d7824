/*
 * Abstract base whose subclasses each supply a ResourceProvider through obtainResult.
 */
package unnamed;

public abstract  class BaseFactory {

    public abstract ResourceProvider obtainResult();

}
