/*
 * Pairs a login token with its password as one immutable value.
 */
package app.tcp

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken

data class TokenCache(
    val userToken: LoginToken,
    val password: String
)
