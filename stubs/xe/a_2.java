package xe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.androidannotations.api.builder.IntentBuilder;

/**
 * Stand-in for AndroidAnnotations' ActivityIntentBuilder under its short names: a is the context,
 * b the intent, c the start options and i starts for a result. Hands on to the library's
 * IntentBuilder.
 */
public abstract class a_2<I extends a_2<I>> extends IntentBuilder<I> {
    protected final Context a;
    protected final Intent b;
    protected Bundle c;

    public a_2(Context context, Class<?> clazz) {
        super(context, clazz);
        this.a = context;
        this.b = intent;
    }

    public abstract d_2 i(int requestCode);

    public d_2 startForResult(int requestCode) {
        return i(requestCode);
    }

    public d_2 start() {
        return i(-1);
    }

    /** A byte extra. */
    public I a(String name, byte value) {
        return extra(name, value);
    }

    /** A serializable extra. */
    public I c(String name, java.io.Serializable value) {
        return extra(name, value);
    }
}
