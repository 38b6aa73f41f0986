package app.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * Hashes and encodings of the sign-in exchanges. A password travels as its MD5 hex
 * (encodePassword); the staff's final hash is the SHA-256 hex of that MD5 hex followed by the
 * salt (hashPassword).
 */
public final class CryptoUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtil() {
    }

    /** SHA-256 of the text's UTF-8 bytes. */
    public static byte[] digest(String text) {
        return digest("SHA-256", text);
    }

    public static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    /** Base64 without line breaks. */
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static String encodePassword(String password) {
        return toHex(digest("MD5", password));
    }

    public static String hashPassword(String password, String salt) {
        return toHex(digest(encodePassword(password) + salt));
    }

    public static String encryptBytes(byte[] data) {
        return encode(data);
    }

    public static String encryptToken(String token) {
        return toHex(digest(token));
    }

    public static byte[] generate128Key() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        return key;
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
