package unnamed;

/** Stand-in for the Event2 type that ElapsedCounter only names. */
public class Event2 {
}
