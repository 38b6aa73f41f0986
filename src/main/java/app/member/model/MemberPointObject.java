package app.member.model;

import base.SyncEntity;
import com.google.gson.annotations.SerializedName;

/**
 * A member point rule for one object (an item): which rules apply to it, as bits of
 * MemberPointRuleType.
 */
public class MemberPointObject extends SyncEntity {
    @SerializedName("object_type")
    private int objectType;
    @SerializedName("object_cid")
    private String itemId;
    @SerializedName("rule_type")
    private int ruleType;

    public int getObjectType() {
        return objectType;
    }

    public String getItemId() {
        return itemId;
    }

    /** The object's id (its item's client id), as the point rule rows key it. */
    public String getObjectId() {
        return itemId;
    }

    public int getRuleType() {
        return ruleType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }
}
