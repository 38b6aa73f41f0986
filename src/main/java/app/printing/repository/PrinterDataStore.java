package app.printing.repository;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.framework.db.model.DBItemPrinter;
import com.ixtefen.android.ocha.framework.db.model.DBItemPrinterDao;

import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import app.converter.DataStore;
import app.converter.ModelConverters;
import app.order2.TimeUtils;
import app.order2.UserSession;
import app.printer.ItemPrinterBinding;
import cache.GCache;
import logging.Logger2;
import printer.PrinterRepository;
import rx.Observable;

/**
 * The shop's printers on this device, kept as JSON in the cache per shop with their kitchen options
 * and connection state, and kept in step with the server through the printer repository: changes
 * made here are marked and sent by sync, and getAll takes in those changed on the server since the
 * printer version held. The item bindings of the printers are rows of the database.
 */
public class PrinterDataStore implements PrintingService {
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final GCache cache;
    private final DataStore store;
    private final PrinterRepository remote;
    /** Includes the transient fields (kitchen options, connection state) that the server never sees. */
    private final Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();

    public PrinterDataStore(GCache cache, DataStore store, PrinterRepository remote) {
        this.cache = cache;
        this.store = store;
        this.remote = remote;
    }

    private String key() {
        return "PRINTERS" + UserSession.getShopId();
    }

    private String versionKey() {
        return "PRINTER_VERSION" + UserSession.getShopId();
    }

    private byte[] read(String key) {
        try {
            return cache.get(key);
        } catch (Exception e) {
            Logger2.error(e);
            return null;
        }
    }

    private synchronized List<Printer> load() {
        byte[] data = read(key());
        List<Printer> printers = data == null ? null : gson.fromJson(new String(data), new TypeToken<List<Printer>>() {}.getType());
        return printers == null ? new ArrayList<>() : printers;
    }

    private synchronized void save(List<Printer> printers) {
        try {
            cache.put(key(), gson.toJson(printers).getBytes());
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /** Puts each printer in place of the one with its client id, or at the end. */
    private synchronized List<Printer> merge(List<Printer> changed) {
        List<Printer> printers = load();
        for (Printer printer : changed) {
            int index = indexOf(printers, printer.clientId);
            if (index >= 0) {
                Printer held = printers.get(index);
                // The server knows nothing of this device's connection and kitchen options.
                printer.printerState = printer.printerState == null ? held.printerState : printer.printerState;
                printer.settings = printer.settings == null ? held.settings : printer.settings;
                printers.set(index, printer);
            } else {
                printers.add(printer);
            }
        }
        save(printers);
        return printers;
    }

    private static int indexOf(List<Printer> printers, String clientId) {
        for (int i = 0; i < printers.size(); i++) {
            if (printers.get(i).clientId.equals(clientId)) {
                return i;
            }
        }
        return -1;
    }

    private Printer firstLabelPrinter() {
        for (Printer printer : load()) {
            if (printer.enabled && !printer.isKitchenPrinter()) {
                return printer;
            }
        }
        return null;
    }

    @Override
    public Observable<Printer> getByCid(String id) {
        return Observable.fromCallable(() -> {
            List<Printer> printers = load();
            int index = indexOf(printers, id);
            return index < 0 ? null : printers.get(index);
        });
    }

    /** The label printer: the first printer that is not a kitchen printer, or null. */
    @Override
    public Observable<Printer> getFirst() {
        return Observable.fromCallable(this::firstLabelPrinter);
    }

    @Override
    public Observable<Printer> getDefault() {
        return getFirst();
    }

    /** Keeps the printer here, a new one with a new client id, and marks it for the next sync. */
    @Override
    public Observable<Printer> update(Printer printer) {
        return Observable.fromCallable(() -> {
            if (printer.clientId == null) {
                printer.clientId = UserSession.generateClientId();
                if (printer.settings != null) {
                    printer.settings.forEach(setting -> setting.printerCid = printer.clientId);
                }
            }
            if (printer.printerState != null) {
                printer.printerState.printerClientId = printer.clientId;
            }
            printer.updTime = TimeUtils.currentTime();
            printer.pendingSync = true;
            merge(java.util.Collections.singletonList(printer));
            return printer;
        });
    }

    /** Takes in the printers changed on the server since the version held, then gives them all. */
    @Override
    public Observable<List<Printer>> getAll() {
        return Observable.defer(() -> {
            byte[] version = read(versionKey());
            return remote.getPrinters(version == null ? 0 : Long.parseLong(new String(version)));
        }).map(reply -> {
            List<Printer> printers = merge(reply.printers == null ? new ArrayList<>() : reply.printers);
            try {
                cache.put(versionKey(), String.valueOf(reply.version).getBytes());
            } catch (Exception e) {
                Logger2.error(e);
            }
            return printers;
        });
    }

    @Override
    public Observable<List<Printer>> getAllLocal() {
        return Observable.fromCallable(this::load);
    }

    /** The kitchen printers, which tickets reach over the network or Bluetooth. */
    @Override
    public Observable<List<Printer>> getAllRemote() {
        return Observable.fromCallable(() -> {
            List<Printer> kitchen = new ArrayList<>();
            for (Printer printer : load()) {
                if (printer.enabled && printer.isKitchenPrinter()) {
                    kitchen.add(printer);
                }
            }
            return kitchen;
        });
    }

    /** Whether the printer's address takes a connection; only a network printer can be tried. */
    @Override
    public Observable<Boolean> testConnection(Printer printer) {
        return Observable.fromCallable(() -> {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(printer.ip, printer.port), CONNECT_TIMEOUT_MS);
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Sends the printers changed here to the server and keeps them as it answers. */
    @Override
    public Observable<Boolean> sync() {
        return Observable.defer(() -> {
            List<Printer> pending = new ArrayList<>();
            for (Printer printer : load()) {
                if (printer.pendingSync) {
                    pending.add(printer);
                }
            }
            if (pending.isEmpty()) {
                return Observable.just(true);
            }
            return remote.updatePrinters(pending).map(kept -> {
                merge(kept);
                return true;
            });
        });
    }

    @Override
    public Observable<List<ItemPrinterBinding>> getBindings(String cid) {
        return Observable.fromCallable(() -> {
            List<ItemPrinterBinding> bindings = new ArrayList<>();
            for (DBItemPrinter row : store.getSubject(DBItemPrinter.class).where(DBItemPrinterDao.Properties.PrinterId.eq(cid)).l()) {
                bindings.add(ModelConverters.toPrinterBinding(row));
            }
            return bindings;
        });
    }

    @Override
    public Observable<Boolean> saveBindings(List<ItemPrinterBinding> bindings) {
        return Observable.fromCallable(() -> {
            store.saveAll(ModelConverters.convertAll(bindings, true, ModelConverters.toCartSectionEntity));
            return true;
        });
    }

    @Override
    public Observable<Boolean> saveWithBindings(Printer printer, List<ItemPrinterBinding> bindings) {
        return update(printer).concatMap(saved -> {
            if (bindings != null) {
                for (ItemPrinterBinding binding : bindings) {
                    binding.printerId = saved.clientId;
                }
            }
            return saveBindings(bindings);
        });
    }
}
