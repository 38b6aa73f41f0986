/*
 * Plain data holder for one staff row; every field is read and written only through its getter and
 * setter, with no checks or conversions.
 */
package app.db.entity;

/**
 * A staff member of the shop (table DBSTAFF).
 */
public class StaffEntity {
    /**
     * Boxed so it can be null before the row is stored; the other number and boolean fields are
     * primitives and read 0 or false until set.
     */
    private Long id;
    private long serverId;
    private String name;
    private boolean enabled;
    /**
     * updTime and addTime are plain longs; this class neither sets them on its own nor compares
     * them.
     */
    private long updTime;
    private long addTime;
    private String clientData;
    private String clientId;
    private String userName;
    private String contactNumber;
    /**
     * An int code; this class gives no names to its values.
     */
    private int staffRole;
    /**
     * pwdMd5, finalPwdHash and salt are kept as the strings given, and no hashing or comparing
     * happens in this class.
     */
    private String pwdMd5;
    private String finalPwdHash;
    private String salt;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Named getEnabled rather than isEnabled, though the field is a primitive boolean.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public int getStaffRole() {
        return staffRole;
    }

    public void setStaffRole(int staffRole) {
        this.staffRole = staffRole;
    }

    public String getPwdMd5() {
        return pwdMd5;
    }

    public void setPwdMd5(String pwdMd5) {
        this.pwdMd5 = pwdMd5;
    }

    public String getFinalPwdHash() {
        return finalPwdHash;
    }

    public void setFinalPwdHash(String finalPwdHash) {
        this.finalPwdHash = finalPwdHash;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
