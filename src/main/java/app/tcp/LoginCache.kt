package app.tcp

/**
 * Who this waiter's connection is logged in as, and the token the host handed out.
 */
class LoginCache(private var username: String, private var tokenCache: TokenCache?, private var serverId: Long) {
    fun setUsername(username: String) {
        this.username = username
    }

    fun setServerId(serverId: Long) {
        this.serverId = serverId
    }

    fun setTokenCache(tokenCache: TokenCache) {
        this.tokenCache = tokenCache
    }
}
