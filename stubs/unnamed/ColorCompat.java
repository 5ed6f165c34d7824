package unnamed;

/** Stand-in: AndroidX's ContextCompat under the name ColorCompat (see ContextCompat). */
public class ColorCompat extends ContextCompat {
}
