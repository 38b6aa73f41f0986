package inject;

/** Stand-in: another short name of javax.inject.Provider used by some of the Dagger factories. */
public interface ValueProvider<T> extends javax.inject.Provider<T> {
}
