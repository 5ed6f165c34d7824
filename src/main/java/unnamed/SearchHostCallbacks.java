package unnamed;

/**
 * Marks the home screen (MotherActivity) as the host of the tab fragments; each tab fragment
 * keeps its host under this type when it is attached.
 */
public interface SearchHostCallbacks {
}
