package unnamed;

/** Stand-in for the measurement request type DataCallable only names. */
public class au1 {
}
