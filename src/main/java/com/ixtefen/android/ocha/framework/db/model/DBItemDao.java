/*
 * Describes the DBITEM table for DBItem objects keyed by String. Properties lists fourteen
 * columns, indexes 0 to 13, in DBItem's field order, and inherits the aliases a and f from
 * ShortNames. The constructor forwards its arguments to EntityDao. DBItem's related lists are all
 * matched on the value held in ClientId, not ServerId.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBITEM rows (DBItem).
 */
public class DBItemDao extends EntityDao<DBItem, String> {
    public static final String TABLENAME = "DBITEM";

    public static class Properties implements ShortNames {
        /**
         * The only entry whose flag is true, and its String type matches the String key type of
         * this DAO.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(2, String.class, "name", false, "NAME");
        public static final CartItemPropertyList Category = new CartItemPropertyList(3, String.class, "category", false, "CATEGORY");
        public static final CartItemPropertyList NodeType = new CartItemPropertyList(4, Integer.class, "nodeType", false, "NODE_TYPE");
        public static final CartItemPropertyList StockUnitId = new CartItemPropertyList(5, String.class, "stockUnitId", false, "STOCK_UNIT_ID");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(6, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList SortKey = new CartItemPropertyList(7, Integer.class, "sortKey", false, "SORT_KEY");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(8, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(9, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(10, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList StockType = new CartItemPropertyList(11, Integer.class, "stockType", false, "STOCK_TYPE");
        public static final CartItemPropertyList Description = new CartItemPropertyList(12, String.class, "description", false, "DESCRIPTION");
        /**
         * NodeType, StockType and DeliveryType are all declared Integer.class, while DBItem keeps
         * them as int.
         */
        public static final CartItemPropertyList DeliveryType = new CartItemPropertyList(13, Integer.class, "deliveryType", false, "DELIVERY_TYPE");
    }

    /** Other names that the queries use for some of the columns. */
    public interface ShortNames {
        /**
         * a is the same object as Properties.ClientId, and f is the same as Properties.Enabled.
         * Since Properties implements this interface, they can also be written Properties.a and
         * Properties.f. Properties does not read them while it initializes, so neither can be
         * null.
         */
        CartItemPropertyList a = Properties.ClientId;
        CartItemPropertyList f = Properties.Enabled;
    }

    public DBItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
