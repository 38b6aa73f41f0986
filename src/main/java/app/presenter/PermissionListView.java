package app.presenter;

import java.util.List;

/**
 * A screen that gates actions on the signed-in role's permission keys.
 */
public interface PermissionListView extends BaseView {
    void setPermissionKeys(List<String> permissionList);
}
