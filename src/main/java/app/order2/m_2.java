package app.order2;

/**
 * String checks.
 */
public final class m_2 {
    /**
     * True for a string that holds at least one character.
     */
    public static boolean c(String value) {
        return value != null && !value.isEmpty();
    }
}
