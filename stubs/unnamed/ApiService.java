package unnamed;

/** Stand-in for the Play services service StatusApiAdapter calls. */
public interface ApiService {

    void execute(ApiCallback callback, Object options);
}
