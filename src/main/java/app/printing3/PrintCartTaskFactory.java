/*
 * Static factory that builds a PrintKitchenCartTask2 from the printing service, callback, executor
 * and scheduler provider by passing them straight to its constructor.
 */
package app.printing3;

import app.callback.FiveStringCallback;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import inject.Injectable;
import printing.PrintingService;

public final class PrintCartTaskFactory implements Injectable {
    public static PrintKitchenCartTask2 create(PrintingService printer, FiveStringCallback callback, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new PrintKitchenCartTask2(printer, callback, backgroundExecutor, schedulerProvider);
    }
}
