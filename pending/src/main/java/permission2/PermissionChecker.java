package permission2;

import android.app.Activity;

import ee.k_2;

/**
 * Checks against the given Activity; the result is a k_2 of Boolean and String.
 */
public interface PermissionChecker {

    k_2<Boolean, String> check(Activity activity);

}
