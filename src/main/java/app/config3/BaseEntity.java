/*
 * Gson-mapped common record with an id, internal and local names, enabled and visible flags, a
 * level and add and update times; LocationV2Response uses it for meta nodes.
 */
package app.config3;

import com.google.gson.annotations.SerializedName;

public class BaseEntity {
    @SerializedName("id")
    public String id;

    @SerializedName("internal_name")
    public String internalName;

    @SerializedName("local_name")
    public String localName;

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("is_visible")
    public boolean isVisible;

    @SerializedName("level")
    public int level;

    @SerializedName("add_time")
    public long addTime;

    @SerializedName("upd_time")
    public long updTime;
}
