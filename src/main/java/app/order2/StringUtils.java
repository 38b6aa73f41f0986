package app.order2;

/**
 * String checks shared across the app.
 */
public final class StringUtils {
    /**
     * True for null or a string with no characters.
     */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence value) {
        return isEmpty(value);
    }

    /**
     * True for null or a string of whitespace only.
     */
    public static boolean isBlank(CharSequence value) {
        return value == null || value.toString().trim().isEmpty();
    }
}
