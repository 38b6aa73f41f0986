/*
 * Describes the DBGRID_PAGE table for an EntityDao over GridPageEntity rows keyed by String. The
 * nested Properties holds one constant per column, each built from an index, a Java type, a field
 * name, a flag and an upper-case name. The DAO's own work is inherited, and the constructor only
 * hands its config and session to EntityDao.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.GridPageEntity;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBGRID_PAGE rows (GridPageEntity).
 */
public class DBGridPageDao extends EntityDao<GridPageEntity, String> {
    public static final String TABLENAME = "DBGRID_PAGE";

    /**
     * Indexes run from 0 to 11 in declaration order with no gaps. ClientId is the only entry whose
     * flag is true, and its String type matches the DAO's String key type.
     */
    public static class Properties {
        public static final CartItemPropertyList ClientId = new CartItemPropertyList(0, String.class, "clientId", true, "CLIENT_ID");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(1, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(2, String.class, "name", false, "NAME");
        public static final CartItemPropertyList DisplayIndex = new CartItemPropertyList(3, Integer.class, "displayIndex", false, "DISPLAY_INDEX");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(4, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList NeedSync = new CartItemPropertyList(5, Boolean.class, "needSync", false, "NEED_SYNC");
        public static final CartItemPropertyList UpdateTime = new CartItemPropertyList(6, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(7, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(8, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList Sequence = new CartItemPropertyList(9, Integer.class, "sequence", false, "SEQUENCE");
        public static final CartItemPropertyList IconType = new CartItemPropertyList(10, Integer.class, "iconType", false, "ICON_TYPE");
        /**
         * The field name active is paired with IS_ACTIVE, so here the upper-case name is not just
         * the field name in capitals.
         */
        public static final CartItemPropertyList Active = new CartItemPropertyList(11, Boolean.class, "active", false, "IS_ACTIVE");
    }

    public DBGridPageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
