package app.core;

/**
 * The login tokens that a host hands its waiters: a random token, and the form in which a waiter
 * proves it holds one (the hash that CryptoUtil.encryptToken gives).
 */
public final class TokenUtils {
    private TokenUtils() {
    }

    public static String createToken() {
        return CryptoUtil.toHex(CryptoUtil.generate128Key()) + CryptoUtil.toHex(CryptoUtil.generate128Key());
    }

    public static String tokenToString(String token) {
        return CryptoUtil.encryptToken(token);
    }
}
