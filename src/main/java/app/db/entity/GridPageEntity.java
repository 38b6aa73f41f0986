/*
 * Holds one grid page and lazily loads its cells through the DaoSession it was attached to.
 * __setDaoSession must run before the first getCells, which then queries every cell whose PageId
 * equals this page's clientId. It keeps that list until reset or setCells replaces it. mergeFrom
 * takes the newer of two copies by updateTime. reset, getCells and setCells are synchronized on
 * the page, so a load and a clear do not interleave.
 */
package app.db.entity;

import com.ixtefen.android.ocha.framework.db.model.DBGridCellDao;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * A page of the item grid, with its cells (table DBGRID_PAGE).
 */
public class GridPageEntity implements Mergeable<GridPageEntity> {
    private String clientId;
    private long serverId;
    private String name;
    private int displayIndex;
    private boolean enabled;
    private boolean needSync;
    private long updateTime;
    private long addTime;
    private String clientData;
    private int sequence;
    private int iconType;
    private boolean active;
    /**
     * Both fields are transient, so the session and the cached list are left out of Java
     * serialization; a deserialized page has neither and must be attached again before getCells.
     */
    private transient DaoSession daoSession;
    private transient List<GridCellEntity> cells;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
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

    public int getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Attaches the session that getCells queries; without it, getCells throws DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public String getKey() {
        return clientId;
    }

    /** Takes the other row's values when it was updated later. */
    @Override
    public void mergeFrom(GridPageEntity other) {
        // The other copy wins only when its updateTime is strictly larger. clientId, addTime,
        // clientData, the session and the cached cells are left as they are, so cells loaded
        // before a merge stay cached until reset.
        if (other != null && updateTime < other.updateTime) {
            serverId = other.serverId;
            name = other.name;
            displayIndex = other.displayIndex;
            enabled = other.enabled;
            needSync = other.needSync;
            sequence = other.sequence;
            iconType = other.iconType;
            active = other.active;
            updateTime = other.updateTime;
        }
    }

    @Override
    public synchronized void reset() {
        cells = null;
    }

    /** The page's cells, loaded once until reset. */
    public synchronized List<GridCellEntity> getCells() {
        // A null list means not loaded yet; a list that loaded empty is kept, so an empty page
        // queries only once.
        if (cells == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            cells = daoSession.getDBGridCellDao().query().where(DBGridCellDao.Properties.PageId.eq(clientId)).list();
        }
        return cells;
    }

    /**
     * Passing null here makes the next getCells query again.
     */
    public synchronized void setCells(List<GridCellEntity> cells) {
        this.cells = cells;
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

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
