package printlog.repository;

import java.util.List;

import base.Repository;
import printing.PrintJob;
import rx.Observable;

/**
 * The print logs of carts and orders: the ones of the given objects newer than a version, of one
 * log type.
 */
public interface PrintLogRepository extends Repository<PrintJob, String> {
    Observable<List<PrintJob>> queryPrintLogs(List<String> objectIds, long version, int type);

    /** Keeps the given print logs; true once they are saved. */
    Observable<Boolean> savePrintLogs(List<PrintJob> printLogs);
}
