package app.printing.data;

import app.converter.DataStore;
import app.printing.repository.PrinterDataStore;
import cache.GCache;
import printer.PrinterRepository;

/**
 * The printer store under the name and argument order that the host's data source factory uses:
 * the database first, then the cache and the cloud's printer repository.
 */
public class PrintingDataStore extends PrinterDataStore {
    public PrintingDataStore(DataStore store, GCache cache, PrinterRepository remote) {
        super(cache, store, remote);
    }
}
