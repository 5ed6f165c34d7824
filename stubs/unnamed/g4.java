package unnamed;

import androidx.collection.ArrayMap;

/**
 * Stand-in for AndroidX's ArrayMap under the one-letter name g4; it is that map.
 */
public class g4<K, V> extends ArrayMap<K, V> {
}
