package ka;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A date format built from a fixed pattern.
 */
public class DateFormatter {
    private final SimpleDateFormat format;

    public DateFormatter(String pattern) {
        format = new SimpleDateFormat(pattern, Locale.ENGLISH);
    }
}
