package unnamed;

/** Stand-in for the measurement part a52 that ServiceComponent only names. */
public class a52 {
}
