package listener;

/**
 * Marks a monitoring service that follows the app's lifecycle.
 */
public interface LifecycleListener {
}
