/*
 * Plain data holder that Gson fills from snake_case JSON keys through SerializedName annotations.
 */
package app.advertising;

import com.google.gson.annotations.SerializedName;

public class AdvertiserProfile {

  @SerializedName("mobile_number")
  public String mobileNumber;

  @SerializedName("lang")
  public String lang;

  @SerializedName("advertising_type")
  public int advertisingType;
}
