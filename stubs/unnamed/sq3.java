package unnamed;

/** Stand-in for the sq3 type that ListenerRunnable only names. */
public class sq3 {
}
