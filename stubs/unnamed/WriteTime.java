package unnamed;

/** Stand-in for the WriteTime type that ValueSetMutation only names. */
public class WriteTime {
}
