package unnamed;

/** Stand-in for the CallbackResult type the files only name. */
public class CallbackResult {
}
