/*
 * Stores a login token in GCache as JSON bytes, under a key that ends with the current user id, so
 * each user reads back only their own token. Save failures are logged and swallowed. getLoginState
 * reads on subscription and emits null when nothing is stored.
 */
package app.cart.slave

import app.order2.UserSession
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken
import com.google.gson.Gson
import cache.GCache
import logging.Logger2
import presenter.LoginStore
import rx.Observable

/**
 * We can save login data in slave device
 */
class LoginTokenCache(private val gCache: GCache, private val gson: Gson): LoginStore {

    private fun readToken(): LoginToken? {
        val bytes = gCache["KEY_SLAVE_LOGIN_TOKEN_" + UserSession.getUserId()]
        return bytes?.let { gson.fromJson(String(it), LoginToken::class.java) }
    }

    override fun saveLogin(token: LoginToken) {
        try {
            gCache.put(
                "KEY_SLAVE_LOGIN_TOKEN_" + UserSession.getUserId(),
                gson.toJson(token).toByteArray()
            )
        } catch (e: Exception) {
            Logger2.e(e)
        }
    }

    override fun getLoginState(): Observable<LoginToken?> {
        return Observable.fromCallable { readToken() }
    }
}
