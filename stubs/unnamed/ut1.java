package unnamed;

/** Stand-in for the measurement part ut1 that ServiceComponent only names. */
public class ut1 {
}
