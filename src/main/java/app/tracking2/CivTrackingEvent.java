/*
 * Tracking event built from an InfoV3, adding civ_id and last_civ_id fields that stay null until a
 * caller assigns them.
 */
package app.tracking2;

import com.google.gson.annotations.SerializedName;
import com.dalveren.shopeetracker.model.InfoV3;
import com.dalveren.shopeetracker.model.TrackingEventV3;

public class CivTrackingEvent extends TrackingEventV3 {
    @SerializedName("civ_id")
    public String civId;
    @SerializedName("last_civ_id")
    public String lastCivId;

    public CivTrackingEvent(InfoV3 info) {
        super(info);
    }
}
