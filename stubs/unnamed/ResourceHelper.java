package unnamed;

/** Stand-in: AndroidX's ContextCompat under the name ResourceHelper (see ContextCompat). */
public class ResourceHelper extends ContextCompat {
}
