package app.catalog;

import java.util.List;

import base.Repository;

import rx.Observable;

import staff.StaffMember;

/**
 * Repository of StaffMember keyed by Long ids.
 */
public interface CatalogRepository extends Repository<StaffMember, Long> {
  Observable<List<StaffMember>> getCatalogItems();
}
