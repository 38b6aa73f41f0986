/*
 * Assigns the given PrintingService to a PrintTaskWorker's package-reachable printingService
 * field.
 */
package app.zenlelin;

import printing.PrintingService;

public final class PrinterRequestHelper {

    public static void setJob(PrintTaskWorker printTaskWorker, PrintingService printingService) {
        printTaskWorker.printingService = printingService;
    }
}
