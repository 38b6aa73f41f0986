package app.di;

/**
 * Stand-in: the short name of javax.inject.Provider that the executor providers implement.
 */
public interface Provider<T> extends javax.inject.Provider<T> {
}
