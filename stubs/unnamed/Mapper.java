package unnamed;

/**
 * Stand-in for Play services' task Continuation under the name the files use: maps a finished
 * task to a value.
 */
public interface Mapper {

    Object call(FunctionInput input) throws Exception;
}
