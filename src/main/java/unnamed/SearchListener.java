package unnamed;

/**
 * Marks a tab fragment of the home screen; MotherActivity keeps the fragment attached last under
 * this type (its dialogHolder).
 */
public interface SearchListener {
}
