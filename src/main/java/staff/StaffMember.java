/*
 * Gson-mapped staff record with names, contact, role and password fields, sorted by full name.
 */
package staff;

import base.SyncEntity;

import com.google.gson.annotations.SerializedName;

public class StaffMember extends SyncEntity implements Comparable<StaffMember> {
    // 全名
    @SerializedName("full_name")
    public String fullName;

    // 用户名
    @SerializedName("user_name")
    public String userName;

    // 联系方式
    @SerializedName("contact_number")
    public String contactNumber;

    // 角色
    @SerializedName("staff_role")
    public int staffRole;

    // 密码hash
    @SerializedName("pwd_md5")
    public String pwdMd5;

    @SerializedName("final_pwd_hash")
    public String finalPwdHash;

    // 盐
    @SerializedName("salt")
    public String salt;

    @Override
    public int compareTo(StaffMember another) {
        return this.fullName.compareTo(another.fullName);
    }
}
