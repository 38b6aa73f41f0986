/*
 * Checks that RxEventBus delivers a posted event only to subscribers of its exact class. Events of
 * other types and an anonymous subclass of DetailValue are not delivered. Unsubscribing by class
 * stops delivery and marks the subscription unsubscribed.
 */
package app.eventbus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.config.FlagPair;
import app.result.DetailValue;
import rx.Subscription;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class RxEventBusTest {

    @Test
    public void anEventReachesOnlySubscribersOfItsExactClassUntilTheyUnsubscribe() {
        RxEventBus bus = new RxEventBus();
        TestSubscriber<DetailValue> subscriber = new TestSubscriber<>();
        // Immediate schedulers make delivery synchronous, so the assertions need no waiting.
        Subscription subscription = bus.subscribeWithHandlers(DetailValue.class, Schedulers.immediate(), Schedulers.immediate(), subscriber);

        DetailValue event = new DetailValue(new FlagPair());
        bus.post(event);
        bus.post("other event");
        // An anonymous subclass has a different runtime class, so it does not reach DetailValue
        // subscribers.
        bus.post(new DetailValue(new FlagPair()) { });
        bus.unsubscribe(DetailValue.class, subscription);
        bus.post(new DetailValue(new FlagPair()));

        // Exactly one value, the first event, must have arrived.
        subscriber.assertValue(event);
        assertEquals(true, subscription.isUnsubscribed());
    }
}
