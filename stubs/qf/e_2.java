package qf;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Stand-in for RxJava 1's Subscriptions under the short name that the code calls; hands on to it.
 */
public final class e_2 {
    /** Subscriptions.unsubscribed(). */
    public static Subscription c() {
        return Subscriptions.unsubscribed();
    }
}
