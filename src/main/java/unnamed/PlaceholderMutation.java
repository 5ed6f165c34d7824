/*
 * Declares no members of its own, so it behaves exactly as ConcreteMutationBase.
 */
package unnamed;

public class PlaceholderMutation extends ConcreteMutationBase {
}
