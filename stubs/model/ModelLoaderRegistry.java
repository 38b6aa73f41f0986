package model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Glide's model loader registry under this name: factories by model and data class; build gives null for a pair none was registered for. */
public class ModelLoaderRegistry {
    private final Context context;
    private final Map<String, ModelLoaderFactory<?, ?>> factories = new HashMap<>();

    public ModelLoaderRegistry(Context context) {
        this.context = context;
    }

    public synchronized <T, Y> void register(Class<T> modelClass, Class<Y> dataClass, ModelLoaderFactory<T, Y> factory) {
        factories.put(modelClass.getName() + "/" + dataClass.getName(), factory);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T, Y> ModelLoader<T, Y> build(Class<T> modelClass, Class<Y> dataClass) {
        ModelLoaderFactory<T, Y> factory = (ModelLoaderFactory<T, Y>) factories.get(modelClass.getName() + "/" + dataClass.getName());
        return factory == null ? null : factory.build(context, this);
    }
}
