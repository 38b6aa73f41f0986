package app.order2;

/**
 * The queue numbers that kitchen tickets print, as receipts number them.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static String format(int number) {
        return OrderFactory.INSTANCE.receiptNumberOf(number);
    }
}
