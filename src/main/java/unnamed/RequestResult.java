/*
 * Pairs a status code with a sorted map view of records, held in two final fields and read through
 * getters.
 */
package unnamed;

public final class RequestResult {
    public final int statusCode;
    public final SortedMapView<RecordKey, RecordValue> payload;

    public RequestResult(int code, SortedMapView<RecordKey, RecordValue> data) {
        this.statusCode = code;
        this.payload = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public SortedMapView<RecordKey, RecordValue> getPayload() {
        return payload;
    }
}
