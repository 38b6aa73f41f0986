package app.order2;

import printer.PrinterConfig;

/**
 * Printer names as the bill printing reports them.
 */
public final class PrinterUtils {
    private PrinterUtils() {
    }

    /** The configured printer's name, "unknown" when it has none. */
    public static String getPrinterModel(PrinterConfig config) {
        return config == null || StringUtils.isEmpty(config.name) ? "unknown" : config.name;
    }
}
