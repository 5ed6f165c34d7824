package unnamed;

/** Stand-in: AndroidX's ContextCompat under the name SelfPermissionChecker (see ContextCompat). */
public class SelfPermissionChecker extends ContextCompat {
}
