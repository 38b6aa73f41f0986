/*
 * Gson-mapped request body with a staff uid and a new password value.
 */
package fensator;

import com.google.gson.annotations.SerializedName;

public class StaffPasswordUpdate {
    @SerializedName("staff_uid")
    public long staffUid;

    @SerializedName("pwd_md5_new")
    public String newPwdMd5;
}
