/*
 * Holds a membership member as a Gson-mapped SyncEntity with plain getters and setters. getId
 * reads the inherited serverId, getMemberCode gives the card number, and extra and address stay
 * loose maps. Boxed fields are null when the JSON lacks them, while mid stays 0 and isActive stays
 * true.
 */
package app.member.model;

import base.SyncEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A member of the shop's membership: contact, card and level, the points held. The member's id
 * is the server id; memberId is the id in the membership program.
 */
public class Member extends SyncEntity {
    /**
     * Boxed, so null when member_id is absent, unlike mid, which falls back to 0.
     */
    @SerializedName("member_id")
    private Long memberId;
    @SerializedName("mid")
    private long mid;
    @SerializedName("local_id")
    private Long localId;
    @SerializedName("name")
    private String name;
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("phone")
    private String phone;
    @SerializedName("email")
    private String email;
    @SerializedName("points")
    private Long points;
    @SerializedName("level")
    private Integer level;
    @SerializedName("card_no")
    private String cardNo;
    /**
     * Gson fills Object values with its default types, so a JSON number such as 5 arrives as the
     * Double 5.0.
     */
    @SerializedName("extra")
    private Map<String, Object> extra;
    @SerializedName("address")
    private Map<String, Object> address;
    /**
     * Kept as the text the server sends; nothing here parses it.
     */
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("gender")
    private Integer gender;
    @SerializedName("remark")
    private String remark;
    @SerializedName("flag")
    private Integer flag;
    @SerializedName("account_info")
    private String accountInfo;
    @SerializedName("description")
    private String description;
    @SerializedName("label")
    private String label;
    @SerializedName("timestamp")
    private Long timestamp;
    /** False for a suspended member, who can't be put on a bill. */
    @SerializedName("is_active")
    public boolean isActive = true;

    /**
     * Through this constructor Gson keeps isActive true when is_active is missing.
     */
    public Member() {
    }

    /**
     * Reads serverId inherited from SyncEntity; no id field of this class backs it.
     */
    public Long getId() {
        return serverId;
    }

    public Long getMemberId() {
        return memberId;
    }

    /**
     * Accepts null, which getMemberId then returns.
     */
    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public long getMid() {
        return mid;
    }

    public Long getLocalId() {
        return localId;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Null when points is absent, and unboxing that null into a long throws NullPointerException.
     */
    public Long getPoints() {
        return points;
    }

    public Integer getLevel() {
        return level;
    }

    /**
     * Same value as getMemberCode.
     */
    public String getCardNo() {
        return cardNo;
    }

    /** The code shown as the member's ID: the card number. */
    public String getMemberCode() {
        return cardNo;
    }

    /**
     * Returns the held map itself, so a caller's changes show in this member.
     */
    public Map<String, Object> getExtra() {
        return extra;
    }

    /**
     * Returns the held map itself, as getExtra does.
     */
    public Map<String, Object> getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public Integer getGender() {
        return gender;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getFlag() {
        return flag;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Primitive, so mid can't be cleared to null.
     */
    public void setMid(long mid) {
        this.mid = mid;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    /**
     * Boxed, so null clears the level.
     */
    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Stores the caller's map itself rather than a copy.
     */
    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    public void setAddress(Map<String, Object> address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Setting null makes getTimestamp return null; nothing here fills in the current time.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
