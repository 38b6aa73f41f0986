/*
 * Base for RxTask subclasses producing KitchenBatchPrintingResultData. Its shared helper
 * printLabels sends each rendered label stream to a printer through one single-thread scheduler,
 * turns any non-success event into a failure, and folds the results into one PrinterEvent. The
 * other concrete methods forward to abstract hooks: setCart to printCart, setOriginCart to
 * printCartPreview, setTicketRenderer to setJobHandler, setTicketListRenderer to setPrintCallback,
 * and reset to cancel.
 */
package app.printing3;

import android.content.Context;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import app.printing2.PrinterJob;
import util.Logger;
import printing.PrintingService;
import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;
import schedulers.SchedulerFactory;
import app.task.RxTask;

public abstract class PrintTask extends RxTask<KitchenBatchPrintingResultData> {
    protected final PrintingService printer;
    protected final BackgroundExecutor resultScheduler;
    /**
     * Static and backed by a single-thread executor, so label streams from every PrintTask
     * instance are printed one at a time on that one thread.
     */
    private static Scheduler printScheduler = SchedulerFactory.newThreadScheduler(Executors.newSingleThreadExecutor());

    protected PrintTask(PrintingService printer, BackgroundExecutor executor, SchedulerProvider provider) {
        super(executor, provider);

        this.printer = printer;
        // One executor serves both the RxTask base and, as resultScheduler, the scheduler
        // printLabels subscribes its combined result on.
        this.resultScheduler = executor;
    }

    /**
     * 检测所有打印结果，是否存在有打印失败的
     *
     * @return 没有失败，则成功
     */
    protected Observable<PrinterEvent> printLabels(Context context, final Printer printer, List<InputStream> lSubmits) {
        // Null or empty input counts as success, so a caller with nothing to print still gets
        // PRINT_SUCCEED for this printer's client id.
        if (lSubmits == null || lSubmits.isEmpty()) {
            Logger.log("%s: PrintKitchenCartTask:  LABEL PRINTER can't print out empty InputStream list... ", "[Printer Log]");
            return Observable.just(new PrinterEvent(printer.clientId, PrinterEvent.PrinterState.PRINT_SUCCEED));
        }

        List<Observable<PrinterEvent>> lOs = new ArrayList<>();
        // The printer's pendingSync flag is set before any label is sent, and printLabels does not
        // clear it again.
        printer.pendingSync = true;

        for (final InputStream is : lSubmits) {
            // Each stream gets its own observable on printScheduler. The printing service's event
            // passes only when it is PRINT_SUCCEED; anything else, null included, becomes an error
            // naming the printer.
            lOs.add(Observable.just(is)
                    .subscribeOn(printScheduler)
                    .flatMap(new Func1<InputStream, Observable<PrinterEvent>>() {
                        @Override
                        public Observable<PrinterEvent> call(InputStream inputStream) {
                            return PrintTask.this.printer.print(context, printer, inputStream)
                                    .flatMap(new Func1<PrinterEvent, Observable<PrinterEvent>>() {
                                        @Override
                                        public Observable<PrinterEvent> call(PrinterEvent printerEvent) {
                                            if (printerEvent != null && printerEvent.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                                                return Observable.just(printerEvent);
                                            }
                                            return Observable.error(new RuntimeException("Failed to print out with label printer ... " + printer));
                                        }
                                    });
                        }
                    }));
        }
        if (lOs.isEmpty()) {
            Logger.log("%s: PrintKitchenCartTask:  LABEL PRINTER can't print out invalid input streams... ", "[Printer Log]");
            return Observable.just(new PrinterEvent(printer.clientId, PrinterEvent.PrinterState.PRINT_FAILED));
        }

        // the combined result is the event of the last label
        return Observable.combineLatest(lOs, new FuncN<PrinterEvent>() {
            @Override
            public PrinterEvent call(Object... args) {
                return (PrinterEvent) args[args.length - 1];
            }
        })
                .take(1)
                .subscribeOn(SchedulerFactory.newThreadScheduler(resultScheduler))
                .onErrorReturn(new Func1<Throwable, PrinterEvent>() {
                    @Override
                    public PrinterEvent call(Throwable throwable) {
                        return new PrinterEvent(printer.clientId, PrinterEvent.PrinterState.PRINT_FAILED);
                    }
                });
    }

    public abstract void setRunning(boolean isRunning);

    public abstract void cancel();

    public abstract void printCart(final Cart cart);

    /**
     * Does nothing unless a subclass overrides it, so in such a subclass setTicketListRenderer has
     * no effect.
     */
    public void setPrintCallback(Func2<PrinterJob,Printer,List<InputStream>> callback) {
    }

    public abstract void setJobHandler(Func2<PrinterJob,Printer,InputStream> jobHandler);

    public void reset() {
        cancel();
    }

    public void setTicketRenderer(Func2<PrinterJob, Printer, InputStream> renderer) {
        setJobHandler(renderer);
    }

    public void setTicketListRenderer(Func2<PrinterJob, Printer, List<InputStream>> renderer) {
        setPrintCallback(renderer);
    }

    /** The cart as it was saved before this change: what the ticket's changes are counted from. */
    public void setOriginCart(Cart originCart) {
        // The origin cart is passed straight to printCartPreview; this base class keeps no cart of
        // its own.
        printCartPreview(originCart);
    }

    public void setCart(Cart cart) {
        // Setting a cart is the same call as printCart here.
        printCart(cart);
    }

    public abstract void printCartPreview(Cart cart);
}
