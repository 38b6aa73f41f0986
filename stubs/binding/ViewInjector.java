package binding;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for AndroidAnnotations' OnViewChangedNotifier under the name and the several method
 * names that the generated screens use: the static ones swap the current notifier or register a
 * listener on it, the instance ones tell the registered listeners that the views are set.
 */
public class ViewInjector {
    private static ViewInjector current;
    private final Set<Injectable> listeners = new LinkedHashSet<>();

    public static ViewInjector replaceCurrent(ViewInjector injector) {
        ViewInjector previous = current;
        current = injector;
        return previous;
    }

    public static ViewInjector swap(ViewInjector injector) {
        return replaceCurrent(injector);
    }

    public static ViewInjector setCurrent(ViewInjector injector) {
        return replaceCurrent(injector);
    }

    public static ViewInjector swapCurrent(ViewInjector injector) {
        return replaceCurrent(injector);
    }

    public static ViewInjector replace(ViewInjector injector) {
        return replaceCurrent(injector);
    }

    public static void register(Injectable listener) {
        if (current != null) {
            current.listeners.add(listener);
        }
    }

    public static void registerListener(Injectable listener) {
        register(listener);
    }

    public static void registerInjectable(Injectable listener) {
        register(listener);
    }

    public static void injectExtras(Injectable listener) {
        register(listener);
    }

    public void notifyViewChanged(ViewFinder views) {
        for (Injectable listener : listeners) {
            listener.onViewsReady(views);
            listener.bindViews(views);
            listener.injectViews(views);
            listener.onViewChanged(views);
        }
    }

    public void notifyViewsChanged(ViewFinder views) {
        notifyViewChanged(views);
    }

    public void notifyViews(ViewFinder views) {
        notifyViewChanged(views);
    }

    public void bind(ViewFinder views) {
        notifyViewChanged(views);
    }

    public void inject(ViewFinder views) {
        notifyViewChanged(views);
    }
}
