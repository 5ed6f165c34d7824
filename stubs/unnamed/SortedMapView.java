package unnamed;

/** Stand-in for the sorted map view RequestResult holds; the files only name it. */
public class SortedMapView<K, V> {
}
