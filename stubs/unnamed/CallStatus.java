package unnamed;

/** Stand-in for gRPC's Status as ProtoUtils uses it: a code, a description and a cause, thrown as an exception. */
public final class CallStatus {

    public static final CallStatus INTERNAL = new CallStatus("INTERNAL", null, null);

    public final String code;
    public final String description;
    public final Throwable cause;

    public CallStatus(String code, String description, Throwable cause) {
        this.code = code;
        this.description = description;
        this.cause = cause;
    }

    public CallStatus withDescription(String description) {
        return new CallStatus(code, description, cause);
    }

    public CallStatus withCause(Throwable cause) {
        return new CallStatus(code, description, cause);
    }

    public RuntimeException asException() {
        // Returns an IllegalStateException, where gRPC's Status.asException returns a
        // StatusException.
        return new IllegalStateException(description == null ? code : code + ": " + description, cause);
    }
}
