package binding;

/**
 * Stand-in for AndroidAnnotations' OnViewChangedListener under the name the generated screens
 * use. They name its method in four ways; each implements one, and the notifier calls all four.
 */
public interface Injectable {
    default void onViewsReady(ViewFinder finder) {
    }

    default void bindViews(ViewFinder finder) {
    }

    default void injectViews(ViewFinder finder) {
    }

    default void onViewChanged(ViewFinder finder) {
    }
}
