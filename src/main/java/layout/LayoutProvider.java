package layout;

import android.content.Context;
import android.view.View;

/**
 * Builds the view that BitmapRenderer draws into a bitmap.
 */
public interface LayoutProvider {
    View createLayout(Context context);
}
