/*
 * Checks that a new role permission allows every user action, that revoking one action denies only
 * that action, and that granting it again allows it once more.
 */
package permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;

import org.junit.Test;

public class RolePermissionTest {

    @Test
    public void everyActionStartsGrantedAndARevocationHoldsUntilGrantedAgain() {
        RolePermission permission = new RolePermission();
        for (UserAction action : UserAction.values()) {
            assertTrue(permission.isAllowed(action));
        }

        permission.revoke(UserAction.VIEW_REPORT);
        assertFalse(permission.isAllowed(UserAction.VIEW_REPORT));
        // Revocation is per action, so another action stays allowed.
        assertTrue(permission.isAllowed(UserAction.CHARGE));

        permission.grant(UserAction.VIEW_REPORT);
        assertTrue(permission.isAllowed(UserAction.VIEW_REPORT));
    }
}
