/*
 * Repository of ProductModifier items keyed by String, adding two page-list queries and an
 * availability check as Rx observables.
 */
package app.repo;

import app.category.model.ProductModifier;
import base.Repository;

import java.util.List;

import rx.Observable;

public interface ItemSource extends Repository<ProductModifier, String> {
    Observable<List<ProductModifier>> getPageList();

    Observable<Boolean> isAvailable();

    Observable<List<ProductModifier>> getPageListAll();
}
