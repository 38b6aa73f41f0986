/*
 * Base for Gson-mapped server replies, carrying an error code, a reason and a display message;
 * isSuccess treats error code 0 as success.
 */
package base;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {

  @SerializedName("error_code") public int errorCode;

  @SerializedName("reason") public String reason;

  @SerializedName("display_text") public String errorMessage;

  /**
   * Sets the code and the display text but leaves reason unchanged.
   */
  public void setError(int code, String message) {
    this.errorCode = code;
    this.errorMessage = message;
  }

  public boolean isSuccess() {
    return (this.errorCode == 0);
  }

  public ApiResponse() {
  }
}
