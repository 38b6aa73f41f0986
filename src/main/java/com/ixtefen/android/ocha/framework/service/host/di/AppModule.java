package com.ixtefen.android.ocha.framework.service.host.di;

import android.app.Application;
import android.content.Context;

import com.ixtefen.android.ocha.framework.service.cart.CartService;
import com.ixtefen.android.ocha.framework.service.order.OrderService;

import app.event.EventBus;
import app.eventbus.RxEventBus;
import app.executor.BatchExecutor;
import app.order.repository.OrderRemoteSource;
import cart.datastore.CartRequest;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import printing.PrintingService;
import printservice.PrinterService2;
import retrofit2.Retrofit;

/**
 * What the host graph takes from the host service: its context, and the services it builds on the
 * host's own Retrofit (carts and orders for the sync with the cloud) and the printer service.
 */
public class AppModule {
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    Context provideContext() {
        return context;
    }

    SchedulerProvider provideScheduler(SchedulerProvider schedulerProvider) {
        return schedulerProvider;
    }

    EventBus provideEventBus() {
        return new RxEventBus();
    }

    BackgroundExecutor provideExecutor(BatchExecutor executor) {
        return executor;
    }

    CartService createCartService(Retrofit retrofit) {
        return retrofit.create(CartService.class);
    }

    CartRequest createCartRequest(CartService cartService) {
        return new CartRequest(cartService);
    }

    OrderRemoteSource createOrderRemoteSource(Retrofit retrofit) {
        return new OrderRemoteSource(retrofit.create(OrderService.class));
    }

    PrintingService createPrintingService() {
        return new PrinterService2((Application) context.getApplicationContext());
    }
}
