/*
 * JSON body sent as the first text frame after the push socket opens, identifying the account,
 * login token, branch shop, device and client build; each field is written under its serialized
 * key.
 */
package com.ixtefen.android.ocha.framework.service.push;

import app.auth.DeviceData;

import com.google.gson.annotations.SerializedName;

public class PushAuthRequest {
  @SerializedName(value = "account")
  public String account;

  @SerializedName(value = "token_id")
  public long tokenId;

  @SerializedName(value = "token")
  public String token;

  @SerializedName(value = "branch_shop_id")
  public long branchShopId;

  @SerializedName(value = "device_data")
  public DeviceData deviceData;

  @SerializedName(value = "client_type")
  public int clientType;

  @SerializedName(value = "client_version")
  public long clientVersion;

  @SerializedName(value = "app_type")
  public int appType;
}
