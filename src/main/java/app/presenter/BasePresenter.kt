/*
 * Base presenter holding a nullable view reference and a group of task subscriptions. Tasks
 * started through execute, or through executeTask with track set, are added to the group. detach
 * nulls the view and clears the group.
 */
package app.presenter

import app.task.RxTask
import rx.Subscriber
import rx.Subscription
import subscription.SubscriptionGroup

abstract class BasePresenter<V : BaseView?>(
    view: V
) {
    private var mView: V? = null
    private val mCompositeSubscription = SubscriptionGroup()
    fun getView(): V? {
        return mView
    }

    fun onStart() {}
    fun onStop() {}
    protected fun <T> execute(task: RxTask<T>, subscriber: Subscriber<T>): Subscription? {
        return executeTask(task, subscriber, true)
    }

    protected fun <T> executeTask(
        task: RxTask<T>,
        subscriber: Subscriber<T>?,
        track: Boolean
    ): Subscription? {
        var subscription: Subscription? = null
        // With a null subscriber the task is not run and null is returned.
        if (subscriber != null) {
            subscription = task.executeWith(subscriber)
        }
        if (track && subscription != null) {
            mCompositeSubscription.add(subscription)
        }
        return subscription
    }

    open fun detach() {
        mView = null
        mCompositeSubscription.clear()
    }

    init {
        mView = view
    }
}

/** getView(), under the property name that the presenters read. */
val <V : BaseView?> BasePresenter<V>.view: V?
    get() = getView()
