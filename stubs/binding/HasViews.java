package binding;

import android.view.View;

/**
 * Stand-in for AndroidAnnotations' HasViews under the name and method name that the generated
 * screens use: a screen whose views can be looked up.
 */
public interface HasViews {
    <T extends View> T findView(int id);
}
