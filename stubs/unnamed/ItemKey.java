package unnamed;

/** Stand-in for the ItemKey type the files only name. */
public class ItemKey {
}
