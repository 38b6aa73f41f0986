package qf;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Stand-in for RxJava 1's CompositeSubscription under the short name that the code calls; hands on
 * to it.
 */
public final class b_2 {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /** add(subscription). */
    public void a(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /** unsubscribe(). */
    public void b() {
        subscriptions.unsubscribe();
    }

    /** hasSubscriptions(). */
    public boolean c() {
        return subscriptions.hasSubscriptions();
    }

    /** remove(subscription). */
    public void d(Subscription subscription) {
        subscriptions.remove(subscription);
    }
}
