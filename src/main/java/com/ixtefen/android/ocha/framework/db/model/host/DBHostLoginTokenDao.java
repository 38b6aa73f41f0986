/*
 * Maps DBHostLoginToken entities to the DBHOST_LOGIN_TOKEN table through EntityDao, keyed by a
 * Long id in the column _id. Properties lists five columns, and the constructor forwards its
 * arguments to the base class.
 */
package com.ixtefen.android.ocha.framework.db.model.host;

import app.db.entity.DaoSession;
import app.db.host.DBHostLoginToken;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of the host login tokens (DBHostLoginToken).
 */
public class DBHostLoginTokenDao extends EntityDao<DBHostLoginToken, Long> {
    public static final String TABLENAME = "DBHOST_LOGIN_TOKEN";

    public static class Properties {
        public static final CartItemPropertyList Id = new CartItemPropertyList(0, Long.class, "id", true, "_id");
        public static final CartItemPropertyList Uid = new CartItemPropertyList(1, Long.class, "uid", false, "UID");
        /**
         * Token is the only String column; Uid, CreateTime and ExpireTime are all Long columns.
         */
        public static final CartItemPropertyList Token = new CartItemPropertyList(2, String.class, "token", false, "TOKEN");
        public static final CartItemPropertyList CreateTime = new CartItemPropertyList(3, Long.class, "createTime", false, "CREATE_TIME");
        public static final CartItemPropertyList ExpireTime = new CartItemPropertyList(4, Long.class, "expireTime", false, "EXPIRE_TIME");
    }

    public DBHostLoginTokenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
