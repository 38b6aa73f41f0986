/*
 * Mutable holder for one DBLOCATION row: a String id, two names, a level, add and update times,
 * and enabled and visible flags. It has no logic; getters return the stored value and setters
 * store the given value unchanged.
 */
package com.ixtefen.android.ocha.framework.db.model;

/**
 * A place of the shop address list, second version (table DBLOCATION).
 */
public class DBLocation {
    /**
     * This is the key column ID in DBLocationDao. Unlike the item tables, this class has no
     * clientId or serverId.
     */
    private String id;
    private String internalName;
    private String localName;
    private boolean enabled;
    /**
     * Any int is stored, and nothing here limits its range.
     */
    private int level;
    private long addTime;
    private long updTime;
    /**
     * Stored in the column IS_VISIBLE. It is separate from enabled, and both flags default to
     * false.
     */
    private boolean visible;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getUpdTime() {
        return updTime;
    }

    public void setUpdTime(long updTime) {
        this.updTime = updTime;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
