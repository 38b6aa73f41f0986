/*
 * Synced menu page that Gson maps from snake_case keys, holding a name, order fields, an icon
 * type, an active flag and its list of cells. updateIfNewer merges a remote copy into this one,
 * matching its cells to local cells by client id and merging each matched pair through
 * PageItem.updateIfNewer.
 */
package app.grid.model;

import com.google.gson.annotations.SerializedName;

import base.SyncEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PageGroup extends SyncEntity {

    @SerializedName("name")
    public String name;

    @SerializedName("display_index")
    public Integer displayIndex;

    @SerializedName("cells")
    public List<PageItem> pageContent = new ArrayList();

    @SerializedName("sequence")
    public Integer sequence;

    @SerializedName("icon_type")
    public Integer iconType;

    @SerializedName("is_active")
    public Boolean isActive;

    private transient boolean dirty = false;

    public void setSequence(int sequence) {
        this.sequence = sequence;
        // The client id is derived from the sequence: sequence + 1 is printed as uppercase hex,
        // zero-padded to 48 digits. Sequence 0 gives 47 zeros followed by 1, and sequence 10 gives
        // an id ending in B.
        this.clientId = String.format(Locale.US, "%048X", sequence + 1);
    }

    public void setClientId(String tileId) {
        this.clientId = tileId;
    }

    @Override
    public void updateIfNewer(SyncEntity other) {
        super.updateIfNewer(other);

        // other must be a PageGroup; for any other SyncEntity the cast throws ClassCastException.
        PageGroup remote = (PageGroup) other;

        // Each remote field that is null leaves the local value as it is.
        if (remote.name != null) {
            this.name = remote.name;
        }
        if (remote.sequence != null) {
            this.sequence = remote.sequence;
        }
        if (remote.displayIndex != null) {
            this.displayIndex = remote.displayIndex;
        }
        if (remote.iconType != null) {
            this.iconType = remote.iconType;
        }
        // A missing or empty remote cell list leaves local cells untouched. Otherwise remote cells
        // are keyed by upper-cased client id, so matching ignores case and a later duplicate id
        // replaces an earlier one, and every remote cell needs a non-null client id. Local cells
        // with no match stay unchanged, and unmatched remote cells are not added.
        if (remote.pageContent != null && !remote.pageContent.isEmpty()) {
            Map<String, PageItem> remoteCells = new HashMap<>();
            for (PageItem pageItem : remote.pageContent) {
                remoteCells.put(pageItem.clientId.toUpperCase(), pageItem);
            }
            if (this.pageContent != null) {
                for (PageItem pageItem : this.pageContent) {
                    PageItem remoteCell = remoteCells.get(
                            pageItem.clientId == null ? null : pageItem.clientId.toUpperCase());
                    if (remoteCell != null) {
                        pageItem.updateIfNewer(remoteCell);
                    }
                }
            }

        }
    }
}
