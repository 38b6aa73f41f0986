/*
 * Static factory for PrintKitchenCartTask that passes its arguments straight to the protected
 * constructor; queueNumberRepo supplies queue counts and printerRepo the shop settings. The
 * Application is set afterwards by PrintKitchenCartTaskInjector.
 */
package app.printing3;

import app.callback.FiveStringCallback;
import app.cart5.CartStateStore;
import app.order.OrderRepository;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import inject.Injectable;
import printing.PrintingService;

public final class PrintKitchenCartTaskFactory implements Injectable {
    public static PrintKitchenCartTask create(PrintingService printer, StagingCart cartSource, OrderRepository queueNumberRepo, CartStateStore printerRepo, PrinterBindingsTask printQueue, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, FiveStringCallback callback) {
        return new PrintKitchenCartTask(printer, cartSource, queueNumberRepo, printerRepo, printQueue, backgroundExecutor, schedulerProvider, callback);
    }
}
