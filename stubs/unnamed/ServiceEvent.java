package unnamed;

/** Stand-in for the Play services event that an API client is told of (the connectionless client ignores it). */
public class ServiceEvent {
}
