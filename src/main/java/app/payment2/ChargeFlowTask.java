/*
 * Saves an order through the order repository as an RxTask. setOrder must be called before the
 * task is created, because createTask reads the order field at that moment. Setting a new order
 * before the next run saves that order instead.
 */
package app.payment2;

import com.ixtefen.android.ocha.domain.interactor.order.model.Order;

import app.order.OrderRepository;
import util.Logger;
import app.task.RxTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

import rx.Observable;
import rx.functions.Action1;

public class ChargeFlowTask extends RxTask<Order> {
    private OrderRepository orderRepository;
    private Order order;

    public ChargeFlowTask(OrderRepository orderRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.orderRepository = orderRepository;
    }

    /** The order that the next run persists. */
    public void setOrder(Order order) {
        this.order = order;
    }

    @Override
    public Observable<Order> createTask() {
        // take(1) passes on only the first order that saveOrder emits and then completes, so the
        // log line is written at most once per run.
        return this.orderRepository.saveOrder(this.order).take(1).doOnNext(new Action1<Order>() {
            @Override
            public void call(Order order) {
                Logger.log("[charge flow] createOrUpdateOrderDB returned.");
            }
        });
    }
}
