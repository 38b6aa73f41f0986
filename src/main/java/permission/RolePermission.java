/*
 * Holds one role's map from action id to allowed flag; a new instance starts with every action
 * granted, and callers revoke what the role may not do.
 */
package permission;

import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class RolePermission {

    @SerializedName("role")
    public UserRoleType role;

    @SerializedName("permissions")
    public Map<Integer, Boolean> permissions;

    public RolePermission() {

        permissions =  new HashMap<>();

        // set all to true
        UserAction[] allActions = UserAction.values();

        for (UserAction action : allActions) {
            grant(action);
        }
    }

    public void revoke(UserAction action) {
        // Revoke and grant overwrite the entry for the action id, so repeated calls are harmless
        // and the last call wins.
        permissions.put(action.id, false);
    }

    public void grant(UserAction action) {
        permissions.put(action.id, true);
    }

    /**
     * After the constructor every UserAction id has an entry, so a lookup on a freshly built
     * instance always finds a flag to return.
     */
    public boolean isAllowed(UserAction action) {
        return permissions.get(action.id);
    }
}
