package com.ixtefen.android.ocha.framework.db.model.slave;

import app.db.entity.DaoSession;
import cartdb.CartExtraFeeRow;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of the host cart extra fees (CartExtraFeeRow).
 */
public class DBHostCartExtraFeeDao extends EntityDao<CartExtraFeeRow, String> {
    public static final String TABLENAME = "DBHOST_CART_EXTRA_FEE";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty HostId = new DbProperty(1, Long.class, "hostId", false, "HOST_ID");
        public static final DbProperty ServerId = new DbProperty(2, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty ClientData = new DbProperty(3, String.class, "clientData", false, "CLIENT_DATA");
        public static final DbProperty Enabled = new DbProperty(4, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty UpdateTime = new DbProperty(5, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final DbProperty AddTime = new DbProperty(6, Long.class, "addTime", false, "ADD_TIME");
        public static final DbProperty Dirty = new DbProperty(7, Boolean.class, "dirty", false, "DIRTY");
        public static final DbProperty CartCid = new DbProperty(8, String.class, "cartId", false, "CART_ID");
        public static final DbProperty DeviceId = new DbProperty(9, Long.class, "deviceId", false, "DEVICE_ID");
        public static final DbProperty Section = new DbProperty(10, Integer.class, "section", false, "SECTION");
        public static final DbProperty Sequence = new DbProperty(11, Integer.class, "sequence", false, "SEQUENCE");
        public static final DbProperty Text = new DbProperty(12, String.class, "text", false, "TEXT");
        public static final DbProperty TextEn = new DbProperty(13, String.class, "textEn", false, "TEXT_EN");
        public static final DbProperty Percent = new DbProperty(14, String.class, "percent", false, "PERCENT");
        public static final DbProperty Value = new DbProperty(15, String.class, "value", false, "VALUE");
        public static final DbProperty Type = new DbProperty(16, Integer.class, "type", false, "TYPE");
        public static final DbProperty ExtraFeeId = new DbProperty(17, String.class, "extraFeeId", false, "EXTRA_FEE_ID");
        public static final DbProperty Uid = new DbProperty(18, Long.class, "uid", false, "UID");
    }

    public DBHostCartExtraFeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
