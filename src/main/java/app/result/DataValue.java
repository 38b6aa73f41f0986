/*
 * Carries a PrinterConfig as the value of a ValueHolder result.
 */
package app.result;

import printer.PrinterConfig;

public class DataValue extends ValueHolder<PrinterConfig> {
    public DataValue(PrinterConfig config) {
        super(config);
    }
}
