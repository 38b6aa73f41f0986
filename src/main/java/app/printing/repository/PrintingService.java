/*
 * Declares printer access as rx Observables: lookups by id, first and default, local and remote
 * lists, update, connection test, sync and item-to-printer bindings.
 */
package app.printing.repository;

import java.util.List;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import app.printer.ItemPrinterBinding;
import rx.Observable;

public interface PrintingService {
  Observable<Printer> getByCid(String id);

  Observable<Printer> getFirst();

  Observable<Printer> getDefault();

  Observable<Printer> update(Printer printer);

  Observable<List<Printer>> getAll();

  Observable<List<Printer>> getAllLocal();

  Observable<List<Printer>> getAllRemote();

  Observable<Boolean> testConnection(Printer printer);

  Observable<Boolean> sync();

  /** sync, under the name that the data version sync's base sync calls. */
  default Observable<Boolean> getB() {
    // Returns whatever sync returns, so an implementation that overrides sync changes getB as
    // well.
    return sync();
  }

  Observable<List<ItemPrinterBinding>> getBindings(String cid);

  Observable<Boolean> saveBindings(List<ItemPrinterBinding> bindings);

  Observable<Boolean> saveWithBindings(Printer printer, List<ItemPrinterBinding> bindings);
}
