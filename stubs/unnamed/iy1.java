package unnamed;

/** Stand-in for the measurement part iy1 that ServiceComponent only names. */
public class iy1 {
}
