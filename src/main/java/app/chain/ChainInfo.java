/*
 * Holds chain data that Gson maps to and from JSON, with each field bound to the snake_case key
 * named in its annotation.
 */
package app.chain;

import com.google.gson.annotations.SerializedName;

public class ChainInfo {
  @SerializedName("chain_id")
  public long chainId;

  @SerializedName("chain_owner_mobile_number")
  public String chainOwnerMobileNumber;

  @SerializedName("chain_owner_uid")
  public long chainOwnerUid;

  @SerializedName("branch_list_info_version")
  public long branchListInfoVersion;
}
