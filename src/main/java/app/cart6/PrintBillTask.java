/*
 * Prints a bill each time trigger is called. A PublishSubject of trigger signals is seeded with
 * one signal, debounced by 500 ms and switch-mapped to a fresh print run, so a newer signal
 * cancels a run that has not finished. Each run copies this task's inputs into the shared
 * CheckoutTask, builds the PrintContext, fetches the default printer setting, renders an
 * InputStream through the caller's image loader and sends it to PrintingService. A successful
 * print records print history and the first bill-issue time and reports analytics, while failures
 * are reported and logged. Errors become null events, so the trigger stream stays alive.
 */
package app.cart6;

import android.app.Application;
import android.graphics.Bitmap;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.QRPayType;
import com.ixtefen.android.ocha.domain.interactor.order.model.BillImage;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.callback.FiveStringCallback;
import app.member.model.OrderMemberData;
import app.order2.Logger3;
import app.order2.PrinterUtils;
import app.print.PrintContext;
import app.provider.PrintCartUseCase;
import app.store.setting.StoreSettingRepository;
import printing.PrintingService;
import printer.PrinterConfig;
import common.Pair;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

import app.task.RxTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

public class PrintBillTask extends RxTask<PrinterEvent> {
    /**
     * Set by PrintBillTaskInjector and handed to the printing service on each print.
     */
    Application application;
    PrintingService printerService;
    StoreSettingRepository billStore;

    /**
     * Each trigger call pushes a signal here; the value itself only serves to start a run.
     */
    private final PublishSubject<String> printSubject = PublishSubject.create();

    /**
     * Sent as the source argument of every analytics report.
     */
    private String billSource = "";
    /**
     * Shared CheckoutTask whose setters are called again on every run before its chain is built.
     */
    private CheckoutTask billTask;
    private FiveStringCallback analytics;
    /**
     * Reset to "unknown" at subscription and replaced once a printer config is found, so failures
     * before that report "unknown".
     */
    String printerModel = "unknown";

    private Bitmap logo;
    private BillImage order;
    private String customerName;
    private String customerContact;

    /**
     * Forwarded to CheckoutTask as its language.
     */
    private String printTitle;
    private List<CartItem> cartItems;
    private StagingCart cart;
    private OrderMemberData member;
    /**
     * Turns the built PrintContext and the chosen printer config into the stream sent to the
     * printer; it must be set before a run.
     */
    private Func2<PrintContext, PrinterConfig, InputStream> imageLoader;

    /**
     * The default differs from CheckoutTask, whose own default is QR_TYPE_NA.
     */
    private QRPayType qrPayType = QRPayType.QR_TYPE_PROMPT_PAY;

    /**
     * Forwarded as CheckoutTask's skipSync.
     */
    private boolean flagX = false;
    /**
     * Forwarded as CheckoutTask's qrEnabled.
     */
    private boolean flagZ = false;

    private PrintCartUseCase printHistory;
    private UpdateFirstIssueBillTimeTask posRecord;

    protected PrintBillTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrintingService printerService,
                            StoreSettingRepository billStore, CheckoutTask billTask, FiveStringCallback analytics,PrintCartUseCase printHistory,UpdateFirstIssueBillTimeTask posRecord) {
        super(backgroundExecutor, schedulerProvider);
        this.printerService = printerService;
        this.billStore = billStore;
        this.billTask = billTask;
        this.analytics = analytics;
        this.printHistory = printHistory;
        this.posRecord = posRecord;
    }

    /**
     * All inputs are copied into billTask first, because CheckoutTask reads its fields only when
     * its steps run.
     */
    private Observable<Pair<PrinterEvent, PrintContext>> buildPrintStream() {
        billTask.setLanguage(printTitle);
        billTask.setCartItems(cartItems);
        billTask.setMember(member);
        billTask.setOrder(order);
        billTask.setBitmap(logo);
        billTask.setQrPayType(qrPayType);
        billTask.setCustomer(customerName, customerContact);
        billTask.setQrEnabled(flagZ);
        billTask.setSkipSync(flagX);
        billTask.setCart(cart);

        // Captured so the anonymous step uses the loader that was set when the run started.
        final Func2<PrintContext, PrinterConfig, InputStream> _imageLoader = imageLoader;
        return billTask.createTask()
                .flatMap(new Func1<PrintContext, Observable<Pair<PrinterEvent, PrintContext>>>() {
                    @Override
                    public Observable<Pair<PrinterEvent, PrintContext>> call(final PrintContext printContext) {
                        // take(1) uses only the current default printer setting.
                        return billStore.fetchDefaultSetting()
                                .take(1)
                                .flatMap(new Func1<PrinterConfig, Observable<Pair<PrinterEvent, PrintContext>>>() {
                                    @Override
                                    public Observable<Pair<PrinterEvent, PrintContext>> call(PrinterConfig printerConfig) {
                                        if (printerConfig != null) {
                                            Logger3.debug("[Printer Log]: [PrinterBillTask] start printing bill...");
                                            // Records the model for the analytics reports of this
                                            // run.
                                            printerModel = PrinterUtils.getPrinterModel(printerConfig);
                                            return printerService.print(application, printerConfig, _imageLoader.call(printContext, printerConfig))
                                                    .map(new Func1<PrinterEvent, Pair<PrinterEvent, PrintContext>>() {
                                                        @Override
                                                        public Pair<PrinterEvent, PrintContext> call(PrinterEvent printerEvent) {
                                                            if (printContext != null) {
                                                                // Copies the reprint mark onto each printer event,
                                                                // so a network failure during the QR request is
                                                                // reported as device offline.
                                                                printerEvent.deviceOffline = printContext.reprint;
                                                            }
                                                            return new Pair<>(printerEvent, printContext);
                                                        }
                                                    });
                                        } else if (printContext != null && printContext.reprint) {
                                            // Device offline error: report a failed connection
                                            Logger3.debug("[Printer Log]: [PrinterBillTask] current bill has device offline error...");
                                            PrinterEvent event = new PrinterEvent("", PrinterEvent.PrinterState.CONNECT_FAILED);
                                            event.deviceOffline = true;
                                            return Observable.just(new Pair<>(event, printContext));
                                        } else {
                                            Logger3.error("[Printer Log]: [PrinterBillTask] can't print bill...");
                                            // With neither a printer nor a reprint mark, the run
                                            // emits null, which maps to a null event.
                                            return Observable.just(null);
                                        }
                                    }
                                });
                    }
                });
    }

    @Override
    public Observable<PrinterEvent> createTask() {
        // Clears the model left over from an earlier subscription.
        printerModel = "unknown";
        return printSubject
                .startWith("fire")
                .debounce(500, TimeUnit.MILLISECONDS)
                .onBackpressureLatest()
                .switchMap(new Func1<String, Observable<? extends PrinterEvent>>() {
                    @Override
                    public Observable<? extends PrinterEvent> call(String paymentType) {
                        return buildPrintStream()
                                .doOnNext(new Action1<Pair<PrinterEvent, PrintContext>>() {
                                    @Override
                                    public void call(Pair<PrinterEvent, PrintContext> result) {
                                        if (result != null) {
                                            final PrinterEvent event = result.first;
                                            if (event != null) {
                                                // Only PRINT_SUCCEED counts as success; every other
                                                // state is reported as failed.
                                                if (event.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                                                    PrintContext printContext = result.second;
                                                    // Records the printed cart under the printer's name
                                                    // and stores the cart's client id and printedAt as
                                                    // the first bill-issue time.
                                                    if(printContext != null && printContext.cartSnapshot != null) {
                                                        // Subscribed with take(1) and the default
                                                        // subscriber, so the print flow does not wait for
                                                        // the record to finish.
                                                        printHistory.printCart(printContext.cartSnapshot, event.getPrinterName()).take(1).subscribe(RxTask.DEFAULT_SUBSCRIBER);
                                                        posRecord.setCartId(printContext.cartSnapshot.clientId);
                                                        posRecord.setFirstIssueBillTime(printContext.printedAt);
                                                        posRecord.execute();
                                                    }
                                                    // Reported as successful even when there is no
                                                    // PrintContext to record.
                                                    analytics.onResult(billSource, null, "print_bill", "successful", printerModel);
                                                } else {
                                                    analytics.onResult(billSource, null, "print_bill", "failed", printerModel);
                                                    Logger3.error("[Printer Log]:[PrintBillTask] Cashier Printer_Print Bill Failed");
                                                }
                                            } else {
                                                Logger3.error("[Printer Log]: [PrintBillTask] Cashier Printer_Print Bill PrinterEvent NULL");
                                            }
                                        }
                                    }
                                })
                                .onErrorReturn(new Func1<Throwable, Pair<PrinterEvent, PrintContext>>() {
                                    @Override
                                    public Pair<PrinterEvent, PrintContext> call(Throwable throwable) {
                                        Logger3.error("[Printer Log]: [PrintBillTask] Cashier Printer_Print Bill Failed due to : " + throwable.getMessage());
                                        analytics.onResult(billSource, null, "print_bill", "failed", printerModel);
                                        return null;
                                    }
                                })
                                .map(new Func1<Pair<PrinterEvent, PrintContext>, PrinterEvent>() {
                                    @Override
                                    public PrinterEvent call(Pair<PrinterEvent, PrintContext> data) {
                                        // A null pair, from a missing printer or an error, becomes
                                        // a null event.
                                        return data != null ? data.first : null;
                                    }
                                });
                    }
                });
    }

    /**
     * Starts a new print run once the 500 ms debounce settles.
     */
    public void trigger() {
        printSubject.onNext("fire");
    }

    public void setOrder(BillImage order) {
        this.order = order;
    }

    /**
     * Sent to CheckoutTask as the language for receipt texts.
     */
    public void setTitle(String title) {
        this.printTitle = title;
    }

    public void setMember(OrderMemberData data) {
        member = data;
    }

    public void setCart(StagingCart cart) {
        this.cart = cart;
    }

    public void setImageLoader(Func2<PrintContext, PrinterConfig, InputStream> imageLoader) {
        this.imageLoader = imageLoader;
    }
}
