/*
 * Builds a fixed permission table for five shop roles once, on first use, and answers whether the
 * signed-in user's role may perform an action. Each role starts from a RolePermission with all
 * actions granted and then revokes its exceptions, so any UserAction not revoked here is allowed
 * for that role. hasPermission reads the role from UserSession on every call and denies when no
 * table entry matches it.
 */
package permission;

import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;

import app.order2.UserSession;

import java.util.ArrayList;
import java.util.List;

public class RolePermissionManager {

    /**
     * Volatile so that a thread which sees a non-null instance also sees the roles list that
     * initRoles filled.
     */
    private static volatile RolePermissionManager instance;

    /**
     * Written only by initRoles, before the instance is published; it holds one entry per role and
     * is searched in insertion order.
     */
    private List<RolePermission> roles;

    /**
     * Double-checked locking: the outer check skips the lock once the manager exists, and the
     * inner check stops two threads that both saw null from each building a manager.
     */
    public static RolePermissionManager getInstance() {

        if (instance == null) {
            synchronized (RolePermissionManager.class) {

                if (instance == null) {
                    // The manager is built in a local and assigned only after initRoles returns,
                    // so no reader can get one whose roles list is still null.
                    RolePermissionManager created = new RolePermissionManager();
                    created.initRoles();
                    instance = created;
                }
            }
        }

        return instance;
    }

    /**
     * If a role type were added twice, hasPermission would use the first entry, since it stops at
     * the first match.
     */
    private void initRoles() {
        roles = new ArrayList<>();

        // shop owner
        RolePermission owner = new RolePermission();
        // Shop owner loses only member setting edit.
        owner.role = UserRoleType.SHOP_OWNER;
        owner.revoke(UserAction.ACTION_MEMBER_SETTING_EDIT);
        roles.add(owner);

        // chain owner
        RolePermission chainOwner = new RolePermission();
        // Chain owner revokes nothing, so every UserAction is allowed for it.
        chainOwner.role = UserRoleType.CHAIN_OWNER;
        roles.add(chainOwner);

        // manager
        RolePermission manager = new RolePermission();
        // Manager keeps staff management and reports but cannot delete, re-password or update
        // manager accounts, edit member settings, disable accounts or change the prompt pay
        // setting.
        manager.role = UserRoleType.SHOP_MANAGER;
        manager.revoke(UserAction.DELETE_MANAGER_ACCOUNT);
        manager.revoke(UserAction.CHANGE_MANAGER_PASSWORD);
        manager.revoke(UserAction.UPDATE_MANAGER_INFO);
        manager.revoke(UserAction.ACTION_MEMBER_SETTING_EDIT);
        manager.revoke(UserAction.DISABLE_ACCOUNT);
        manager.revoke(UserAction.PROMPT_PAY_SETTING);
        roles.add(manager);

        // staff
        RolePermission staff = new RolePermission();
        // Staff revokes 28 actions covering menu, tax, account, inventory edit, e-payment and
        // report actions, but keeps CHARGE, CASHDRAWER_SETTING, cash drawer read, VIEW_INVENTORY
        // and VIEW_ACTIVITY.
        staff.role = UserRoleType.SHOP_STAFF;

        staff.revoke(UserAction.EDIT_MENU);
        staff.revoke(UserAction.VOID_TRANSACTION);
        staff.revoke(UserAction.STAFF_MANAGEMENT);
        staff.revoke(UserAction.TAX_SETTING);
        staff.revoke(UserAction.OPEN_BILL_SETTING);
        staff.revoke(UserAction.SHOP_PROFILE_SETTING);
        staff.revoke(UserAction.UPDATE_ROLE_TYPE);
        staff.revoke(UserAction.DELETE_STAFF_ACCOUNT);
        staff.revoke(UserAction.DELETE_MANAGER_ACCOUNT);
        staff.revoke(UserAction.CHANGE_STAFF_PASSWORD);
        staff.revoke(UserAction.CHANGE_MANAGER_PASSWORD);
        staff.revoke(UserAction.UPDATE_STAFF_INFO);
        staff.revoke(UserAction.UPDATE_MANAGER_INFO);
        staff.revoke(UserAction.ACTION_CASH_DRAWER_SETTING_EDIT);
        staff.revoke(UserAction.INVENTORY_TURN_ON_OFF);
        staff.revoke(UserAction.INVENTORY_EDIT_INGREDIENT);
        staff.revoke(UserAction.ORDER_PAPER);
        staff.revoke(UserAction.E_PAYMENTS);
        staff.revoke(UserAction.PRINTER_BY_ITEM_SETTING);
        staff.revoke(UserAction.ACTION_MEMBER_CORE_DETAIL_EDIT);
        staff.revoke(UserAction.ACTION_MEMBER_SETTING_EDIT);
        staff.revoke(UserAction.ACTION_MEMBER_EDIT_NOW_ITEM);
        staff.revoke(UserAction.REFUND_EPAYMENT_TRANSACTION);
        staff.revoke(UserAction.CHECK_SETTING_DUAL_SCREEN_PERMISSION);
        staff.revoke(UserAction.LINK_VAT_ACCOUNT);
        staff.revoke(UserAction.DISABLE_ACCOUNT);
        staff.revoke(UserAction.PROMPT_PAY_SETTING);
        staff.revoke(UserAction.VIEW_REPORT);
        roles.add(staff);

        // waiter
        RolePermission waiter = new RolePermission();
        // Waiter revokes everything staff does plus six more: CASHDRAWER_SETTING, cash drawer
        // read, CHARGE, VIEW_INVENTORY, VIEW_ACTIVITY and CHANGE_HOST_SETTING.
        waiter.role = UserRoleType.SHOP_WAITER;

        waiter.revoke(UserAction.EDIT_MENU);
        waiter.revoke(UserAction.VOID_TRANSACTION);
        waiter.revoke(UserAction.CASHDRAWER_SETTING);
        waiter.revoke(UserAction.STAFF_MANAGEMENT);
        waiter.revoke(UserAction.TAX_SETTING);
        waiter.revoke(UserAction.OPEN_BILL_SETTING);
        waiter.revoke(UserAction.SHOP_PROFILE_SETTING);
        waiter.revoke(UserAction.UPDATE_ROLE_TYPE);
        waiter.revoke(UserAction.DELETE_STAFF_ACCOUNT);
        waiter.revoke(UserAction.DELETE_MANAGER_ACCOUNT);
        waiter.revoke(UserAction.CHANGE_STAFF_PASSWORD);
        waiter.revoke(UserAction.CHANGE_MANAGER_PASSWORD);
        waiter.revoke(UserAction.UPDATE_STAFF_INFO);
        waiter.revoke(UserAction.UPDATE_MANAGER_INFO);
        waiter.revoke(UserAction.ACTION_CASH_DRAWER_SETTING_READ);
        waiter.revoke(UserAction.ACTION_CASH_DRAWER_SETTING_EDIT);
        waiter.revoke(UserAction.INVENTORY_TURN_ON_OFF);
        waiter.revoke(UserAction.INVENTORY_EDIT_INGREDIENT);
        waiter.revoke(UserAction.ORDER_PAPER);
        waiter.revoke(UserAction.CHARGE);
        waiter.revoke(UserAction.VIEW_INVENTORY);
        waiter.revoke(UserAction.VIEW_ACTIVITY);
        waiter.revoke(UserAction.CHANGE_HOST_SETTING);
        waiter.revoke(UserAction.E_PAYMENTS);
        waiter.revoke(UserAction.PRINTER_BY_ITEM_SETTING);
        waiter.revoke(UserAction.ACTION_MEMBER_CORE_DETAIL_EDIT);
        waiter.revoke(UserAction.ACTION_MEMBER_SETTING_EDIT);
        waiter.revoke(UserAction.ACTION_MEMBER_EDIT_NOW_ITEM);
        waiter.revoke(UserAction.REFUND_EPAYMENT_TRANSACTION);
        waiter.revoke(UserAction.CHECK_SETTING_DUAL_SCREEN_PERMISSION);
        waiter.revoke(UserAction.LINK_VAT_ACCOUNT);
        waiter.revoke(UserAction.DISABLE_ACCOUNT);
        waiter.revoke(UserAction.PROMPT_PAY_SETTING);
        waiter.revoke(UserAction.VIEW_REPORT);
        roles.add(waiter);
    }

    /**
     * Scans the roles for the session role. For example, SHOP_WAITER asking about CHARGE finds the
     * waiter entry and gets false. A session role that is null, or absent from the table, matches
     * no entry and is denied.
     */
    public static boolean hasPermission(UserAction action) {

        RolePermissionManager.getInstance();

        RolePermission rolePermission = null;

        for (RolePermission role :getInstance().roles) {

            if (role.role == UserSession.getRoleType()) {
                rolePermission = role;
                break;
            }
        }

        if (rolePermission == null) {
            return false;
        }

        return rolePermission.isAllowed(action);
    }
}
