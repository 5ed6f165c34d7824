package unnamed;

/** Stand-in for the Play services ControllerBridge type that ConnectionStateListener only names. */
public class ControllerBridge {
}
