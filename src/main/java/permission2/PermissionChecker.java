package permission2;

import android.app.Activity;

import kotlin.Pair;

/**
 * Checks against the given Activity; the result is a Pair of Boolean and String.
 */
public interface PermissionChecker {

    Pair<Boolean, String> check(Activity activity);

}
