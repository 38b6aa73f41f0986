/*
 * Looks up a StaffMember by its long id.
 */
package app.repository;

import staff.StaffMember;

public interface ItemImageProvider {
  StaffMember getStaff(long id);
}
