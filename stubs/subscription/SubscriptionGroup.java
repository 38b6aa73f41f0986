package subscription;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Stand-in for RxJava's CompositeSubscription under the short name the presenters use. Hands on
 * to the real one.
 */
public final class SubscriptionGroup {
    private final CompositeSubscription group = new CompositeSubscription();

    public void add(Subscription subscription) {
        group.add(subscription);
    }

    public void clear() {
        group.clear();
    }
}
