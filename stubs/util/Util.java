package util;

import java.util.Collection;
import java.util.List;

/** Stand-in for Glide's Util under this name, handing on to Glide's. */
public final class Util {
    private Util() {
    }

    public static <T> List<T> getSnapshot(Collection<T> other) {
        return com.bumptech.glide.util.Util.getSnapshot(other);
    }
}
