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

    public static class Properties {
        public static final CartItemPropertyList Mid = new CartItemPropertyList(0, Long.class, "mid", true, "_id");
        public static final CartItemPropertyList MemberId = new CartItemPropertyList(1, Long.class, "memberId", false, "MEMBER_ID");
        public static final CartItemPropertyList Name = new CartItemPropertyList(2, String.class, "name", false, "NAME");
        public static final CartItemPropertyList Phone = new CartItemPropertyList(3, String.class, "phone", false, "PHONE");
        public static final CartItemPropertyList Email = new CartItemPropertyList(4, String.class, "email", false, "EMAIL");
        public static final CartItemPropertyList Enabled = new CartItemPropertyList(5, Boolean.class, "enabled", false, "ENABLED");
    }

    public DBMemberAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
