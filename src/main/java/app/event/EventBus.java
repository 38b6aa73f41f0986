package app.event;

import rx.Subscription;
import rx.Scheduler;
import rx.Subscriber;

/**
 * Takes the event class as well as the subscription that subscribe returned.
 */
public interface EventBus {
    <T> Subscription subscribe(Class<T> eventClass, Subscriber<T> subscriber);

    void unsubscribe(Class<?> eventClass, Subscription subscription);

    /** subscribe, under the name the dialogs' result listeners use. */
    default <T> Subscription register(Class<T> eventClass, Subscriber<T> subscriber) {
        return subscribe(eventClass, subscriber);
    }

    /** unsubscribe, under the name the dialogs' result listeners use. */
    default void unregister(Class<?> eventClass, Subscription subscription) {
        unsubscribe(eventClass, subscription);
    }

    <T> Subscription subscribeWithHandlers(Class<T> eventClass, Scheduler firstHandler, Scheduler secondHandler, Subscriber<T> subscriber);

    /**
     * Takes any object; no event type is fixed by this signature.
     */
    void post(Object event);
}
