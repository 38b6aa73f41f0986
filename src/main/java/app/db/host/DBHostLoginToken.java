/*
 * Plain data holder for one login token row, read and written only through its accessors.
 */
package app.db.host;

/**
 * A login token that a host device issued to a slave (table DBHOST_LOGIN_TOKEN).
 */
public class DBHostLoginToken {
    /**
     * Every numeric field is a boxed Long, so each can be null; unboxing a null createTime or
     * expireTime into a long throws NullPointerException.
     */
    private Long id;
    private Long uid;
    private String token;
    private Long createTime;
    private Long expireTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

}
