/*
 * Gson-mapped wrapper around one staff member.
 */
package fensator;

import com.google.gson.annotations.SerializedName;

import staff.StaffMember;

public class StaffDetailResponse {
    @SerializedName("staff")
    public StaffMember staff;
}
