/*
 * Gson-mapped holder for the staff version number.
 */
package fensator;

import com.google.gson.annotations.SerializedName;

public class StaffVersion {
    @SerializedName("staff_version")
    public long staffVersion;
}
