package unnamed;

/** Stand-in for the PlayItem type the files only name. */
public class PlayItem {
}
