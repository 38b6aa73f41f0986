package com.ixtefen.android.ocha.framework.db.model.host;

import app.db.entity.DaoSession;
import app.db.host.DBHostLoginToken;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of the host login tokens (DBHostLoginToken).
 */
public class DBHostLoginTokenDao extends EntityDao<DBHostLoginToken, Long> {
    public static final String TABLENAME = "DBHOST_LOGIN_TOKEN";

    public static class Properties {
        public static final DbProperty Id = new DbProperty(0, Long.class, "id", true, "_id");
        public static final DbProperty Uid = new DbProperty(1, Long.class, "uid", false, "UID");
        public static final DbProperty Token = new DbProperty(2, String.class, "token", false, "TOKEN");
        public static final DbProperty CreateTime = new DbProperty(3, Long.class, "createTime", false, "CREATE_TIME");
        public static final DbProperty ExpireTime = new DbProperty(4, Long.class, "expireTime", false, "EXPIRE_TIME");
    }

    public DBHostLoginTokenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
