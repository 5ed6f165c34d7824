package unnamed;

/** Stand-in for the measurement part ky1 that ServiceComponent only names. */
public class ky1 {
}
