/*
 * Passes fixed values, with "auto_view" fourth, to the InfoV3 constructor alongside ex, and adds a
 * serialized auto_view_id.
 */
package app.tracking2;

import com.google.gson.annotations.SerializedName;
import com.dalveren.shopeetracker.model.InfoV3;

public class AutoViewInfo extends InfoV3 {
    @SerializedName("auto_view_id")
    public String autoViewId;

    public AutoViewInfo(String autoViewId, Object ex) {
        super("", "", "", "auto_view", 0, ex);
        this.autoViewId = autoViewId;
    }
}
