package unnamed;

/** Stand-in for the ru2 type that ListenerBridge only names. */
public class ru2 {
}
