/*
 * Abstract base whose subclasses each supply a DataSource through getSource.
 */
package unnamed;

public abstract class ResourceProvider {

    public abstract DataSource getSource();

}
