/*
 * Stores print logs in the local table and syncs them with the server through PrintLogGateway.
 * savePrintLogs writes logs as dirty, and getB uploads the dirty rows and marks them clean once
 * the upload succeeds. queryPrintLogs pulls newer logs for the given objects, writes them clean
 * and advances the stored version. It then answers from the local table whether or not the server
 * was reached. keep and toJobs convert between PrintJob and DbPrintLog field by field.
 */
package printlog.repository;

import com.ixtefen.android.ocha.framework.db.model.DBPrintLogDao;

import java.util.ArrayList;
import java.util.List;

import app.converter.DataStore;
import app.db.entity.DbPrintLog;
import app.event.EventBus;
import app.model.printing.PrintingLogVersionInfo;
import app.model.printing.PrintingLogsResponse;
import app.model.printing.PrintingLogsUpdate;
import printing.PrintJob;
import printlog.service.PrintLogGateway;
import repository.BaseRepository;
import rx.Observable;

/**
 * The print logs kept in the shop's database (table DBPRINT_LOG). A log printed here is kept dirty
 * until the base sync has sent it; the logs of other devices come from the server, newer than the
 * print log version kept under DATA_VERSION_PRINT_LOG.
 */
public class PrintLogDataStore extends BaseRepository implements PrintLogRepository {
    /**
     * Key under which the highest print log version seen is stored, read and written with the
     * inherited long value methods.
     */
    static final String VERSION_KEY = "DATA_VERSION_PRINT_LOG";

    private final PrintLogGateway gateway;

    public PrintLogDataStore(DataStore dataStore, EventBus eventBus, PrintLogGateway gateway) {
        super(dataStore, eventBus);
        this.gateway = gateway;
    }

    /** The server's logs of these objects newer than the version are kept, then the kept ones are given; offline, the kept ones. */
    @Override
    public Observable<List<PrintJob>> queryPrintLogs(List<String> objectIds, long version, int type) {
        PrintingLogVersionInfo request = new PrintingLogVersionInfo();
        request.printingLogVersion = version;
        request.objectType = type;
        request.objectCids = objectIds;
        // An error in the fetch or in keep is replaced by null, so the last map still runs and
        // reads the local rows. The server's update itself is never emitted.
        return gateway.getPrintLogs(request)
                .map((PrintingLogsUpdate update) -> {
                    keep(update.printingLogs, false);
                    // The version only moves forward. For example, a reply at version 40 while 55
                    // is stored leaves 55, though the reply's logs are still saved.
                    if (update.printingLogVersion > getLongValue(VERSION_KEY)) {
                        setLongValue(VERSION_KEY, update.printingLogVersion);
                    }
                    return update;
                })
                .onErrorReturn(error -> null)
                .map(update -> kept(objectIds, type));
    }

    @Override
    public Observable<Boolean> savePrintLogs(List<PrintJob> printLogs) {
        return Observable.fromCallable(() -> {
            // The logs are written as dirty, so the next getB uploads them.
            keep(printLogs, true);
            return true;
        });
    }

    @Override
    public Observable<List<PrintJob>> getAll() {
        return Observable.fromCallable(() -> toJobs(dataStore.getSubject(DbPrintLog.class).l()));
    }

    @Override
    public Observable<PrintJob> getById(String clientId) {
        return Observable.fromCallable(() -> {
            List<PrintJob> jobs = toJobs(dataStore.getSubject(DbPrintLog.class).where(DBPrintLogDao.Properties.ClientId.eq(clientId)).l());
            // Emits null when no row has this client id; when several rows match, the first one is
            // given.
            return jobs.isEmpty() ? null : jobs.get(0);
        });
    }

    /** The base sync's part: the logs printed here go up, and are kept clean once the server has them. */
    @Override
    public Observable<Boolean> getB() {
        // defer runs the dirty query at each subscription, not when getB is called, so logs saved
        // in between are included.
        return Observable.defer(() -> {
            List<DbPrintLog> dirty = dataStore.getSubject(DbPrintLog.class).where(DBPrintLogDao.Properties.Dirty.eq(true)).l();
            if (dirty.isEmpty()) {
                return Observable.just(true);
            }
            PrintingLogsResponse upload = new PrintingLogsResponse();
            upload.printingLogs = toJobs(dirty);
            // The rows are marked clean only after the upload succeeds. If it fails, the error
            // reaches the subscriber and the rows stay dirty for the next run.
            return gateway.addPrintLogs(upload).map(reply -> {
                for (DbPrintLog log : dirty) {
                    log.setDirty(false);
                }
                dataStore.saveAll(dirty);
                return true;
            });
        });
    }

    private List<PrintJob> kept(List<String> objectIds, int type) {
        // A null id list becomes empty, so the in filter matches no row and the result is an empty
        // list.
        List<String> ids = objectIds == null ? new ArrayList<>() : objectIds;
        return toJobs(dataStore.getSubject(DbPrintLog.class)
                .where(DBPrintLogDao.Properties.ObjectCid.in(ids), DBPrintLogDao.Properties.ObjectType.eq(type)).l());
    }

    private void keep(List<PrintJob> jobs, boolean dirty) {
        // Null or empty input writes nothing and does not call saveAll.
        if (jobs == null || jobs.isEmpty()) {
            return;
        }
        List<DbPrintLog> rows = new ArrayList<>();
        for (PrintJob job : jobs) {
            DbPrintLog row = new DbPrintLog();
            row.setClientId(job.clientId);
            row.setServerId(job.serverId);
            row.setObjectCid(job.objectCid);
            row.setObjectRefCid(job.objectRefCid);
            row.setObjectType(job.objectType);
            row.setPrinterId(job.printerId);
            row.setPrintTime(job.printTime);
            row.setPrintingCount(job.printingCount);
            // dirty is the only field not taken from the PrintJob: true for logs saved here, false
            // for logs from the server.
            row.setDirty(dirty);
            rows.add(row);
        }
        dataStore.saveAll(rows);
    }

    private static List<PrintJob> toJobs(List<DbPrintLog> rows) {
        List<PrintJob> jobs = new ArrayList<>();
        for (DbPrintLog row : rows) {
            // The dirty flag is not carried into the PrintJob; it exists only in the table.
            PrintJob job = new PrintJob(row.getObjectCid(), row.getObjectType());
            job.clientId = row.getClientId();
            job.serverId = row.getServerId();
            job.objectRefCid = row.getObjectRefCid();
            job.printerId = row.getPrinterId();
            job.printTime = row.getPrintTime();
            job.printingCount = row.getPrintingCount();
            jobs.add(job);
        }
        return jobs;
    }
}
