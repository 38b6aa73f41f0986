/*
 * Builds an Rx pipeline that prints a cart's kitchen tickets to connected printers. createTask
 * first derives the new cart from the staging source and, when a saved cart exists, the previous
 * cart as well. It then zips shop settings with item-to-printer bindings into a PrinterJob and can
 * stamp queue numbers on that job. Finally it hands the job to PrintJobFanOut, which runs one
 * runner per printer and merges their events. setJobHandler must be called before createTask, or
 * the task emits null; cancel resets the per-run inputs. Runs with nothing to print emit null
 * instead of a result.
 */
package app.printing3;

import android.app.Application;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import app.callback.FiveStringCallback;
import app.callback.PrintingStatsTracker;
import app.cart5.CartStateStore;
import app.net.config.ShopSettings;
import app.order.OrderRepository;
import app.order2.Logger3;
import app.order2.NumberUtils;
import app.order2.StringUtils;
import app.printing2.PrinterJob;
import cartdiff.CartChangeChecker;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import printing.PrinterDriverUtil;
import printing.PrintingService;
import table.TableInfo;
import tracking.TrackingPage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func2;

public class PrintKitchenCartTask extends PrintTask {

    /**
     * Driver id checked against PrinterDriverUtil and written into star-brand printers by
     * PrinterJobRunner; it is static, so every task shares it.
     */
    static int sunmiDriver = 1;
    /**
     * Set from outside by PrintKitchenCartTaskInjector; runners pass it to printLabels and
     * printStream.
     */
    Application application;
    /**
     * Replaced on each createTask call. The stream's callbacks read this field rather than a
     * captured copy, so a later createTask call swaps the tracker they report to.
     */
    PrintingStatsTracker printSession;

    private FiveStringCallback callback;
    /**
     * cart is the new state to print; stagingCart is the previous saved state used for the diff,
     * or null for a cart never printed.
     */
    private Cart cart, stagingCart;
    /**
     * Source for both carts when printCart has not supplied one.
     */
    private final StagingCart cartSource;
    /**
     * Whether queue numbers are added; set through setRunning and reset by cancel.
     */
    private boolean numbered = false;
    private String labelPrefix = "";
    /**
     * How many queue numbers or label copies are added to the job.
     */
    private int queueCount = 1;
    /**
     * Gates the by-item kitchen setting: the job's reprint flag can only be true while this is
     * true.
     */
    private boolean splitByItem = true;

    /**
     * Required per-printer ticket builder; bulkTransform serves kitchen printers and listTransform
     * serves kitchen-category printers when the diff is changed or empty.
     */
    private Func2<PrinterJob, Printer, InputStream> streamTransform;
    private Func2<PrinterJob, Printer, List<InputStream>> listTransform;
    private Func2<PrinterJob, Printer, List<InputStream>> bulkTransform;

    /**
     * Supplies the count used as the last queue number.
     */
    private final OrderRepository queueNumberRepo;
    /**
     * Provides the shop settings stream through loadActiveCart.
     */
    private final CartStateStore printerRepo;
    /**
     * Works out which printers each item goes to. It holds per-run cart state, so createTask
     * clears and refills it, and cancel clears it.
     */
    private final PrinterBindingsTask printQueue;

    protected PrintKitchenCartTask(PrintingService printer, StagingCart cartSource, OrderRepository recRepository, CartStateStore printerRepo, PrinterBindingsTask printQueue, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, FiveStringCallback callback) {
        super(printer, backgroundExecutor, schedulerProvider);
        this.cartSource = cartSource;
        this.queueNumberRepo = recRepository;
        this.printerRepo = printerRepo;
        this.printQueue = printQueue;
        this.callback = callback;
    }

    @Override
    public Observable<KitchenBatchPrintingResultData> createTask() {
        Logger3.debug("%s: [Normal] Print to kitchen start...", "[Printer Log]");
        // Without the stream transform no ticket can be built, so the run ends at once with a null
        // result.
        if (streamTransform == null) {
            Logger3.warn("%s: [Normal] has not set TransformFunc", "[Printer Log]");
            return Observable.just(null);
        }

        // Carts are built from the staging source only when printCart has not set one. Once cart
        // is set, the source is not read again until cancel clears it.
        if (cart == null && cartSource != null) {
            cart = new Cart(cartSource);
            // Staging items go into the new cart alone, not into the stagingCart copy built below.
            if (cartSource.stagingItems != null && !cartSource.stagingItems.isEmpty()) {
                cart.items.addAll(cartSource.stagingItems);
            }

            // A customer count that is not a number makes parseInt throw NumberFormatException
            // here, out of createTask itself, before any stream exists.
            if (!StringUtils.isEmpty(cartSource.newCustomerCount)) {
                cart.customerCount = Integer.parseInt(cartSource.newCustomerCount);
            }

            // A pending new note wins over the saved one; a null newNote keeps the saved note.
            cart.note = cartSource.newNote == null ? cartSource.note : cartSource.newNote;

            // A saved cart gets a separate previous-state copy for the diff, with the staging
            // table taken out of its table list.
            if (cartSource.hasSavedCart()) {
                stagingCart = new Cart(cartSource);
                if (cartSource.stagingTable != null && stagingCart.tables != null) {
                    for (TableInfo ts : stagingCart.tables) {
                        if (ts.clientId != null && ts.clientId.equals(cartSource.stagingTable.clientId)) {
                            // Only the first table with a matching client id is removed, and the
                            // break ends iteration right after the removal.
                            stagingCart.tables.remove(ts);
                            break;
                        }
                    }
                }
            } else {
                // With no saved cart there is nothing to diff against, and the new cart's tables
                // are replaced by the staging table alone.
                stagingCart = null;
                if (cartSource.stagingTable != null) {
                    cart.tables = new ArrayList<>();
                    cart.tables.add(cartSource.stagingTable);
                }
            }
        }

        printSession = new PrintingStatsTracker(callback);

        if (stagingCart != null) {
            // Updates to a saved cart and first prints are tracked under different event names.
            printSession.setDefaultTrackingPage(new TrackingPage("ocha_pos_cart", null, "print_kitchen_updated"));
        } else {
            printSession.setDefaultTrackingPage(new TrackingPage("ocha_pos_cart", null, "print_kitchen_note"));
        }

        // Values used by this run, taken before the stream is built
        final Cart printCart = this.cart;
        // Setter or cancel calls made while the stream runs leave these copies untouched.
        final Cart previousCart = this.stagingCart;
        final int copies = this.queueCount;
        final boolean withQueueNumber = this.numbered;
        final String queueLabel = this.labelPrefix;

        // Clearing before refilling keeps items from an earlier run out of this one; saved items
        // are null for a first print.
        printQueue.clearCart();
        printQueue.setCart(printCart);
        printQueue.setSavedItems(previousCart != null ? previousCart.items : null);
        // take(1) keeps only the first bindings result, so the zip below pairs one settings value
        // with one bindings value.
        Observable<ItemPrinterBinding> bindings = printQueue.createTask().take(1);

        // The combiner builds the PrinterJob from both first values; returning null means nothing
        // to print and flows downstream as a null job.
        return Observable.zip(printerRepo.loadActiveCart().take(1),
                bindings,
                new Func2<ShopSettings, ItemPrinterBinding, PrinterJob>() {
                    @Override
                    public PrinterJob call(ShopSettings shopSettings, ItemPrinterBinding printerQueueSetData) {
                        // A null bindings result counts as having no printers.
                        Map<String, ArrayList<String>> printerBinding = printerQueueSetData == null ? null : printerQueueSetData.getPrinterBinding();
                        List<Printer> printers = printerQueueSetData == null ? null : printerQueueSetData.getAllPrinters();
                        if (printers == null || printers.isEmpty()) {
                            Logger3.warn("%s: [Normal] Printer list in local DB(table DBPRINTER) is null or empty!", "[Printer Log]");
                            return null;
                        }

                        // Disconnected printers are skipped; when bindings exist, every connected
                        // printer whose client id is bound is kept.
                        List<Printer> connectedItems = new ArrayList<>();
                        for (Printer printer : printers) {
                            if (printer.printerState == null || printer.printerState.status != PrinterStatus.PRINTER_STATUS_CONNECTED.id) {
                                continue;
                            }

                            if (printerBinding != null && !printerBinding.isEmpty()) {
                                if (printerBinding.containsKey(printer.clientId)) {
                                    connectedItems.add(printer);
                                }
                                continue;
                            }

                            // Without bindings the loop stops at the first connected printer and
                            // keeps it only if it is not a kitchen printer, so at most one printer
                            // is chosen. Example: [disconnected A, connected kitchen B, connected
                            // C] yields no printer.
                            if (!printer.isKitchenPrinter()) {
                                connectedItems.add(printer);
                            }
                            break;
                        }

                        // Set before the diff checks, so the tracker records printers even for
                        // runs that end with nothing to print.
                        printSession.setPrinters(connectedItems);

                        PrinterJob queue = new PrinterJob();
                        // An empty binding map is stored as null.
                        queue.allowedItemIds = printerBinding == null || printerBinding.isEmpty() ? null : printerBinding;
                        queue.items = connectedItems;
                        // Without shop settings, these three flags keep the PrinterJob defaults.
                        if (shopSettings != null) {
                            queue.printed = "1".equals(shopSettings.getShopSettingValue(ShopSettingField.SETTING_PRINT_DELETED_CART_ITEM));
                            queue.allowAll = shopSettings.isSettingEnabled(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_QUEUE_NUMBER_ON_RECEIPT);
                            queue.reprint = splitByItem && "1".equals(shopSettings.getShopSettingValue(ShopSettingField.SETTING_KITCHEN_PRINTER_BY_ITEM_ENABLED));
                        }

                        queue.cart = printCart;
                        // The diff between the previous and new cart decides what is printed; with
                        // no previous cart it is computed against null.
                        queue.cartRules = CartChangeChecker.diff(previousCart, queue.cart);
                        if (previousCart != null) {
                            // For an update, a diff with nothing printable (hasDiff is given the
                            // print-deleted-items flag) ends the run, and any non-empty diff turns
                            // off by-item reprinting.
                            if (!queue.cartRules.hasDiff(queue.printed)) {
                                Logger3.debug("%s: [Normal] Print saved cart but there is no diff between old cart and staging cart", "[Printer Log]");
                                return null;
                            }

                            if (!queue.cartRules.isEmpty()) {
                                queue.reprint = false;
                            }
                        } else if (!printCart.hasItemsToPrint(queue.printed)) {
                            Logger3.debug("%s: [Normal] Can't print new cart, there is nothing to be printed", "[Printer Log]");
                            return null;
                        }

                        return queue;
                    }
                }).concatMap(new rx.functions.Func1<PrinterJob, Observable<PrinterJob>>() {
            @Override
            public Observable<PrinterJob> call(final PrinterJob job) {
                // A null job comes from the zip's early exits; a job with no printers means none
                // were connected or allowed.
                if (job == null || job.items == null || job.items.isEmpty()) {
                    if (job != null) {
                        Logger3.warn("%s: [Normal] Printers in local DB are all disconnected!", "[Printer Log]");
                    }
                    return Observable.just(null);
                }

                // Queue numbers are added only after setRunning(true). With an empty label they
                // come from the repository count; otherwise the label is repeated once per copy.
                if (withQueueNumber) {
                    if (StringUtils.isEmpty(queueLabel)) {
                        // The count is taken as the newest queue number, and the ids end at it.
                        return queueNumberRepo.countAll().map(new rx.functions.Func1<Integer, PrinterJob>() {
                            @Override
                            public PrinterJob call(Integer current) {
                                // Example: copies=3, current=10 gives ids 8, 9, 10. copies=1,
                                // current=10 gives 10.
                                int start = current;
                                if (copies > 1) {
                                    start = start - copies + 1;
                                }

                                for (int i = 0; i < copies; i++) {
                                    job.addedIds.add(NumberUtils.format(start++));
                                }
                                return job;
                            }
                        });
                    } else {
                        // Example: copies=2 with label "A" adds "A" twice.
                        for (int i = 0; i < copies; i++) {
                            job.addedIds.add(queueLabel);
                        }
                        return Observable.just(job);
                    }
                } else {
                    return Observable.just(job);
                }
            }
        }).concatMap(new PrintJobFanOut(this, bulkTransform, listTransform, streamTransform))
                .doOnNext(new rx.functions.Action1<KitchenBatchPrintingResultData>() {
                    @Override
                    public void call(KitchenBatchPrintingResultData result) {
                        // Each result is reported to the tracker, including the null emitted for
                        // runs with nothing to print.
                        printSession.reportPrintResults(result);
                    }
                })
                .onErrorReturn(new rx.functions.Func1<Throwable, KitchenBatchPrintingResultData>() {
                    @Override
                    public KitchenBatchPrintingResultData call(Throwable throwable) {

                        // Any error above is reported as an upcoming failure and turned into a
                        // null result, so subscribers see a completion instead of onError.
                        printSession.reportUpcomingFailure();
                        Logger3.warn("%s: [Normal] PrintKitchenCartTask onErrorReturn %s", "[Printer Log]", throwable.getMessage());
                        throwable.printStackTrace();
                        return null;
                    }
                });
    }

    @Override
    public void cancel() {
        // With streamTransform null, createTask emits null until setJobHandler is called again;
        // listTransform and the tracker are kept.
        cart = null;
        stagingCart = null;
        queueCount = 1;
        numbered = false;
        streamTransform = null;
        printQueue.clearCart();
    }

    @Override
    public void setRunning(boolean isRunning) {
        // The flag only controls whether queue numbers are added to the job.
        numbered = isRunning;
    }

    @Override
    public void printCart(Cart cart) {
        // A cart set here makes createTask skip building one from the staging source.
        this.cart = cart;
    }

    @Override
    public void printCartPreview(Cart stagingCart) {
        // createTask overwrites this whenever it builds the carts from the staging source, so it
        // serves as the previous state only alongside printCart.
        this.stagingCart = stagingCart;
    }

    @Override
    public void setPrintCallback(Func2<PrinterJob, Printer, List<InputStream>> func) {
        // Kept across cancel.
        this.listTransform = func;
    }

    @Override
    public void setJobHandler(Func2<PrinterJob, Printer, InputStream> func) {
        // Required before createTask; cancel clears it.
        this.streamTransform = func;
    }

    public boolean isSunmiDevice() {
        // PrinterJobRunner uses this to skip or re-drive star-brand printers.
        return PrinterDriverUtil.instance.isSupported(sunmiDriver);
    }
}
