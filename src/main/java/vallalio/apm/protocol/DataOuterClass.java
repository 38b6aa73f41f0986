package vallalio.apm.protocol;

/**
 * The APM report protocol's messages.
 */
public final class DataOuterClass {
    private DataOuterClass() {
    }

    public static final class Metric {
        private String extra = "";

        public String getExtra() {
            return extra;
        }

        public static final class Builder {
            private final Metric metric = new Metric();

            public Builder setExtra(String extra) {
                metric.extra = extra;
                return this;
            }

            public Metric build() {
                return metric;
            }
        }
    }
}
