package unnamed;

/** Stand-in for javax.inject's Provider under the name the files use: it is that provider. */
public interface Provider<T> extends javax.inject.Provider<T> {
}
