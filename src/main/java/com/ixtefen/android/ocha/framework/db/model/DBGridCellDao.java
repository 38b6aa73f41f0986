/*
 * Maps GridCellEntity objects to DBGRID_CELL through EntityDao, with a String key, using eleven
 * descriptors with ordinals 0 to 10. A row holds a PAGE_ID, an ITEM_CID, an Integer POSITION and
 * an Integer ITEM_TYPE. The class adds nothing beyond the constructor.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.GridCellEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBGRID_CELL rows (GridCellEntity).
 */
public class DBGridCellDao extends EntityDao<GridCellEntity, String> {
    public static final String TABLENAME = "DBGRID_CELL";

    public static class Properties {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        /**
         * PAGE_ID and ITEM_CID are Strings, the same type as the CLIENT_ID keys used across these
         * tables.
         */
        public static final CartItemPropertyList PageId = new CartItemPropertyList(2, String.class, "pageId", false, "PAGE_ID");
        public static final CartItemPropertyList ItemCid = new CartItemPropertyList(3, String.class, "itemCid", false, "ITEM_CID");
        /**
         * POSITION is an Integer column, like ITEM_TYPE at ordinal 10.
         */
        public static final CartItemPropertyList Position = new CartItemPropertyList(4, Integer.class, "position", false, "POSITION");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(5, Boolean.class, "enabled", false, "ENABLED");
        /**
         * This table has NEED_SYNC and no DIRTY or IS_DIRTY column, so a filter built from another
         * DAO's Pending or Dirty constant does not apply here.
         */
        public static final CartItemPropertyList NeedSync = new CartItemPropertyList(6, Boolean.class, "needSync", false, "NEED_SYNC");
        /**
         * The time columns are UPDATE_TIME and ADD_TIME, spelled as in the cart tables, not
         * UPD_TIME as in the category, discount and fee tables.
         */
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(7, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(8, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(9, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList ItemType = new CartItemPropertyList(10, Integer.class, "itemType", false, "ITEM_TYPE");
    }

    /**
     * Hands the DaoConfig and DaoSession to EntityDao; the class keeps no instance state.
     */
    public DBGridCellDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
