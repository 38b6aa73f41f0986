/*
 * Gson-mapped version-2 location section: a version, LocationNode tree nodes, and meta nodes read
 * as BaseEntity records.
 */
package app.config3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationV2Response {
    @SerializedName("version")
    public long version;

    @SerializedName("nodes")
    public List<LocationNode> nodes;

    @SerializedName("meta_nodes")
    public List<BaseEntity> metaNodes;
}
