package app.core;

/**
 * Turns the device's identifying text into its key: the SHA-256 hex of the text.
 */
final class KeyEncoder {
    private KeyEncoder() {
    }

    static String encode(String text) {
        return CryptoUtil.toHex(CryptoUtil.digest(text));
    }
}
