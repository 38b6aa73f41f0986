package fragmentbuilder;

import android.content.Context;
import android.os.Bundle;

import org.androidannotations.api.builder.IntentBuilder;

/**
 * Stand-in for AndroidAnnotations' ActivityIntentBuilder under the name the screens' builders
 * use, with the short names they call for extras. Hands on to the library's IntentBuilder.
 */
public abstract class ActivityBuilder<I extends ActivityBuilder<I>> extends IntentBuilder<I> {
    protected Bundle options;

    public ActivityBuilder(Context context, Class<?> clazz) {
        super(context, clazz);
    }

    public abstract ActivityResult startForResult(int requestCode);

    public ActivityResult start() {
        return startForResult(-1);
    }
}
