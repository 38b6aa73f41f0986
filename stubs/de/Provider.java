package de;

/** Stand-in: another short name of javax.inject.Provider used by some of the Dagger factories. */
public interface Provider<T> extends javax.inject.Provider<T> {
}
