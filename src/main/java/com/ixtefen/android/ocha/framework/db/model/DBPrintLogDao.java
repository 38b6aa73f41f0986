/*
 * Maps DbPrintLog entities to the DBPRINT_LOG table through EntityDao, keyed by the String
 * clientId. Properties names nine columns at indices 0 to 8, and the constructor only passes its
 * arguments to the base class.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.DbPrintLog;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBPRINT_LOG rows (DbPrintLog).
 */
public class DBPrintLogDao extends EntityDao<DbPrintLog, String> {
    public static final String TABLENAME = "DBPRINT_LOG";

    public static class Properties {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        /**
         * ObjectCid and ObjectRefCid hold String ids and ObjectType holds an Integer. None of them
         * is flagged as a key, so rows are found by them only through queries, not by key lookup.
         */
        public static final CartItemPropertyList ObjectCid = new CartItemPropertyList(2, String.class, "objectCid", false, "OBJECT_CID");
        public static final CartItemPropertyList ObjectRefCid = new CartItemPropertyList(3, String.class, "objectRefCid", false, "OBJECT_REF_CID");
        public static final CartItemPropertyList ObjectType = new CartItemPropertyList(4, Integer.class, "objectType", false, "OBJECT_TYPE");
        public static final CartItemPropertyList PrinterId = new CartItemPropertyList(5, String.class, "printerId", false, "PRINTER_ID");
        public static final CartItemPropertyList PrintTime = new CartItemPropertyList(6, Long.class, "printTime", false, "PRINT_TIME");
        public static final CartItemPropertyList PrintingCount = new CartItemPropertyList(7, Integer.class, "printingCount", false, "PRINTING_COUNT");
        /**
         * Dirty is the only Boolean column of this table.
         */
        public static final CartItemPropertyList Dirty = new CartItemPropertyList(8, Boolean.class, "dirty", false, "DIRTY");
    }

    public DBPrintLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
