package binding;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for AndroidAnnotations' OnViewChangedNotifier under the name the generated screens
 * use: the static calls swap the current notifier or register a listener on it; notifyViewChanged
 * tells this notifier's listeners that the views are set.
 */
public class OnViewChangedNotifier {
    private static OnViewChangedNotifier currentNotifier;
    private final Set<OnViewChangedListener> listeners = new LinkedHashSet<>();

    public static OnViewChangedNotifier replaceNotifier(OnViewChangedNotifier notifier) {
        OnViewChangedNotifier previous = currentNotifier;
        currentNotifier = notifier;
        return previous;
    }

    public static void registerOnViewChangedListener(OnViewChangedListener listener) {
        if (currentNotifier != null) {
            currentNotifier.listeners.add(listener);
        }
    }

    public void notifyViewChanged(HasViews hasViews) {
        for (OnViewChangedListener listener : listeners) {
            listener.onViewChanged(hasViews);
        }
    }
}
