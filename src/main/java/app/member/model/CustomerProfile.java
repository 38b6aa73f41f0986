package app.member.model;

import com.google.gson.annotations.SerializedName;

/**
 * The customer a delivery cart is for, with the name and phone the bill shows.
 */
public class CustomerProfile {
    @SerializedName("customer_id")
    private long customerId;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;

    public long getCustomerId() {
        return customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
