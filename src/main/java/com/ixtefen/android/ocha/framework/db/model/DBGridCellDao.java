package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.GridCellEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBGRID_CELL rows (GridCellEntity).
 */
public class DBGridCellDao extends EntityDao<GridCellEntity, String> {
    public static final String TABLENAME = "DBGRID_CELL";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty PageId = new DbProperty(2, String.class, "pageId", false, "PAGE_ID");
        public static final DbProperty ItemCid = new DbProperty(3, String.class, "itemCid", false, "ITEM_CID");
        public static final DbProperty Position = new DbProperty(4, Integer.class, "position", false, "POSITION");
        public static final DbProperty Enabled = new DbProperty(5, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty NeedSync = new DbProperty(6, Boolean.class, "needSync", false, "NEED_SYNC");
        public static final DbProperty UpdateTime = new DbProperty(7, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public DBGridCellDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
