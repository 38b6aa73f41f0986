/*
 * Gson-mapped announcement record: title, body, image, link and delivery time come from JSON,
 * while the read flag stays local only.
 */
package announcement;

import base.SyncEntity;

import com.google.gson.annotations.SerializedName;

public class Announcement extends SyncEntity implements Comparable<Announcement> {
    @SerializedName("title")
    public String title;

    @SerializedName("body")
    public String body;

    @SerializedName("image")
    public String image;

    @SerializedName("link")
    public String link;

    @SerializedName("delivery_time")
    public long deliveryTime;

    /**
     * Being transient, this flag is skipped by Gson, so it always starts false after parsing and
     * never goes back in JSON.
     */
    public transient boolean read = false;

    @Override
    public int compareTo(Announcement other) {
        // Arguments are swapped, so sorting puts larger server ids first: ids 5 and 9 sort as 9,
        // then 5.
        return Long.compare(other.serverId, this.serverId);
    }
}
