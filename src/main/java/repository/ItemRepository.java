/*
 * Observable-based store of CashDrawerSession records: it looks one up as the default, the
 * selected one, or by name or code, lists them all, counts and totals amounts per shop, and checks
 * or switches a given record.
 */
package repository;

import cashier.CashDrawerSession;

import java.math.BigDecimal;
import java.util.List;

import rx.Observable;

public interface ItemRepository {

    Observable<CashDrawerSession> getDefaultItem();

    Observable<Long> countByShop(long shopId);

    Observable<BigDecimal> getAmountTotal(long shopId);

    Observable<CashDrawerSession> getItemByCode(String code);

    Observable<Boolean> setItemEnabled(CashDrawerSession item, boolean isOn);

    Observable<CashDrawerSession> getItemByName(String cashDrawerUid);

    Observable<CashDrawerSession> getSelectedItem();

    Observable<List<CashDrawerSession>> getAllItems();

    Observable<Boolean> hasItem(CashDrawerSession defaultItem);

    Observable<Boolean> isItemAvailable(CashDrawerSession item);
}
