package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Play services API call StatusApiAdapter extends and the connectionless client
 * enqueues: made for a client, it turns a status into a result (R) and runs on a client (A).
 */
public abstract class ApiCallBase<R extends com.google.android.gms.common.api.Result, A extends PendingRequest.AnyClient> {

    public final ApiClient client;

    public ApiCallBase(ApiClient client) {
        this.client = client;
    }

    public abstract com.google.android.gms.common.api.Result createResult(Status status);

    public abstract void doExecute(ApiDefinition.Client client) throws Exception;
}
