/*
 * Holds one swappable current Subscription in an atomic reference, with Unsubscribed.INSTANCE as a
 * terminal marker. Once the marker is set, it stays: any later subscription offered to
 * setSubscription or replaceSubscription is unsubscribed at once, and the call returns false. Both
 * setters swap with a compare-and-set loop, so concurrent updates never lose a value. The two
 * setters differ only in whether the displaced subscription is unsubscribed.
 */
package app.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.subscriptions.Subscriptions;

import rx.Subscription;
import rx.internal.subscriptions.Unsubscribed;

public final class SerialSubscription extends AtomicReference<Subscription> implements Subscription {
    private static final long serialVersionUID = 995205034283130269L;

    public SerialSubscription() {
    }

    public SerialSubscription(Subscription subscription) {
        // lazySet is enough here because the object is not yet visible to other threads during
        // construction.
        lazySet(subscription);
    }

    @Override
    public boolean isUnsubscribed() {
        return get() == Unsubscribed.INSTANCE;
    }

    public Subscription getSubscription() {
        Subscription current = super.get();
        // After unsubscribe, Subscriptions.unsubscribed() is returned instead of the marker object.
        return current == Unsubscribed.INSTANCE ? Subscriptions.unsubscribed() : current;
    }

    // Swaps in the new subscription without unsubscribing the previous one
    public boolean setSubscription(Subscription next) {
        Subscription current;
        do {
            // The loop retries whenever another thread changed the reference between this read and
            // the compare-and-set.
            current = get();
            if (current == Unsubscribed.INSTANCE) {
                if (next != null) {
                    next.unsubscribe();
                }
                return false;
            }
        } while (!compareAndSet(current, next));
        return true;
    }

    // Swaps in the new subscription and unsubscribes the previous one
    public boolean replaceSubscription(Subscription next) {
        Subscription current;
        do {
            current = get();
            if (current == Unsubscribed.INSTANCE) {
                if (next != null) {
                    next.unsubscribe();
                }
                return false;
            }
        } while (!compareAndSet(current, next));
        // Unsubscribing happens after the loop, so only the value actually displaced by this
        // caller's successful swap is unsubscribed, and a null slot is skipped.
        if (current != null) {
            current.unsubscribe();
        }
        return true;
    }

    @Override
    public void unsubscribe() {
        Subscription previous;
        Subscription current = get();
        Unsubscribed unsubscribed = Unsubscribed.INSTANCE;
        // getAndSet makes exactly one caller receive the live subscription; a caller that finds
        // the slot empty or already marked does nothing.
        if (current == unsubscribed || (previous = getAndSet(unsubscribed)) == null || previous == unsubscribed) {
            return;
        }
        previous.unsubscribe();
    }
}
