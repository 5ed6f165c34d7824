package unnamed;

/** Stand-in for the Play services callback StatusApiAdapter hands the service: the call it reports to. */
public class ApiCallback {

    public final StatusApiAdapter call;

    public ApiCallback(StatusApiAdapter call) {
        this.call = call;
    }
}
