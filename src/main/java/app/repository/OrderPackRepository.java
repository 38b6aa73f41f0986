/*
 * Declares order and order-pack access that mixes blocking calls, such as loading lists and
 * counting receipts, with Observable-based sync, paged observation and order placement. The nested
 * helper fills the default for the boolean argument of updateOrderPacks.
 */
package app.repository;

import com.ixtefen.android.ocha.domain.interactor.order.model.Invoice;
import com.ixtefen.android.ocha.domain.interactor.order.model.InvoicePrintResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface OrderPackRepository {
  List<Order> loadOrderList(long id, int menuId);

  Observable<List<OrderPack>> syncOrders(List<Long> ids);

  Observable<ArrayList<Order>> observeOrderPacksPaged(long version, int value);

  int getReceiptCount();

  List<OrderPack> getOrderPacks(List<Long> ids);

  Observable<List<OrderPack>> observeOrderPacks(List<? extends OrderPack> items, int syncTag);

  List<OrderPack> updateOrderPacks(List<? extends OrderPack> jobs, int obj, boolean extra);

  Observable<InvoicePrintResponse> placeOrder(Invoice data);

  boolean isSyncing();

  final class OrderPackRepositoryDefaults {
    public static List callUpdateOrderPacks(OrderPackRepository repository, List items, int obj, boolean extra, int mask, Object self$) {
      // A non-null self$ marks a super call, which this helper refuses.
      if (self$ != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateOrderPacks");
      } else {
        // Bit 2 (value 4) of mask marks extra as omitted and makes it true: mask 4 with extra
        // false passes true, while mask 0 passes extra as given. items and obj always pass through
        // unchanged.
        return repository.updateOrderPacks(items, obj, (mask & 4) != 0 ? true : extra);
      }
    }
  }
}
