package subscriptions;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Stand-in for RxJava's Subscriptions under the short name the task base class calls.
 */
public final class SubscriptionFactory {
    private SubscriptionFactory() {
    }

    public static Subscription empty() {
        return Subscriptions.empty();
    }
}
