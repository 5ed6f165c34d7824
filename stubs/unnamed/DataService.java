package unnamed;

/**
 * Stand-in for the owner class whose private method DataServiceCall calls; nothing shows what it does, so it
 * throws.
 */
public final class DataService {

    public static Object invoke(DataService service, int id, FunctionInput input) throws Exception {
        throw new UnsupportedOperationException("DataService.invoke");
    }
}
