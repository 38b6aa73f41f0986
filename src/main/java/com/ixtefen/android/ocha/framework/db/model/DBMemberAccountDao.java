/*
 * Maps MemberAccount objects onto the DBMEMBER_ACCOUNT table for EntityDao, which here takes a
 * Long key instead of the String key used by the item and location DAOs. Twenty-six descriptors,
 * with ordinals 0 to 25, cover identity, names, contact details, points, level and status columns.
 * The class keeps no state, and its constructor forwards config and session to the superclass.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.MemberAccount;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of DBMEMBER_ACCOUNT rows (MemberAccount).
 */
public class DBMemberAccountDao extends EntityDao<MemberAccount, Long> {
    public static final String TABLENAME = "DBMEMBER_ACCOUNT";

    /**
     * The descriptors are listed in ordinal order with no gaps, so a new column would take ordinal
     * 26.
     */
    public static class Properties {
        /**
         * This is the key entry: the property mid, of type Long, in the column _id. It is the only
         * descriptor flagged true, and its Long type matches the DAO's second type argument.
         */
        public static final CartItemPropertyList Mid = new CartItemPropertyList(0, Long.class, "mid", true, "_id");
        /**
         * MemberId, ServerId and LocalId are three separate Long columns beside the _id key, and
         * none of them is flagged as a key.
         */
        public static final CartItemPropertyList MemberId = new CartItemPropertyList(1, Long.class, "memberId", false, "MEMBER_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(2, String.class, "name", false, "NAME");
        public static final CartItemPropertyList Phone = new CartItemPropertyList(3, String.class, "phone", false, "PHONE");
        public static final CartItemPropertyList Email = new CartItemPropertyList(4, String.class, "email", false, "EMAIL");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(5, Boolean.class, "enabled", false, "ENABLED");
        public static final CartItemPropertyList ServerId = new CartItemPropertyList(6, Long.class, "serverId", false, "SERVER_ID");
        public static final CartItemPropertyList UpdTime = new CartItemPropertyList(7, Long.class, "updTime", false, "UPD_TIME");
        public static final CartItemPropertyList AddTime = new CartItemPropertyList(8, Long.class, "addTime", false, "ADD_TIME");
        public static final CartItemPropertyList ClientData = new CartItemPropertyList(9, String.class, "clientData", false, "CLIENT_DATA");
        public static final CartItemPropertyList LocalId = new CartItemPropertyList(10, Long.class, "localId", false, "LOCAL_ID");
        public static final CartItemPropertyList DisplayName = new CartItemPropertyList(11, String.class, "displayName", false, "DISPLAY_NAME");
        public static final CartItemPropertyList Points = new CartItemPropertyList(12, Long.class, "points", false, "POINTS");
        /**
         * Points is Long, while Level, Gender and Flag are Integer. Nothing in this class bounds
         * their values.
         */
        public static final CartItemPropertyList Level = new CartItemPropertyList(13, Integer.class, "level", false, "LEVEL");
        public static final CartItemPropertyList CardNo = new CartItemPropertyList(14, String.class, "cardNo", false, "CARD_NO");
        public static final CartItemPropertyList ExtraInfo = new CartItemPropertyList(15, String.class, "extraInfo", false, "EXTRA_INFO");
        public static final CartItemPropertyList Address = new CartItemPropertyList(16, String.class, "address", false, "ADDRESS");
        /**
         * Birthday is kept as a String, not as a date type, so no parsing happens here.
         */
        public static final CartItemPropertyList Birthday = new CartItemPropertyList(17, String.class, "birthday", false, "BIRTHDAY");
        public static final CartItemPropertyList Gender = new CartItemPropertyList(18, Integer.class, "gender", false, "GENDER");
        public static final CartItemPropertyList Remark = new CartItemPropertyList(19, String.class, "remark", false, "REMARK");
        public static final CartItemPropertyList Flag = new CartItemPropertyList(20, Integer.class, "flag", false, "FLAG");
        public static final CartItemPropertyList AccountInfo = new CartItemPropertyList(21, String.class, "accountInfo", false, "ACCOUNT_INFO");
        public static final CartItemPropertyList Description = new CartItemPropertyList(22, String.class, "description", false, "DESCRIPTION");
        public static final CartItemPropertyList Label = new CartItemPropertyList(23, String.class, "label", false, "LABEL");
        /**
         * Timestamp is a Long column separate from both UpdTime and AddTime.
         */
        public static final CartItemPropertyList Timestamp = new CartItemPropertyList(24, Long.class, "timestamp", false, "TIMESTAMP");
        /**
         * The property active is stored in IS_ACTIVE, the same column name that DBItemPriceDao
         * uses.
         */
        public static final CartItemPropertyList Active = new CartItemPropertyList(25, Boolean.class, "active", false, "IS_ACTIVE");
    }

    /**
     * Both arguments reach EntityDao unchanged.
     */
    public DBMemberAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
