package app.converter;

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;

import app.db.host.DBHostLoginToken;

/**
 * The host database's rows as models: a login token the host issued becomes the LoginToken a
 * waiter keeps, its row id the token id.
 */
public final class HostDBDataConverter {
    private HostDBDataConverter() {
    }

    public static final ModelConverters.Converter<DBHostLoginToken, LoginToken> hostLoginTokenConverter = (row, flag) -> {
        LoginToken token = new LoginToken();
        token.tokenId = row.getId() == null ? 0 : row.getId();
        token.uid = row.getUid() == null ? 0 : row.getUid();
        token.loginToken = row.getToken();
        token.expiryTime = row.getExpireTime() == null ? 0 : row.getExpireTime();
        return token;
    };
}
