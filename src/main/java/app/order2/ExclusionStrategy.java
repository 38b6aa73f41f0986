package app.order2;

import com.google.gson.FieldAttributes;

/**
 * Serialization exclusion strategy of the host protocol's Gson. Nothing in the app marks a field
 * or class for exclusion, so it skips none; transient and static fields stay out as Gson leaves
 * them out.
 */
public class ExclusionStrategy implements com.google.gson.ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
