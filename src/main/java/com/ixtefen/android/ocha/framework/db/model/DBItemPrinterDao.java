/*
 * Maps DBItemPrinter objects onto the DBITEM_PRINTER table for EntityDao, with a String key. It
 * exposes the table name and eight column descriptors as constants. The constructor passes its
 * config and session to the superclass unchanged.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import dao.CartItemPropertyList;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of DBITEM_PRINTER rows (DBItemPrinter).
 */
public class DBItemPrinterDao extends EntityDao<DBItemPrinter, String> {
    public static final String TABLENAME = "DBITEM_PRINTER";

    /**
     * Ordinals run from 0 to 7 in the same order as the fields of DBItemPrinter.
     */
    public static class Properties {
        /**
         * This is the only descriptor whose boolean argument is true, and its String type matches
         * the DAO key type.
         */
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(1, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(2, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(3, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(4, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(5, String.class, "clientData", false, "CLIENT_DATA");
        /**
         * The Java name is itemId but the column is ITEM_CID, so hand-written queries must use the
         * shorter column name.
         */
        public static final CartItemPropertyList ItemId = new CartItemPropertyList(6, String.class, "itemId", false, "ITEM_CID");
        /**
         * Likewise, printerId is stored in PRINTER_CID rather than PRINTER_ID.
         */
        public static final CartItemPropertyList PrinterId = new CartItemPropertyList(7, String.class, "printerId", false, "PRINTER_CID");
    }

    /**
     * Forwards config and session unchanged.
     */
    public DBItemPrinterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
