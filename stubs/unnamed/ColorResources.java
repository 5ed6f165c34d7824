package unnamed;

/** Stand-in: AndroidX's ContextCompat under the name ColorResources (see ContextCompat). */
public class ColorResources extends ContextCompat {
}
