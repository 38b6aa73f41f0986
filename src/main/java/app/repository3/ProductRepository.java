package app.repository3;

import rx.Observable;
import table.Area;

/**
 * One area of the shop with its tables, as the table screens load it (ProductLoader).
 */
public interface ProductRepository {
    Observable<Area> getProduct(String areaId);
}
