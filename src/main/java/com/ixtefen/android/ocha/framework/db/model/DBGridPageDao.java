package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.GridPageEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBGRID_PAGE rows (GridPageEntity).
 */
public class DBGridPageDao extends EntityDao<GridPageEntity, String> {
    public static final String TABLENAME = "DBGRID_PAGE";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty Name = new DbProperty(2, String.class, "name", false, "NAME");
        public static final DbProperty DisplayIndex = new DbProperty(3, Integer.class, "displayIndex", false, "DISPLAY_INDEX");
        public static final DbProperty Enabled = new DbProperty(4, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty NeedSync = new DbProperty(5, Boolean.class, "needSync", false, "NEED_SYNC");
        public static final DbProperty UpdateTime = new DbProperty(6, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public DBGridPageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
