/*
 * Runs an ApiService request whose result is the Status itself. createResult returns the status
 * unchanged, and doExecute casts the client to ApiRequest and executes its service with a callback
 * bound to this call.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusApiAdapter extends ApiCallBase {

    public StatusApiAdapter(ApiClient client) {
        super(client);
    }

    @Override
    public final com.google.android.gms.common.api.Result createResult(final Status status) {
        return status;
    }

    @Override
    public final void doExecute(ApiDefinition.Client client) {
        ((ApiService) ((ApiRequest) client).getService())
            .execute(new ApiCallback(this), ((ApiRequest) client).getOptions());
    }
}
