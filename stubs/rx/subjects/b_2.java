package rx.subjects;

/**
 * Stand-in for RxJava 1's PublishSubject under the short name that the code uses: a Subject that
 * hands every call on to a PublishSubject.
 */
public final class b_2<T> extends Subject<T, T> {
    private final PublishSubject<T> subject;

    private b_2(PublishSubject<T> subject) {
        super(subscriber -> subject.unsafeSubscribe(subscriber));
        this.subject = subject;
    }

    /** PublishSubject.create(). */
    public static <T> b_2<T> S0() {
        return new b_2<>(PublishSubject.<T>create());
    }

    @Override
    public boolean hasObservers() {
        return subject.hasObservers();
    }

    @Override
    public void onNext(T value) {
        subject.onNext(value);
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }

    @Override
    public void onCompleted() {
        subject.onCompleted();
    }
}
