package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for OpenCensus' Tracestate (io.opencensus:opencensus-api): vendor key/value entries
 * carried with a span, made through a builder.
 */
public final class Tracestate {

    /** One key = value entry. */
    public static final class Entry {
        public final String key;
        public final String value;

        /**
         * Any key and value are taken; OpenCensus rejects ones outside the tracestate syntax.
         */
        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public final List<Entry> entries;

    public Tracestate(List<Entry> entries) {
        this.entries = Collections.unmodifiableList(new ArrayList<>(entries));
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Collects entries; the newest set comes first, as in a tracestate header. */
    public static final class Builder {
        public final List<Entry> entries = new ArrayList<>();

        public Builder set(String key, String value) {
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).key.equals(key)) {
                    entries.remove(i);
                    break;
                }
            }
            entries.add(0, new Entry(key, value));
            return this;
        }

        public Tracestate build() {
            // No 32-entry limit is checked, unlike OpenCensus.
            return new Tracestate(entries);
        }
    }
}
