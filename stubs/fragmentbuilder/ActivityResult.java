package fragmentbuilder;

import android.content.Context;

/** Stand-in for AndroidAnnotations' PostActivityStarter under the name the screens' builders use. */
public final class ActivityResult {
    private final Context context;

    public ActivityResult(Context context) {
        this.context = context;
    }
}
