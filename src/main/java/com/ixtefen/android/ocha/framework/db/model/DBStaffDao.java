package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.StaffEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBSTAFF rows (StaffEntity).
 */
public class DBStaffDao extends EntityDao<StaffEntity, Long> {
    public static final String TABLENAME = "DBSTAFF";

    public static class Properties {
        public static final CartItemPropertyList Id = new CartItemPropertyList(0, Long.class, "id", true, "_id");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(2, String.class, "name", false, "NAME");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(3, Boolean.class, "enabled", false, "ENABLED");
    }

    public DBStaffDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
