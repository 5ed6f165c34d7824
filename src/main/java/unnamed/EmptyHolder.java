/*
 * A HolderBase subclass that adds no members or behaviour.
 */
package unnamed;

public class EmptyHolder extends HolderBase {

}
