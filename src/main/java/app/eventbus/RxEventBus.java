/*
 * Publishes any object to subscribers through one shared serialized PublishSubject, so each
 * subscriber sees only events posted after it subscribed. Two subscribe paths filter that stream
 * differently. Every Subscription they return is filed under the event class name in
 * subscriptionsByClass, where unsubscribe finds and releases it. A class's container is dropped
 * once it holds no subscriptions.
 */
package app.eventbus;

import androidx.annotation.NonNull;

import java.util.HashMap;

import app.event.EventBus;
import app.order2.Logger3;
import app.scheduler.SchedulerProvider;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;
import rx.subjects.SerializedSubject;
import rx.subjects.PublishSubject;

public class RxEventBus implements EventBus {

    /**
     * Keyed by Class.getName(); every read and write of this map happens inside a synchronized
     * block on the map itself.
     */
    private final HashMap<String, rx.subscriptions.CompositeSubscription> subscriptionsByClass = new HashMap<>(32);
    private SerializedSubject<Object, Object> subject;

    public RxEventBus() {
        // SerializedSubject lets post be called from several threads at once without breaking the
        // subject's one-onNext-at-a-time rule.
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    // subscriptions are grouped per event class so they can be released together
    private void addSubscription(@NonNull Class<?> clazz, @NonNull Subscription subscription) {
        String key = clazz.getName();
        rx.subscriptions.CompositeSubscription cs;
        synchronized (this.subscriptionsByClass) {
            cs = this.subscriptionsByClass.get(key);
            if (cs == null) {
                cs = new rx.subscriptions.CompositeSubscription();
                this.subscriptionsByClass.put(key, cs);
            }
        }

        // Added outside the map lock; CompositeSubscription does its own locking.
        cs.add(subscription);
    }

    @Override
    public <T> Subscription subscribe(Class<T> clazz, Subscriber<T> action) {
        // ofType matches instances of the class or any subclass. Because the subject is hot,
        // events arrive on the thread that calls post, and subscribeOn only moves the subscribe
        // call to the io scheduler. onBackpressureBuffer queues events the subscriber has not yet
        // requested.
        Subscription subscribe = eventsOf(clazz).onBackpressureBuffer()
            .subscribe(action);
        addSubscription(clazz, subscribe);
        return subscribe;
    }

    @Override
    public void unsubscribe(@NonNull Class<?> eventType, @NonNull Subscription subscription) {
        if (subscriptionsByClass == null) {
            return;
        }

        String key = eventType.getName();
        synchronized (subscriptionsByClass) {
            rx.subscriptions.CompositeSubscription cs = subscriptionsByClass.get(key);
            if (cs != null) {
                // CompositeSubscription.remove also unsubscribes the subscription it removes.
                cs.remove(subscription);
                // The entry is removed once cs.hasSubscriptions() returns false, so a later
                // subscribe for that class creates a fresh container.
                if (!cs.hasSubscriptions()) {
                    cs.unsubscribe();
                    subscriptionsByClass.remove(key);
                }
            }
        }
    }

    @Override
    public <T> Subscription subscribeWithHandlers(final Class<T> clazz, Scheduler subscribeOn, Scheduler observeOn, Subscriber<T> action) {
        Subscription subscription = subject.filter(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object event) {
                // Matches the exact class name only, unlike ofType in subscribe, so subclass
                // events are not delivered here; null events are dropped.
                return (event != null && event.getClass().getName().equals(clazz.getName()));
            }
        }).map(new Func1<Object, T>() {
            @Override
            public T call(Object event) {
                return (T) event;
            }
        })
            .subscribeOn(subscribeOn)
            .observeOn(observeOn)
            .subscribe(action);

        addSubscription(clazz, subscription);

        return subscription;
    }

    @Override
    public void post(Object event) {
        Logger3.log("[event][bus]: " + event.getClass().getName());
        subject.onNext(event);
    }

    private <T> Observable<T> eventsOf(Class<T> eventType) {
        return subject.ofType(eventType)
            .subscribeOn(SchedulerProvider.io());
    }
}
