package ye;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for AndroidAnnotations' OnViewChangedNotifier under its short names: c swaps the
 * current notifier, b registers a listener on it, a tells its listeners that the views are set.
 */
public class c_2 {
    private static c_2 current;
    private final Set<b_2> listeners = new LinkedHashSet<>();

    public static c_2 c(c_2 notifier) {
        c_2 previous = current;
        current = notifier;
        return previous;
    }

    public static void b(b_2 listener) {
        if (current != null) {
            current.listeners.add(listener);
        }
    }

    public void a(a_2 views) {
        for (b_2 listener : listeners) {
            listener.Q0(views);
        }
    }
}
