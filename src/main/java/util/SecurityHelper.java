/*
 * Mostly forwards to CryptoUtil. Hex decoding and Base64 decoding are done here, and request ids
 * come from one counter shared by the whole process.
 */
package util;

import java.util.Base64;
import java.util.concurrent.atomic.AtomicLong;

import app.core.CryptoUtil;

/**
 * Keys, hashes and encodings of the host protocol's login, and the waiter's request ids.
 */
public final class SecurityHelper {
    /**
     * Starts at 0. incrementAndGet gives each caller, on any thread, a distinct id, so the first
     * id handed out is 1.
     */
    private static final AtomicLong REQUEST_IDS = new AtomicLong();

    private SecurityHelper() {
    }

    public static byte[] sha256(String text) {
        return CryptoUtil.digest(text);
    }

    public static String toHexString(byte[] data) {
        // Null data gives an empty string instead of reaching CryptoUtil.
        return data == null ? "" : CryptoUtil.toHex(data);
    }

    public static byte[] hexStringToByteArray(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Reads two hex digits per byte; a trailing odd digit is ignored, so "0aF" gives the
            // single byte 0x0A. A pair such as "ff" parses to 255 and casts to -1, and a non-hex
            // pair throws NumberFormatException.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static byte[] generateKey() {
        return CryptoUtil.generate128Key();
    }

    public static String encodeBase64(byte[] data) {
        return CryptoUtil.encode(data);
    }

    public static byte[] decodeBase64(String text) {
        // The basic decoder rejects line breaks and URL-safe characters with
        // IllegalArgumentException.
        return Base64.getDecoder().decode(text);
    }

    public static byte[] decodeBase64String(String text) {
        return decodeBase64(text);
    }

    /** Ids of the waiter's requests: 1, 2, 3... never the push id 0. */
    public static long nextRequestId() {
        return REQUEST_IDS.incrementAndGet();
    }
}
