package unnamed;

/** Stand-in for the measurement part k42 that ServiceComponent only names. */
public class k42 {
}
