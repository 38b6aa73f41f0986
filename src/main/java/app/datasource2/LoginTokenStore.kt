/*
 * Reads and creates login token rows in the given store. The two lookups filter on the row id with
 * the uid argument and treat a row without a token as absent. getCurrentLoginInfo instead always
 * builds and stores a new token row and returns its converted form.
 */
package app.datasource2

import app.converter.DataStore
import app.converter.HostDBDataConverter
import app.core.TokenUtils
import app.db.host.DBHostLoginToken
import app.repository.LoginProvider
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken
import com.ixtefen.android.ocha.framework.db.model.host.DBHostLoginTokenDao

internal class LoginTokenStore(private val dbManager: DataStore) : LoginProvider {
    /**
     * Returns null when no row has that id (the token id) or when the row has no token.
     */
    override fun getLoginInfo(uid: Long): LoginToken? {

        val session = dbManager.getSession();
        session.a(DBHostLoginToken::class.java).l();
        val query=dbManager.getSubject(DBHostLoginToken::class.java)
            .where(DBHostLoginTokenDao.Properties.Id.a(uid))
        val dbHostLoginToken: DBHostLoginToken? = query.unique()
        return if (dbHostLoginToken != null && dbHostLoginToken.token != null) {
                // The converter result is cast to LoginToken, so a conversion yielding another
                // type throws ClassCastException.
                HostDBDataConverter.hostLoginTokenConverter.convert(dbHostLoginToken,false) as LoginToken
        } else {
            null
        }


    }

    override fun getAccountName(uid: Long): String? {
        val query=dbManager.getSubject(DBHostLoginToken::class.java)
            .where(DBHostLoginTokenDao.Properties.Id.a(uid))
        val dbHostLoginToken: DBHostLoginToken? = query.unique()
        return if (dbHostLoginToken != null && dbHostLoginToken.token != null) {
            // Uses the same lookup as getLoginInfo but returns the token's string form instead of
            // a converted LoginToken.
            TokenUtils.tokenToString(dbHostLoginToken.token)
        } else null
    }

    /**
     * Does not look up an existing token. Every call creates and stores a new row, independent of
     * any uid.
     */
    override fun getCurrentLoginInfo(): LoginToken {
            val item = DBHostLoginToken()
            item.token = TokenUtils.createToken()
            // Times are in seconds, so a createTime of 1,000,000 gives an expireTime of 3,592,000.
            item.createTime = System.currentTimeMillis() / 1000
            // the token stays valid for 30 days
            item.expireTime = item.createTime!! + 2592000

            dbManager.putItem(item)
            return HostDBDataConverter.hostLoginTokenConverter.convert(item,false) as LoginToken
    }
}
