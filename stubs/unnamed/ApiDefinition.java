package unnamed;

/** Stand-in for the Play services API whose Client StatusApiAdapter runs on. */
public final class ApiDefinition {

    public interface Client {
    }
}
