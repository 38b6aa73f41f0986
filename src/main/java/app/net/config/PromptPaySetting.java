/*
 * Serializable Gson model of a shop's PromptPay account: whether it is enabled, plus the account
 * number and name.
 */
package app.net.config;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromptPaySetting implements Serializable {
    @SerializedName("enabled")
    public boolean enabled;
    @SerializedName("account_number")
    public String accountNumber;
    @SerializedName("account_name")
    public String accountName;

    @NonNull
    @Override
    public String toString() {
        // Prints both account fields in quotes; a null field shows as null.
        return "PromptPaySetting{" +
                "enabled=" + enabled +
                ", accountNumber='" + accountNumber + '\'' +
                ", accountName='" + accountName + '\'' +
                '}';
    }
}
