/*
 * Order storage keyed by String id, adding save, counting, and queries by shop, status, date, id
 * list and print jobs, all returned as Observables.
 */
package app.order;

import base.Repository;

import com.ixtefen.android.ocha.domain.interactor.order.model.Order;

import java.util.Date;
import java.util.List;

import printing.PrintJob;

import rx.Observable;

public interface OrderRepository extends Repository<Order, String> {
  Observable<Order> saveOrder(Order order);
  Observable<Integer> countAll();
  Observable<Integer> countByStatusAndDate(int status, Date fromDate);
  Observable<Integer> countByDate(Date fromDate);
  Observable<List<Order>> getOrdersByShop(long shopId);
  Observable<List<Order>> getOrdersByShopAndStatus(long shopId, int status);
  Observable<List<Order>> getOrdersByIds(List<Long> ids);
  /**
   * Returns void, so unlike the other members it reports no result or error through an Observable.
   */
  void clearStatus(int status);
  Observable<List<Order>> getOrdersByFilters(List<PrintJob> printJobs);

  Observable<Boolean> hasPendingOrders();
}
