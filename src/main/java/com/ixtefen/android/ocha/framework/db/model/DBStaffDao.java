package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.StaffEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBSTAFF rows (StaffEntity).
 */
public class DBStaffDao extends EntityDao<StaffEntity, Long> {
    public static final String TABLENAME = "DBSTAFF";

    public static class Properties {
        public static final DbProperty Id = new DbProperty(0, Long.class, "id", true, "_id");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty Name = new DbProperty(2, String.class, "name", false, "NAME");
        public static final DbProperty Enabled = new DbProperty(3, Boolean.class, "enabled", false, "ENABLED");
    }

    public DBStaffDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
