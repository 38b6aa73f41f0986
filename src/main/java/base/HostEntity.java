/*
 * Adds a host id to SyncEntity. copyHostFrom and mergeHostFrom first apply the base full copy or
 * the newer-only update. They then take the host id only from a non-null source whose id is
 * nonzero, while the copying constructor takes it whenever the source is non-null.
 */
package base;

import com.google.gson.annotations.SerializedName;

public class HostEntity extends SyncEntity {
  @SerializedName("host_id") public long hostId;

  public void copyHostFrom(HostEntity hostEntity) {
    super.copyFrom(hostEntity);
    if (hostEntity != null && hostEntity.hostId != 0) {
      this.hostId = hostEntity.hostId;
    }
  }

  public void mergeHostFrom(HostEntity hostEntity) {
    super.updateIfNewer(hostEntity);
    if (hostEntity != null && hostEntity.hostId != 0) {
      this.hostId = hostEntity.hostId;
    }
  }

  public HostEntity() {
  }

  public HostEntity(HostEntity hostEntity) {
    super(hostEntity);
    if (hostEntity != null) {
      this.hostId = hostEntity.hostId;
    }
  }

}
