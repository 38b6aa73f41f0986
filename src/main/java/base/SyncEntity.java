/*
 * Base for synced records, with a server id, client id, enabled flag, update and add times and
 * client data. copyFrom overwrites all six. updateIfNewer takes enabled and the update time only
 * from a strictly newer source, and mergeFrom takes every time but only ever turns enabled off.
 */
package base;

import app.order2.UserSession;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncEntity implements Serializable {
  @SerializedName("server_id") public long serverId;
  @SerializedName("client_id") public String clientId;
  @SerializedName("enabled") public boolean enabled;
  @SerializedName("upd_time") public long updTime;
  @SerializedName("add_time") public long addTime;
  @SerializedName("client_data") public String clientData;

  public void copyFrom(SyncEntity syncEntity) {
    if (syncEntity != null) {
      this.serverId = syncEntity.serverId;
      this.clientId = syncEntity.clientId;
      this.enabled = syncEntity.enabled;
      this.updTime = syncEntity.updTime;
      this.addTime = syncEntity.addTime;
      this.clientData = syncEntity.clientData;
    }
  }

  public void updateIfNewer(SyncEntity syncEntity) {
    if (syncEntity != null) {
      serverId = syncEntity.serverId;
      clientId = syncEntity.clientId;
      clientData = syncEntity.clientData;
      addTime = syncEntity.addTime;
      // the enabled flag and update time are only taken from a newer entity
      if (updTime < syncEntity.updTime) {
        enabled = syncEntity.enabled;
        updTime = syncEntity.updTime;
      }
    }
  }

  public void mergeFrom(SyncEntity syncEntity) {
    if (syncEntity != null) {
      serverId = syncEntity.serverId;
      clientId = syncEntity.clientId;
      clientData = syncEntity.clientData;
      addTime = syncEntity.addTime;
      updTime = syncEntity.updTime;
      // a disabled entity stays disabled
      if (!syncEntity.enabled) {
        enabled = false;
      }
    }
  }

  /**
   * Each new entity gets a freshly generated client id and starts enabled.
   */
  public SyncEntity() {
    this.clientId = UserSession.generateClientId();
    enabled = true;
  }

  /**
   * This path skips that generation, so a null source leaves clientId null and enabled false.
   */
  public SyncEntity(SyncEntity syncEntity) {
    copyFrom(syncEntity);
  }
}
