package inject;

/** Stand-in: another short name of javax.inject.Provider used by some of the Dagger factories. */
public interface DependencyProvider<T> extends javax.inject.Provider<T> {
}
