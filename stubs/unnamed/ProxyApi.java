package unnamed;

/** Stand-in for the Play services proxy API AuthProxy names. */
public interface ProxyApi {
}
