package unnamed;

/** Stand-in for the measurement part b52 that ServiceComponent only names. */
public class b52 {
}
