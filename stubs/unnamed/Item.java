package unnamed;

/** Stand-in for the Item type the files only name. */
public class Item {
}
