/*
 * Each put method only forwards to one of IntentBuilder's extra overloads and returns the builder
 * for chaining, so the string list setter goes through stringArrayListExtra and putInt through
 * putIntExtra; start calls startForResult with request code -1, which each subclass implements.
 */
package fragmentbuilder;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

import org.androidannotations.api.builder.IntentBuilder;

/**
 * Stand-in for AndroidAnnotations' ActivityIntentBuilder under the name the screens' builders
 * use, with the short names they call for extras. Hands on to the library's IntentBuilder.
 */
public abstract class ActivityBuilder<I extends ActivityBuilder<I>> extends IntentBuilder<I> {
    protected Bundle options;
    protected Bundle materialTransitionsOptions;
    protected Bundle lastOptions;

    public ActivityBuilder(Context context, Class<?> clazz) {
        super(context, clazz);
    }

    public abstract ActivityResult startForResult(int requestCode);

    public ActivityResult start() {
        return startForResult(-1);
    }

    public I putSerializable(String name, Serializable value) {
        return extra(name, value);
    }

    public I putSerializableExtra(String name, Serializable value) {
        return extra(name, value);
    }

    public I putString(String name, String value) {
        return extra(name, value);
    }

    public I putBoolean(String name, boolean value) {
        return extra(name, value);
    }

    public I putExtra(String name, String value) {
        return extra(name, value);
    }

    public I putExtra(String name, int value) {
        return extra(name, value);
    }

    public I putExtra(String name, Serializable value) {
        return extra(name, value);
    }

    public I put(String name, Serializable value) {
        return extra(name, value);
    }

    public I putStringExtra(String name, String value) {
        return extra(name, value);
    }

    public I putBooleanExtra(String name, boolean value) {
        return extra(name, value);
    }

    public I putInt(String name, int value) {
        return putIntExtra(name, value);
    }

    public I putIntExtra(String name, int value) {
        return extra(name, value);
    }

    public I putStringListExtra(String name, ArrayList<String> value) {
        return stringArrayListExtra(name, value);
    }
}
