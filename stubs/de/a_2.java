package de;

/** Stand-in: the short name of Dagger's Factory (a javax.inject.Provider) used by some factories. */
public interface a_2<T> extends javax.inject.Provider<T> {
}
