package unnamed;

/** Stand-in for the Play services ConnectionPhase type that LockedAction only names. */
public class ConnectionPhase {
}
