/*
 * Maps ModifierGroup entities to the DBCART_DISCOUNT table through EntityDao, with a String key.
 * The nested Properties holds one descriptor per column: an ordinal, a Java type, an entity-side
 * name, a flag that is true only on ClientId, and the column name. queryByCartKey uses the CartCid
 * descriptor to select the rows of one cart. The constructor only hands the DaoConfig and
 * DaoSession to the superclass, so all other loading and storing comes from EntityDao.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.ModifierGroup;
import dao.CartItemPropertyList;
import dao.EntityDao;
import java.util.List;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the cart discounts kept in normal mode (ModifierGroup); the columns follow DatabaseMigrator's reading of
 * DBCART_DISCOUNT.
 */
public class DBCartDiscountDao extends EntityDao<ModifierGroup, String> {
    /**
     * Public constant holding the table name, so other code can refer to the table without
     * repeating the literal.
     */
    public static final String TABLENAME = "DBCART_DISCOUNT";

    public static class Properties {
        /**
         * ClientId is the only descriptor whose flag is true, and it is a String, the same type as
         * the DAO's key.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "key", true, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "remoteId", false, "SERVER_ID");
        public static final CartItemPropertyList CartCid = new CartItemPropertyList(2, String.class, "cartId", false, "CART_ID");
        /**
         * In this table the entity-side names do not follow the columns: 'required' is stored in
         * ENABLED, 'rank' in UPDATE_TIME, 'modifiedAt' in ADD_TIME and 'hidden' in DIRTY. The
         * constant names follow the columns, while the strings follow another naming.
         */
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(3, Boolean.class, "required", false, "ENABLED");
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(4, Long.class, "rank", false, "UPDATE_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(5, Long.class, "modifiedAt", false, "ADD_TIME");
        public static final CartItemPropertyList Pending = new CartItemPropertyList(6, Boolean.class, "hidden", false, "DIRTY");
        public static final CartItemPropertyList DiscountId = new CartItemPropertyList(7, String.class, "discountId", false, "DISCOUNT_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(8, String.class, "title", false, "NAME");
        public static final CartItemPropertyList Value = new CartItemPropertyList(9, String.class, "value", false, "VALUE");
        /**
         * DISCOUNT_TYPE and QUANTITY are Integer columns under the names 'minChoices' and
         * 'maxChoices'. UID and DEVICE_ID are Long columns under 'createdAt' and 'updatedAt'.
         */
        public static final CartItemPropertyList DiscountType = new CartItemPropertyList(10, Integer.class, "minChoices", false, "DISCOUNT_TYPE");
        public static final CartItemPropertyList Quantity = new CartItemPropertyList(11, Integer.class, "maxChoices", false, "QUANTITY");
        public static final CartItemPropertyList Uid = new CartItemPropertyList(12, Long.class, "createdAt", false, "UID");
        public static final CartItemPropertyList DeviceId = new CartItemPropertyList(13, Long.class, "updatedAt", false, "DEVICE_ID");
        public static final CartItemPropertyList Description = new CartItemPropertyList(14, String.class, "description", false, "DESCRIPTION");
        public static final CartItemPropertyList ColorCode = new CartItemPropertyList(15, String.class, "colorCode", false, "COLOR_CODE");
        public static final CartItemPropertyList IconUrl = new CartItemPropertyList(16, String.class, "iconUrl", false, "ICON_URL");
        public static final CartItemPropertyList Tag = new CartItemPropertyList(17, String.class, "tag", false, "TAG");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(18, String.class, "clientData", false, "CLIENT_DATA");
    }

    public DBCartDiscountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** The discounts of one cart. */
    public List<ModifierGroup> queryByCartKey(String cartKey) {
        // Builds a query with CartCid.eq(cartKey), which compares the CART_ID column with the
        // given key, and returns the matching rows as a List of ModifierGroup.
        return query().where(Properties.CartCid.eq(cartKey)).list();
    }
}
