/*
 * Adapts an rx Cancellable into a Subscription by holding it in an atomic reference, where null
 * means unsubscribed. Unsubscribing claims the cancellable with getAndSet so cancel runs at most
 * once even when several threads call unsubscribe together.
 */
package app.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.plugins.RxJavaHooks;

import rx.Subscription;
import rx.functions.Cancellable;

public final class CancellableSubscription extends AtomicReference<Cancellable> implements Subscription {
    private static final long serialVersionUID = 5718521705281392066L;

    public CancellableSubscription(Cancellable cancellable) {
        super(cancellable);
    }

    @Override
    public boolean isUnsubscribed() {
        return get() == null;
    }

    @Override
    public void unsubscribe() {
        // Cheap early exit when already unsubscribed, avoiding a write to the atomic reference.
        if (get() == null) {
            return;
        }
        // Only the caller that swaps out a non-null value goes on to cancel; a racing caller sees
        // null here and returns.
        Cancellable andSet = getAndSet(null);
        if (andSet == null) {
            return;
        }
        try {
            andSet.cancel();
        } catch (Exception e) {
            rx.exceptions.Exceptions.throwIfFatal(e);
            RxJavaHooks.onError(e);
        }
    }
}
