/*
 * Gson model of a modifier set: its name, quantity limits, order and stock type, plus transient
 * runtime lists of options and item links. The quantity helpers check a chosen count against min
 * and max, where 0 on either side means no limit. copySetFrom rebuilds both lists from fresh
 * objects through the option and link copy methods, so the copy's lists do not share entries with
 * the source.
 */
package app.modifier.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import base.SyncEntity;

public class ModifierSet extends SyncEntity {

    @SerializedName("name")
    public String name;

    @SerializedName("allow_multiple_quantity")
    public boolean allowMultipleQuantity = false;

    @SerializedName("max_quantity")
    public int maxQuantity; //0 means no upper limit

    @SerializedName("min_quantity")
    public int minQuantity; //0 means no lower limit

    @SerializedName("sequence")
    public int sequence;

    @SerializedName("stock_type")
    public int stockType;

    public transient String cacheTag;

    public transient List<ModifierGroup> options = null;

    public transient List<ModifierItemLink> itemLinks = null;

    /**
     * A null copy is ignored. A null list in the source leaves this set's own list untouched
     * rather than clearing it.
     */
    public void copySetFrom(ModifierSet copy) {
        if (copy == null) {
            return;
        }
        super.copyFrom(copy);
        this.name = copy.name;
        this.allowMultipleQuantity = copy.allowMultipleQuantity;
        this.maxQuantity = copy.maxQuantity;
        this.minQuantity = copy.minQuantity;
        this.sequence = copy.sequence;
        this.stockType = copy.stockType;
        this.cacheTag = copy.cacheTag;

        if (copy.options != null) {
            this.options = new ArrayList<>();
            for (ModifierGroup group : copy.options) {
                ModifierGroup group1 = new ModifierGroup();
                group1.copyGroupFrom(group);
                this.options.add(group1);
            }
        }

        if (copy.itemLinks != null) {
            this.itemLinks = new ArrayList<>();
            for (ModifierItemLink link : copy.itemLinks) {
                ModifierItemLink link1 = new ModifierItemLink();
                link1.copyFrom2(link);
                this.itemLinks.add(link1);
            }
        }
    }

    public ModifierSet(SyncEntity base) {
        super(base);
    }

    public ModifierSet() {
    }

    /**
     * True only when max is 1 and min is 0 or 1. With max 0 (no limit) it is false even if min is
     * 1.
     */
    public boolean isSingleChoice() {
        return this.minQuantity <= 1 && this.maxQuantity == 1;
    }

    /**
     * Passes when the count is within the max and either no min is set or the count reaches it.
     * For example, with min 2 and max 3, counts 2 and 3 pass while 1 and 4 fail; with min 0, a
     * count of 0 passes.
     */
    public boolean isValidQuantity(int type) {

        boolean valid = isWithinMax(type);

        if (valid) {
            if (minQuantity == 0) {
                return true;
            } else if (type >= minQuantity) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any count passes when maxQuantity is 0; otherwise the count must not exceed it, so with max
     * 3 a count of 4 fails.
     */
    public boolean isWithinMax(int type) {

        if (maxQuantity != 0 && type > maxQuantity) { //for maxQuantity limitation
            return false;
        } else {
            return true;
        }
    }

    /**
     * True for counts of 1 or more, regardless of this set's min and max.
     */
    public boolean isPositive(int type) {

        if (type < 1) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Prints the option count rather than the options themselves, or NULL when the list is unset.
     */
    @Override
    public String toString() {
        return "ModifierSet{" +
                ", clientId='" + clientId + '\'' +
                ", name='" + name + '\'' +
                "serverId=" + serverId +
                ", enabled=" + enabled +
                ", updTime=" + updTime +
                ", addTime=" + addTime +
                ", allowMultipleQuantity=" + allowMultipleQuantity +
                ", maxQuantity=" + maxQuantity +
                ", minQuantity=" + minQuantity +
                ", sequence=" + sequence +
                ", stockType=" + stockType +
                ", mOptionList=" + (options == null ? "NULL" : options.size()) +
                '}';
    }

}
