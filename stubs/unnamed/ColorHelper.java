package unnamed;

/** Stand-in: AndroidX's ContextCompat under the name ColorHelper (see ContextCompat). */
public class ColorHelper extends ContextCompat {
}
