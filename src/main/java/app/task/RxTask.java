package app.task;

import java.util.concurrent.Executor;

import hooks.RxHooks;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func2;

import schedulers.SchedulerFactory;
import subscriptions.SubscriptionFactory;

import app.order2.Logger3;
import executor.SchedulerProvider;

public abstract class RxTask<T> {

    public static final LoggingSubscriber loggingSubscriber = new LoggingSubscriber();

    public static final rx.Observer DEFAULT_SUBSCRIBER = loggingSubscriber;

    private static final TaskNameFunction taskNameFunction;

    static {
        taskNameFunction = new TaskNameFunction("null");
        RxHooks.setObservableStartHook(taskNameFunction);
    }

    private final Executor executor;
    private final SchedulerProvider scheduler;

    /**
     * Starts as an empty subscription, so calling cancel2 or restart before any run does not hit
     * null.
     */
    private Subscription subscription = SubscriptionFactory.empty();

    protected RxTask(Executor executor, SchedulerProvider provider) {
        this.executor = executor;
        this.scheduler = provider;
    }

    private Observable<T> prepareTask() {
        // The function is static, so every task shares this name and it holds whichever task was
        // prepared last.
        taskNameFunction.setName(this.getClass().getName());
        return createTask();
    }

    /** Names the running stream after this task, for a task that builds its stream from others. */
    protected void prepare() {
        taskNameFunction.setName(this.getClass().getName());
    }

    public Subscription executeWith(Subscriber<T> subscriber) {
        // Overwrites the stored subscription without unsubscribing the previous one; resubscribe
        // with true stops it first.
        subscription = prepareTask()
                .subscribeOn(SchedulerFactory.fromExecutor(executor))
                .observeOn(scheduler.getScheduler())
                .subscribe(subscriber);
        return subscription;
    }

    public Subscription resubscribe(Subscriber<T> subscriber, boolean unsubscribeFirst) {
        if (unsubscribeFirst && subscription != null) {
            Logger3.log("[task][unsubscribe]: " + this.getClass().getName());
            subscription.unsubscribe();
        }
        return executeWith(subscriber);
    }

    public Subscription execute() {
        Logger3.log("[task][execute]: " + this.getClass().getName());
        // The shared subscriber only logs errors, and values and completion are dropped.
        subscription = prepareTask()
                .subscribeOn(SchedulerFactory.fromExecutor(executor))
                .observeOn(scheduler.getScheduler())
                .subscribe(loggingSubscriber);
        return subscription;
    }

    public Subscription restart(boolean unsubscribeFirst) {
        if (unsubscribeFirst && subscription != null) {
            subscription.unsubscribe();
        }
        return execute();
    }

    public void cancel2() {
        // Skips a subscription that is already unsubscribed, so repeated calls are harmless.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /** executeWith, under the name that the presenters call. */
    public Subscription execute(Subscriber<T> subscriber) {
        return executeWith(subscriber);
    }

    /** resubscribe, under the name that the presenters call. */
    public Subscription execute(Subscriber<T> subscriber, boolean unsubscribeFirst) {
        return resubscribe(subscriber, unsubscribeFirst);
    }

    /** restart, under the name that the presenters call. */
    public Subscription execute(boolean unsubscribeFirst) {
        return restart(unsubscribeFirst);
    }

    /** resubscribe, under the name that the presenters call. */
    public Subscription subscribe(Subscriber<T> subscriber, boolean unsubscribeFirst) {
        return resubscribe(subscriber, unsubscribeFirst);
    }

    /** execute, under the name that the presenters call when they follow no result. */
    public Subscription run() {
        return execute();
    }

    /** execute, under the name that the cashier printer's presenter calls to disconnect. */
    public Subscription detach() {
        return execute();
    }

    /** The task's stream, run inside another task's chain (LabelPrinterUseCase's item loader). */
    public Observable<T> load() {
        return prepareTask();
    }

    /** cancel2, under the name that the presenters call. */
    public void unsubscribe() {
        cancel2();
    }

    /** cancel2, under the name that the presenters and views call. */
    public void cancel() {
        cancel2();
    }

    /** cancel2, under the name that the presenters call when they detach. */
    public void onStop() {
        cancel2();
    }

    /** The task's stream without its schedulers, under the short name that the monitors merge. */
    public Observable<T> a() {
        return prepareTask();
    }

    protected abstract Observable<T> createTask();

    private static class TaskNameFunction implements Func2<Observable, Observable.OnSubscribe, Observable.OnSubscribe> {

        private String name;

        TaskNameFunction(String name) {
            this.name = name;
        }

        @Override
        public Observable.OnSubscribe call(Observable observable, Observable.OnSubscribe result) {
            return result;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private static class LoggingSubscriber implements Observer {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Logger3.logError(e);
        }

        @Override
        public void onNext(Object o) {
        }
    }
}
