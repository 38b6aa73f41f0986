/*
 * Immutable pair of a value and a millisecond timestamp, with value-based equality, hashing and a
 * readable toString.
 */
package app.scheduler;

public final class Timestamped<T> {
    private final T value;
    private final long timestampMillis;

    /**
     * The timestamp comes first in the argument list, before the value.
     */
    public Timestamped(long timestampMillis, T value) {
        this.value = value;
        this.timestampMillis = timestampMillis;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!(obj instanceof Timestamped)) {
            return false;
        } else {
            // The cast is unchecked, so the type argument plays no part; only the timestamp and
            // value equals decide.
            Timestamped<T> o = (Timestamped<T>) obj;
            return timestampMillis == o.timestampMillis
                    && (value == o.value || value != null && value.equals(o.value));
        }
    }

    @Override
    public int hashCode() {
        // Example: timestamp 5 with a null value gives 31 * (5 + 31) + 0 = 1116; equal objects
        // hash alike, since both methods use the same fields.
        return 31 * ((int) (timestampMillis ^ (timestampMillis >>> 32)) + 31)
                + (value == null ? 0 : value.hashCode());
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.format(
                "Timestamped(timestampMillis = %d, value = %s)",
                timestampMillis, value);
    }
}
