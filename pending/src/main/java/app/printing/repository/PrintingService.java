package app.printing.repository;

import java.util.List;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import binding.ItemPrinterBinding;
import rx.d_2;

/**
 * Printer lookup, sync and item bindings. Every call returns its result wrapped in d_2.
 */
public interface PrintingService {
  d_2<Printer> getByCid(String id);

  d_2<Printer> getFirst();

  d_2<Printer> getDefault();

  d_2<Printer> update(Printer printer);

  d_2<List<Printer>> getAll();

  d_2<List<Printer>> getAllLocal();

  d_2<List<Printer>> getAllRemote();

  d_2<Boolean> testConnection(Printer printer);

  d_2<Boolean> sync();

  d_2<List<ItemPrinterBinding>> getBindings(String cid);

  d_2<Boolean> saveBindings(List<ItemPrinterBinding> bindings);

  d_2<Boolean> saveWithBindings(Printer printer, List<ItemPrinterBinding> bindings);
}
