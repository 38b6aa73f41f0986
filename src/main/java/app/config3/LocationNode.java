/*
 * Gson-mapped, Serializable node of a location tree, with id, parent id, level, internal and local
 * names, an enabled flag and add and update times.
 */
package app.config3;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LocationNode implements Serializable {
    @SerializedName("id")
    public String id;

    @SerializedName("add_time")
    public long addTime;

    @SerializedName("upd_time")
    public long updTime;

    @SerializedName("parent_id")
    public String parentId;

    @SerializedName("level")
    public int level;

    @SerializedName("internal_name")
    public String internalName;

    @SerializedName("local_name")
    public String localName;

    @SerializedName("enabled")
    public boolean enabled;

    /**
     * Children and path nodes are private and have no accessors in this class; Gson still fills
     * private fields by reflection.
     */
    @SerializedName("children")
    private List<LocationNode> children;

    @SerializedName("path_nodes")
    private List<LocationNode> pathNodes;
}
