package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.ModifierGroup;
import dao.EntityDao;
import java.util.List;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of the cart discounts kept in normal mode (ModifierGroup); the columns follow DatabaseMigrator's reading of
 * DBCART_DISCOUNT.
 */
public class DBCartDiscountDao extends EntityDao<ModifierGroup, String> {
    public static final String TABLENAME = "DBCART_DISCOUNT";

    public static class Properties {
        public static final DbProperty ClientId = new DbProperty(0, String.class, "key", true, "CLIENT_ID");
        public static final DbProperty ServerId = new DbProperty(1, Long.class, "remoteId", false, "SERVER_ID");
        public static final DbProperty CartCid = new DbProperty(2, String.class, "cartId", false, "CART_ID");
        public static final DbProperty Enabled = new DbProperty(3, Boolean.class, "required", false, "ENABLED");
        public static final DbProperty UpdateTime = new DbProperty(4, Long.class, "rank", false, "UPDATE_TIME");
        public static final DbProperty AddTime = new DbProperty(5, Long.class, "modifiedAt", false, "ADD_TIME");
        public static final DbProperty Pending = new DbProperty(6, Boolean.class, "hidden", false, "DIRTY");
        public static final DbProperty DiscountId = new DbProperty(7, String.class, "discountId", false, "DISCOUNT_ID");
        public static final DbProperty Name = new DbProperty(8, String.class, "title", false, "NAME");
        public static final DbProperty Value = new DbProperty(9, String.class, "value", false, "VALUE");
        public static final DbProperty DiscountType = new DbProperty(10, Integer.class, "minChoices", false, "DISCOUNT_TYPE");
        public static final DbProperty Quantity = new DbProperty(11, Integer.class, "maxChoices", false, "QUANTITY");
        public static final DbProperty Uid = new DbProperty(12, Long.class, "createdAt", false, "UID");
        public static final DbProperty DeviceId = new DbProperty(13, Long.class, "updatedAt", false, "DEVICE_ID");
        public static final DbProperty Description = new DbProperty(14, String.class, "description", false, "DESCRIPTION");
        public static final DbProperty ColorCode = new DbProperty(15, String.class, "colorCode", false, "COLOR_CODE");
        public static final DbProperty IconUrl = new DbProperty(16, String.class, "iconUrl", false, "ICON_URL");
        public static final DbProperty Tag = new DbProperty(17, String.class, "tag", false, "TAG");
    }

    public DBCartDiscountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** The discounts of one cart. */
    public List<ModifierGroup> queryByCartKey(String cartKey) {
        return query().where(Properties.CartCid.eq(cartKey)).list();
    }
}
