package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.DbPrintLog;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBPRINT_LOG rows (DbPrintLog).
 */
public class DBPrintLogDao extends EntityDao<DbPrintLog, String> {
    public static final String TABLENAME = "DBPRINT_LOG";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty ObjectCid = new DbProperty(2, String.class, "objectCid", false, "OBJECT_CID");
        public static final DbProperty ObjectRefCid = new DbProperty(3, String.class, "objectRefCid", false, "OBJECT_REF_CID");
        public static final DbProperty ObjectType = new DbProperty(4, Integer.class, "objectType", false, "OBJECT_TYPE");
        public static final DbProperty PrinterId = new DbProperty(5, String.class, "printerId", false, "PRINTER_ID");
        public static final DbProperty PrintTime = new DbProperty(6, Long.class, "printTime", false, "PRINT_TIME");
        public static final DbProperty PrintingCount = new DbProperty(7, Integer.class, "printingCount", false, "PRINTING_COUNT");
        public static final DbProperty Dirty = new DbProperty(8, Boolean.class, "dirty", false, "DIRTY");
    }

    public DBPrintLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
