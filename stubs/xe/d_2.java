package xe;

import android.content.Context;

/** Stand-in for AndroidAnnotations' PostActivityStarter under its short name. */
public final class d_2 {
    private final Context context;

    public d_2(Context context) {
        this.context = context;
    }
}
