package unnamed;

/**
 * Stand-in for the generated value class of OpenCensus' TagKey that TagKey.create makes: holds the
 * name and compares by it.
 */
public final class TagKeyImpl extends TagKey {

    public final String name;

    public TagKeyImpl(String name) {
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagKey && name.equals(((TagKey) o).getName());
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "TagKey{name=" + name + "}";
    }
}
