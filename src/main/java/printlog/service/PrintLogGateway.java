/*
 * Wraps the injected PrintLogService's two calls, fetching the logs changed since a version and
 * uploading a batch. Each one returns the service's observable after passing it through
 * NetworkUtil.applyAuthRetry, and nothing else is added.
 */
package printlog.service;

import com.ixtefen.android.ocha.framework.service.printlog.PrintLogService;

import app.model.printing.PrintingLogVersionInfo;
import app.model.printing.PrintingLogsResponse;
import app.model.printing.PrintingLogsUpdate;
import app.core.NetworkUtil;
import base.ApiResponse;
import rx.Observable;

/**
 * The server's print logs: the ones changed since a version, and their upload.
 */
public class PrintLogGateway {
    private PrintLogService printLogService;

    public PrintLogGateway(PrintLogService printLogService) {
        this.printLogService = printLogService;
    }

    public Observable<PrintingLogsUpdate> getPrintLogs(PrintingLogVersionInfo versionInfo) {
        return NetworkUtil.applyAuthRetry(printLogService.getPrintLogs(versionInfo));
    }

    public Observable<ApiResponse> addPrintLogs(PrintingLogsResponse logs) {
        // Uploads go through the same wrapper as reads, so both calls share its handling of the
        // service's observable.
        return NetworkUtil.applyAuthRetry(printLogService.addPrintLogs(logs));
    }
}
