package unnamed;

/** Stand-in: AndroidX's ContextCompat under the name PermissionChecker (see ContextCompat). */
public class PermissionChecker extends ContextCompat {
}
