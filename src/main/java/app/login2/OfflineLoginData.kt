/*
 * Holds the mobile, user name and optional password used for login.
 */
package app.login2

data class OfflineLoginData(var ownerMobile: String, val userName: String, val password: String?)
