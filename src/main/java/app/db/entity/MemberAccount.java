/*
 * Holds one member row: contact details, loyalty values such as points and level, and the sync
 * columns. Most optional values use boxed Long or Integer types, so they stay null until set,
 * while memberId, serverId and the times are primitives that start at 0. Each accessor stores or
 * returns its field unchanged.
 */
package app.db.entity;

/**
 * A member of the shop (table DBMEMBER_ACCOUNT).
 */
public class MemberAccount {
    /**
     * mid is a nullable Long, separate from the primitive memberId; an unset mid is null, not 0.
     */
    private Long mid;
    private long memberId;
    private String name;
    /**
     * phone and email are unchecked strings; nothing here validates their format or uniqueness.
     */
    private String phone;
    private String email;
    /**
     * enabled starts false while active starts true, so a new member is active but not enabled
     * until setEnabled(true).
     */
    private boolean enabled;
    private long serverId;
    private long updTime;
    private long addTime;
    private String clientData;
    private Long localId;
    private String displayName;
    /**
     * points, level, gender, flag, timestamp and localId may be null. Unboxing one into a
     * primitive, as in long p = getPoints(), throws NullPointerException when it is unset.
     */
    private Long points;
    private Integer level;
    private String cardNo;
    private String extraInfo;
    private String address;
    /**
     * birthday is kept as a String in whatever form the caller stores; nothing here parses or
     * checks it.
     */
    private String birthday;
    private Integer gender;
    private String remark;
    private Integer flag;
    private String accountInfo;
    private String description;
    private String label;
    /**
     * timestamp is a nullable Long kept apart from updTime and addTime, which are primitives; the
     * class does not tie these values together.
     */
    private Long timestamp;
    private boolean active = true;

    public Long getMid() {
        return mid;
    }

    public void setMid(Long mid) {
        this.mid = mid;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Unlike the other entities here, this class uses the is prefix for its boolean getters,
     * isEnabled and isActive.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public long getUpdTime() {
        return updTime;
    }

    public void setUpdTime(long updTime) {
        this.updTime = updTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getClientData() {
        return clientData;
    }

    public void setClientData(String clientData) {
        this.clientData = clientData;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Long getPoints() {
        return points;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
