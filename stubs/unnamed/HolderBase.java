package unnamed;

/** Stand-in for the holder base EmptyHolder extends; the files show nothing of it. */
public class HolderBase {
}
