package hooks;

import rx.Observable;
import rx.functions.Func2;
import rx.plugins.RxJavaHooks;

/**
 * Stand-in for RxJava's RxJavaHooks under the short name the task base class calls.
 */
public final class RxHooks {
    private RxHooks() {
    }

    public static void setObservableStartHook(Func2<Observable, Observable.OnSubscribe, Observable.OnSubscribe> hook) {
        RxJavaHooks.setOnObservableStart(hook);
    }
}
