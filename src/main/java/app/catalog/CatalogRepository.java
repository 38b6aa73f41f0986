/*
 * Staff-member repository keyed by Long id, where getById, getStaff and getByKey all delegate to
 * findStaffById, and getAllStaff delegates to the inherited getAll.
 */
package app.catalog;

import java.util.List;

import base.Repository;

import rx.Observable;

import staff.StaffMember;

public interface CatalogRepository extends Repository<StaffMember, Long> {
  Observable<List<StaffMember>> getCatalogItems();

  Observable<StaffMember> findStaffById(Long staffId);

  default Observable<StaffMember> getById(Long id) {
    return findStaffById(id);
  }

  default Observable<List<StaffMember>> getAllStaff() {
    return getAll();
  }

  default Observable<StaffMember> getStaff(Long id) {
    return getById(id);
  }

  default Observable<StaffMember> getByKey(Long id) {
    return getById(id);
  }
}
