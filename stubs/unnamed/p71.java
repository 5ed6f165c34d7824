package unnamed;

/** Stand-in for the measurement part p71 that ServiceComponent only names. */
public class p71 {
}
