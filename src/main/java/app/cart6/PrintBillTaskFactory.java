/*
 * Creates a PrintBillTask through its protected constructor, passing the printing service,
 * settings repository, shared CheckoutTask, analytics callback, print-history use case and
 * first-issue-time task in order; the application is injected separately.
 */
package app.cart6;

import app.callback.FiveStringCallback;
import app.provider.PrintCartUseCase;
import app.store.setting.StoreSettingRepository;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import printing.PrintingService;

public final class PrintBillTaskFactory {

    public static PrintBillTask create(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrintingService printerService,
                                       StoreSettingRepository billStore, CheckoutTask billTask, FiveStringCallback analytics, PrintCartUseCase printHistory, UpdateFirstIssueBillTimeTask posRecord) {
        return new PrintBillTask(backgroundExecutor, schedulerProvider, printerService, billStore, billTask,analytics,printHistory, posRecord);
    }
}
