/*
 * Maps CartExtraFee entities to DBCART_EXTRA_FEE through EntityDao, with a String key. Properties
 * lists 18 column descriptors with ordinals 0 to 17, and only ClientId carries a true flag.
 * queryByCartKey reads one cart's fees by matching CART_ID. DBCartDiscountDao filters on that same
 * column, so both DAOs select a cart's rows with the same key.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.CartExtraFee;
import app.db.entity.DaoSession;
import dao.EntityDao;
import java.util.List;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBCART_EXTRA_FEE rows (CartExtraFee).
 */
public class DBCartExtraFeeDao extends EntityDao<CartExtraFee, String> {
    public static final String TABLENAME = "DBCART_EXTRA_FEE";

    public static class Properties {
        /**
         * Here, unlike in the cart discount DAO, each entity-side name is the camel-case form of
         * its column, from 'clientId' for CLIENT_ID to 'value' for VALUE.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(2, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(3, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(4, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(5, Long.class, "addTime", false, "ADD_TIME");
        /**
         * The constant Pending is stored under the name 'dirty' in the DIRTY column, so the
         * constant name matches neither of them.
         */
        public static final CartItemPropertyList Pending = new CartItemPropertyList(6, Boolean.class, "dirty", false, "DIRTY");
        public static final CartItemPropertyList CartCid = new CartItemPropertyList(7, String.class, "cartId", false, "CART_ID");
        public static final CartItemPropertyList Uid = new CartItemPropertyList(8, Long.class, "uid", false, "UID");
        public static final CartItemPropertyList DeviceId = new CartItemPropertyList(9, Long.class, "deviceId", false, "DEVICE_ID");
        public static final CartItemPropertyList Section = new CartItemPropertyList(10, Integer.class, "section", false, "SECTION");
        public static final CartItemPropertyList Sequence = new CartItemPropertyList(11, Integer.class, "sequence", false, "SEQUENCE");
        public static final CartItemPropertyList Text = new CartItemPropertyList(12, String.class, "text", false, "TEXT");
        public static final CartItemPropertyList TextEn = new CartItemPropertyList(13, String.class, "textEn", false, "TEXT_EN");
        /**
         * PERCENT and VALUE are held as String on the Java side, so code reading them has to parse
         * the text before doing any arithmetic.
         */
        public static final CartItemPropertyList Percent = new CartItemPropertyList(14, String.class, "percent", false, "PERCENT");
        public static final CartItemPropertyList Type = new CartItemPropertyList(15, Integer.class, "type", false, "TYPE");
        public static final CartItemPropertyList ExtraFeeId = new CartItemPropertyList(16, String.class, "extraFeeId", false, "EXTRA_FEE_ID");
        public static final CartItemPropertyList Value = new CartItemPropertyList(17, String.class, "value", false, "VALUE");
    }

    /**
     * Passes the DaoConfig and DaoSession to EntityDao unchanged; the class keeps no instance
     * state.
     */
    public DBCartExtraFeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** The rows of one cart. */
    public List<CartExtraFee> queryByCartKey(String cartKey) {
        // Uses the same filter as the cart discount DAO, CartCid.eq(cartKey) on CART_ID, and
        // returns the matches as a List of CartExtraFee.
        return query().where(Properties.CartCid.eq(cartKey)).list();
    }
}
