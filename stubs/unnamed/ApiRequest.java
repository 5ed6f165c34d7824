package unnamed;

/** Stand-in for the Play services client StatusApiAdapter casts to: its service and options. */
public interface ApiRequest {

    Object getService();

    Object getOptions();
}
