package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.DaoSession;
import app.db.entity.MemberAccount;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of DBMEMBER_ACCOUNT rows (MemberAccount).
 */
public class DBMemberAccountDao extends EntityDao<MemberAccount, Long> {
    public static final String TABLENAME = "DBMEMBER_ACCOUNT";

    public static class Properties {
        public static final DbProperty Mid = new DbProperty(0, Long.class, "mid", true, "_id");
        public static final DbProperty MemberId = new DbProperty(1, Long.class, "memberId", false, "MEMBER_ID");
        public static final DbProperty Name = new DbProperty(2, String.class, "name", false, "NAME");
        public static final DbProperty Phone = new DbProperty(3, String.class, "phone", false, "PHONE");
        public static final DbProperty Email = new DbProperty(4, String.class, "email", false, "EMAIL");
        public static final DbProperty Enabled = new DbProperty(5, Boolean.class, "enabled", false, "ENABLED");
    }

    public DBMemberAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
