package unnamed;

import com.google.android.gms.common.api.Status;

/** Stand-in for the Play services API call StatusApiAdapter extends: made for a client, it turns a status into a result and runs on a client. */
public abstract class ApiCallBase {

    public final ApiClient client;

    public ApiCallBase(ApiClient client) {
        this.client = client;
    }

    public abstract com.google.android.gms.common.api.Result createResult(Status status);

    public abstract void doExecute(ApiDefinition.Client client) throws Exception;
}
