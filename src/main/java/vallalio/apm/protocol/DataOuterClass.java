/*
 * A Builder fills one Metric, and toByteArray writes its fields in field-number order. Each field
 * is a tag varint followed by its value: length-prefixed UTF-8 for the strings and a plain varint
 * for the time.
 */
package vallalio.apm.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The APM report protocol's messages, in protobuf wire format. Metric: 1 task name, 2 time
 * (ms), 3 session id, 4 app name, 5 app version, 6 data (JSON), 7 extra; empty strings are left
 * out.
 */
public final class DataOuterClass {
    private DataOuterClass() {
    }

    public static final class Metric {
        private String taskName = "";
        private long timestamp;
        private String sessionId = "";
        private String appName = "";
        private String appVersion = "";
        private String data = "";
        private String extra = "";

        public String getExtra() {
            return extra;
        }

        /**
         * Field 2 is written unconditionally, so a zero timestamp still costs two bytes, while
         * empty strings take none.
         */
        public byte[] toByteArray() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            string(out, 1, taskName);
            // The tag is the field number shifted left three bits with wire type 0 (varint),
            // giving 16.
            varint(out, 2 << 3);
            varint(out, timestamp);
            string(out, 3, sessionId);
            string(out, 4, appName);
            string(out, 5, appVersion);
            string(out, 6, data);
            string(out, 7, extra);
            return out.toByteArray();
        }

        /**
         * The tag carries wire type 2, length-delimited. The length counts encoded bytes, not
         * chars, so "é" is sent with length 2.
         */
        private static void string(ByteArrayOutputStream out, int field, String value) {
            if (value.isEmpty()) {
                return;
            }
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            varint(out, (field << 3) | 2);
            varint(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        }

        /**
         * Writes seven bits per byte, low bits first, setting the high bit while more bytes
         * follow; 300 becomes 0xAC 0x02. The unsigned shift makes a negative value end after ten
         * bytes instead of looping forever.
         */
        private static void varint(ByteArrayOutputStream out, long value) {
            while ((value & ~0x7FL) != 0) {
                out.write((int) ((value & 0x7F) | 0x80));
                value >>>= 7;
            }
            out.write((int) value);
        }

        public static final class Builder {
            private final Metric metric = new Metric();

            public Builder setTaskName(String taskName) {
                metric.taskName = taskName;
                return this;
            }

            public Builder setTimestamp(long timestamp) {
                metric.timestamp = timestamp;
                return this;
            }

            public Builder setSessionId(String sessionId) {
                metric.sessionId = sessionId;
                return this;
            }

            public Builder setAppName(String appName) {
                metric.appName = appName;
                return this;
            }

            public Builder setAppVersion(String appVersion) {
                metric.appVersion = appVersion;
                return this;
            }

            public Builder setData(String data) {
                metric.data = data;
                return this;
            }

            public Builder setExtra(String extra) {
                metric.extra = extra;
                return this;
            }

            /**
             * Returns the builder's own Metric, not a copy, so a setter called after build still
             * changes it.
             */
            public Metric build() {
                return metric;
            }
        }
    }
}
