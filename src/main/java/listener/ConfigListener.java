package listener;

/**
 * Marks a monitoring service that follows the monitoring config.
 */
public interface ConfigListener {
}
