/*
 * Declares static constants for the proxy API: the API descriptor is built from the client key and
 * builder declared above it, so those must be initialized first. One shared ProxyApi
 * implementation is also held here.
 */
package unnamed;

public final class AuthProxy {
  public static final GoogleApi.ClientKey<AuthProxyClient> CLIENT_KEY = new GoogleApi.ClientKey<>();
  public static final GoogleApi.ClientBuilder<AuthProxyClient, AuthProxyOptions> CLIENT_BUILDER = new ClientFactory();
  public static final GoogleApi<AuthProxyOptions> API =
      new GoogleApi<>("Auth.PROXY_API", CLIENT_BUILDER, CLIENT_KEY);
  public static final ProxyApi PROXY_API_IMPL = new ProxyApiImpl();
}
