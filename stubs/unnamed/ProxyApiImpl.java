package unnamed;

/** Stand-in for the Play services proxy API implementation AuthProxy creates. */
public class ProxyApiImpl implements ProxyApi {
}
