/*
 * Singleton that holds three shared DateFormatter instances for a date, a time and a timestamp.
 * The patterns use hyphens between time parts. startTimeMillis is captured once, when the class
 * loads, and the private constructor keeps INSTANCE as the only object.
 */
package app.util.date;

import ka.DateFormatter;

public final class DateFormats {
    public static final DateFormats INSTANCE = new DateFormats();
    private static final long startTimeMillis = System.currentTimeMillis();
    private static final DateFormatter dateFormat = new DateFormatter("yyyy-MM-dd");
    private static final DateFormatter timeFormat = new DateFormatter("HH-mm-ss-SSS");
    private static final DateFormatter timestampFormat = new DateFormatter("yyyy-MM-dd_HH-mm-ss-SSS");

    private DateFormats() {
    }

    public final DateFormatter getDateFormat() {
        return dateFormat;
    }


    public final DateFormatter getTimestampFormat() {
        return timestampFormat;
    }


    public final DateFormatter getTimeFormat() {
        return timeFormat;
    }
}
