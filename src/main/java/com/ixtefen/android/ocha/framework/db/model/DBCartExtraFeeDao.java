package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.CartExtraFee;
import app.db.entity.DaoSession;
import dao.EntityDao;
import java.util.List;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBCART_EXTRA_FEE rows (CartExtraFee).
 */
public class DBCartExtraFeeDao extends EntityDao<CartExtraFee, String> {
    public static final String TABLENAME = "DBCART_EXTRA_FEE";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "clientId", true, "CLIENT_ID");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "serverId", false, "SERVER_ID");
        public static final DbProperty ClientData = new DbProperty(2, String.class, "clientData", false, "CLIENT_DATA");
        public static final DbProperty Enabled = new DbProperty(3, Boolean.class, "enabled", false, "ENABLED");
        public static final DbProperty UpdateTime = new DbProperty(4, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final DbProperty AddTime = new DbProperty(5, Long.class, "addTime", false, "ADD_TIME");
        public static final DbProperty Pending = new DbProperty(6, Boolean.class, "dirty", false, "DIRTY");
        public static final DbProperty CartCid = new DbProperty(7, String.class, "cartId", false, "CART_ID");
        public static final DbProperty Uid = new DbProperty(8, Long.class, "uid", false, "UID");
        public static final DbProperty DeviceId = new DbProperty(9, Long.class, "deviceId", false, "DEVICE_ID");
        public static final DbProperty Section = new DbProperty(10, Integer.class, "section", false, "SECTION");
        public static final DbProperty Sequence = new DbProperty(11, Integer.class, "sequence", false, "SEQUENCE");
        public static final DbProperty Text = new DbProperty(12, String.class, "text", false, "TEXT");
        public static final DbProperty TextEn = new DbProperty(13, String.class, "textEn", false, "TEXT_EN");
        public static final DbProperty Percent = new DbProperty(14, String.class, "percent", false, "PERCENT");
        public static final DbProperty Type = new DbProperty(15, Integer.class, "type", false, "TYPE");
        public static final DbProperty ExtraFeeId = new DbProperty(16, String.class, "extraFeeId", false, "EXTRA_FEE_ID");
        public static final DbProperty Value = new DbProperty(17, String.class, "value", false, "VALUE");
    }

    public DBCartExtraFeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** The rows of one cart. */
    public List<CartExtraFee> queryByCartKey(String cartKey) {
        return query().where(Properties.CartCid.eq(cartKey)).list();
    }
}
