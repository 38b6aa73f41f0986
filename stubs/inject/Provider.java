package inject;

/**
 * Stand-in for javax.inject.Provider under the short name that the project's hand-wired Dagger
 * graphs use. It extends the other names that the factories use for the same type, so a provider
 * field can be handed to any factory.
 */
public interface Provider<T> extends DependencyProvider<T>, ValueProvider<T>, de.Provider<T>, dagger.internal.Factory<T>,
        app.di.Provider<T> {
}
