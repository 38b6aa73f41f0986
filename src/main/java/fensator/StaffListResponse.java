/*
 * Gson-mapped staff sync reply extending ApiResponse, carrying the staff list and version.
 */
package fensator;

import base.ApiResponse;

import com.google.gson.annotations.SerializedName;

import staff.StaffMember;

import java.util.List;

public class StaffListResponse extends ApiResponse {
    @SerializedName("staff_list")
    public List<StaffMember> staffList;

    @SerializedName("staff_version")
    public long staffVersion;
}
