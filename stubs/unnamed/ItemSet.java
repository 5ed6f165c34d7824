package unnamed;

/** Stand-in for the generic item set PageState holds; the files only name it. */
public class ItemSet<T> {
}
