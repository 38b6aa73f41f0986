package resources;

/**
 * Resource ids of the common UI module, under the names its callers use.
 */
public final class R {
    public static final class string {
        public static final int notice = com.ocha.mobile.vn.R.string.notice;
        public static final int later = com.ocha.mobile.vn.R.string.later;
        public static final int oc_button_yes = com.ocha.mobile.vn.R.string.oc_button_yes;
        public static final int notification_permission = com.ocha.mobile.vn.R.string.notification_permission;
    }
}
