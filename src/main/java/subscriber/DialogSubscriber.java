package subscriber;

import app.order2.Logger3;
import rx.Subscriber;

/**
 * A subscriber for a screen's one-off results: the screen overrides what it handles; an error it
 * leaves alone is logged.
 */
public abstract class DialogSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger3.logError(e);
    }

    @Override
    public void onNext(T t) {
    }
}
