package unnamed;

/** Stand-in for the ItemHolder type the files only name. */
public class ItemHolder {
}
