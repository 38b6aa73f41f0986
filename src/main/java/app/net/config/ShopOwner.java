/*
 * Serializable Gson model of a shop owner's contact details: uid, e-mail and whether it is
 * verified, name and mobile number.
 */
package app.net.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopOwner implements Serializable {
    @SerializedName("owner_uid")
    public long uid;

    @SerializedName("owner_email")
    public String email;

    @SerializedName("owner_email_verified")
    public boolean emailVerified;

    @SerializedName("owner_name")
    public String name;

    @SerializedName("owner_mobile_number")
    public String mobileNo;

}
