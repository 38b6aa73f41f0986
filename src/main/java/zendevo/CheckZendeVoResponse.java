/*
 * API response with a boolean result on top of ApiResponse's error code, message and reason, all
 * of which toString prints.
 */
package zendevo;

import com.google.gson.annotations.SerializedName;

import base.ApiResponse;

public class CheckZendeVoResponse extends ApiResponse {
    @SerializedName("result")
    public boolean result;

    @Override
    public String toString() {
        return "CheckShopZendeVoResponseModel{" +
                "result=" + result +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
