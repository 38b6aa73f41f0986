/*
 * Checks two subscription holders. A serial subscription unsubscribes the one it replaces. Once it
 * is unsubscribed itself, it rejects and at once unsubscribes any new one. A cancellable
 * subscription runs its action on the first unsubscribe only and swallows the action's exception.
 */
package app.subscriptions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class SerialSubscriptionTest {

    @Test
    public void replacingReleasesThePreviousAndAfterUnsubscribeEveryNewOneIsReleasedAtOnce() {
        Subscription first = Subscriptions.empty();
        Subscription second = Subscriptions.empty();
        SerialSubscription serial = new SerialSubscription(first);

        assertTrue(serial.replaceSubscription(second));
        assertTrue(first.isUnsubscribed());
        assertFalse(second.isUnsubscribed());

        serial.unsubscribe();
        assertTrue(second.isUnsubscribed());
        assertTrue(serial.isUnsubscribed());
        assertTrue(serial.getSubscription().isUnsubscribed());

        Subscription late = Subscriptions.empty();
        // Once the holder is unsubscribed, setting returns false and unsubscribes the new
        // subscription straight away.
        assertFalse(serial.setSubscription(late));
        assertTrue(late.isUnsubscribed());
    }

    @Test
    public void cancellableRunsOnceAndItsErrorIsNotRethrown() {
        int[] calls = {0};
        CancellableSubscription subscription = new CancellableSubscription(() -> {
            calls[0]++;
            throw new IllegalStateException("cancel failed");
        });

        subscription.unsubscribe();
        // The second call must not run the action again, and the first call's exception must not
        // reach the test.
        subscription.unsubscribe();

        assertTrue(subscription.isUnsubscribed());
        assertTrue(calls[0] == 1);
    }
}
