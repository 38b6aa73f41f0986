/*
 * Keeps one keyed version entry in three columns (key, value and update time) plus optional text,
 * and exposes each column under several accessor names. The aliases hold no state of their own:
 * every getter reads one of the four fields and every setter overwrites it, so a write through one
 * name shows through all the others.
 */
package app.db.entity;

/**
 * A stored data version or counter under its key (table DBVERSION).
 */
public class DbVersion {
    private String versionKey;
    private long versionValue;
    private long updateTime;
    private String versionText;

    public String getVersionKey() {
        return versionKey;
    }

    public void setVersionKey(String versionKey) {
        this.versionKey = versionKey;
    }

    public long getVersionValue() {
        return versionValue;
    }

    public void setVersionValue(long versionValue) {
        this.versionValue = versionValue;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * getKey, getType and both of their setters act on versionKey; for example, setType("a") makes
     * getKey and getVersionKey return "a".
     */
    public String getKey() {
        return versionKey;
    }

    public void setKey(String key) {
        this.versionKey = key;
    }

    public String getType() {
        return versionKey;
    }

    public void setType(String type) {
        this.versionKey = type;
    }

    /**
     * getValue, getVersion and c() all return versionValue, and their setters overwrite it.
     */
    public long getValue() {
        return versionValue;
    }

    public void setValue(long value) {
        this.versionValue = value;
    }

    public long getVersion() {
        return versionValue;
    }

    public void setVersion(long version) {
        this.versionValue = version;
    }

    /**
     * getTime, getUpdTime, getUpdatedTime and the matching setters all share updateTime.
     */
    public long getTime() {
        return updateTime;
    }

    public void setTime(long time) {
        this.updateTime = time;
    }

    public long getUpdTime() {
        return updateTime;
    }

    public void setUpdTime(long updTime) {
        this.updateTime = updTime;
    }

    public long getUpdatedTime() {
        return updateTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updateTime = updatedTime;
    }

    public long c() {
        return versionValue;
    }

    /**
     * versionText is the only field with a single accessor pair, and it stays null until set.
     */
    public String getVersionText() {
        return versionText;
    }

    public void setVersionText(String versionText) {
        this.versionText = versionText;
    }
}
