package unnamed;

/** Stand-in: AndroidX's ContextCompat under the name ColorResolver (see ContextCompat). */
public class ColorResolver extends ContextCompat {
}
