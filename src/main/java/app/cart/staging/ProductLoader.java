/*
 * Loads a single product as an Area through RxTask: loadProduct records the requested id and
 * resubscribes the caller, and createTask turns that stored id into the repository's observable.
 */
package app.cart.staging;

import table.Area;

import executor.BackgroundExecutor;

import executor.SchedulerProvider;

import app.repository3.ProductRepository;

import app.task.RxTask;

import rx.Observable;

import rx.Subscriber;

/**
 * Executes product loading task
 */
public class ProductLoader extends RxTask<Area> {

    private ProductRepository service;
    private String productId;

    protected ProductLoader(ProductRepository service, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.service = service;
    }

    public void loadProduct(String productId, Subscriber<Area> subscriber) {
        // Stored before resubscribe so that createTask builds the observable for this id, not for
        // the previous one.
        this.productId = productId;
        resubscribe(subscriber, true);
    }

    @Override
    protected Observable<Area> createTask() {
        return service.getProduct(productId);
    }
}
