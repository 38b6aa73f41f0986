package app.event;

import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: every posted object goes to the subscribers of its class, on the posting
 * thread unless a subscriber asked for schedulers.
 */
public class EventBusImpl implements EventBus {
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    @Override
    public <T> Subscription subscribe(Class<T> eventClass, Subscriber<T> subscriber) {
        return bus.ofType(eventClass).subscribe(subscriber);
    }

    @Override
    public void unsubscribe(Class<?> eventClass, Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public <T> Subscription subscribeWithHandlers(Class<T> eventClass, Scheduler firstHandler, Scheduler secondHandler, Subscriber<T> subscriber) {
        return bus.ofType(eventClass).subscribeOn(firstHandler).observeOn(secondHandler).subscribe(subscriber);
    }

    @Override
    public void post(Object event) {
        bus.onNext(event);
    }
}
