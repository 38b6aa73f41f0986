/*
 * Maps StaffEntity objects to the DBSTAFF table through EntityDao, keyed by a Long id in the
 * column _id. Properties describes fourteen columns at indices 0 to 13. The constructor forwards
 * its DaoConfig and DaoSession to the base class with no further setup.
 */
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
        /**
         * Id is the only key. ServerId at index 1 and ClientId at index 7 carry a key flag of
         * false, so a lookup by either goes through a query.
         */
        public static final CartItemPropertyList Id = new CartItemPropertyList(0, Long.class, "id", true, "_id");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(2, String.class, "name", false, "NAME");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(3, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(4, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(5, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(6, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(7, String.class, "clientId", false, "CLIENT_ID");
        public static final CartItemPropertyList UserName = new CartItemPropertyList(8, String.class, "userName", false, "USER_NAME");
        public static final CartItemPropertyList ContactNumber = new CartItemPropertyList(9, String.class, "contactNumber", false, "CONTACT_NUMBER");
        /**
         * StaffRole is the only Integer column; every other numeric column here is a Long.
         */
        public static final CartItemPropertyList StaffRole = new CartItemPropertyList(10, Integer.class, "staffRole", false, "STAFF_ROLE");
        /**
         * Password data is spread over three separate String columns, PwdMd5, FinalPwdHash and
         * Salt, and each is read and written under its own column name.
         */
        public static final CartItemPropertyList PwdMd5 = new CartItemPropertyList(11, String.class, "pwdMd5", false, "PWD_MD5");
        public static final CartItemPropertyList FinalPwdHash = new CartItemPropertyList(12, String.class, "finalPwdHash", false, "FINAL_PWD_HASH");
        public static final CartItemPropertyList Salt = new CartItemPropertyList(13, String.class, "salt", false, "SALT");
    }

    public DBStaffDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
