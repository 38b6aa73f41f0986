/*
 * Holds a shop's e-mail entries and merges a newer copy into them by address.
 */
package app.net.config;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * The E-mail settings of a shop.
 */
public class EmailSetting {

    @SerializedName("dirty")
    public boolean dirty;

    /**
     * List of the emails of the shop
     */
    @SerializedName("emails")
    public List<EmailEntry> emails;

    /**
     * The time of the last update of the e-mail list of a shop
     */
    @SerializedName("upd_time")
    public long updTime;
    
    /**
     * Always takes the incoming updTime, even when the incoming list is null or empty and nothing
     * else changes.
     */
    public void merge(EmailSetting setting) {
        updTime = setting.updTime;
        if (setting.emails != null && !setting.emails.isEmpty()) {
            if (this.emails == null) {
                // Adopts the incoming list object itself, so later merges set and add within that
                // same list.
                this.emails = setting.emails;
            } else {
                // Keyed by address; if the incoming list repeats an address, the later entry wins.
                HashMap<String, EmailEntry> emailMap = new HashMap<String, EmailEntry>();
                for (EmailEntry entry : setting.emails) {
                    emailMap.put(entry.email, entry);
                }

                for (int ii = 0; ii < this.emails.size(); ii++) {
                    EmailEntry oldEntry = this.emails.get(ii);
                    if (emailMap.containsKey(oldEntry.email)) {
                        // remove() takes the matched entry out of the map, so only unmatched
                        // addresses are appended below, and a replaced entry keeps its old
                        // position. E.g. old [a, b] with new [b', c] gives [a, b', c].
                        this.emails.set(ii, emailMap.remove(oldEntry.email));
                    }
                }

                if (!emailMap.isEmpty()) {
                    // Leftover entries are appended in HashMap iteration order, not in their
                    // incoming order.
                    this.emails.addAll(emailMap.values());
                }
            }
        }
    }

}
