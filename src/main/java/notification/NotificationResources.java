package notification;

/**
 * Icons of the app's notifications: the stop action of the host service's notification uses the
 * platform's close icon.
 */
public final class NotificationResources {
    public static final int smallIcon = android.R.drawable.ic_menu_close_clear_cancel;

    private NotificationResources() {
    }
}
