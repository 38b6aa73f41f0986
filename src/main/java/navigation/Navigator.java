package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.network.model.HostConfig;

/**
 * Moves between the app's screens. Screens are named by class, so this class needs none of them
 * to be built. The moves given "HOME_ACTIVITY", "MENU_ACTIVITY" or "CART_ACTIVITY" name the screen
 * that calls them: it is handed on as mPreviousActivity, and the next screen is opened.
 */
public final class Navigator {
    private static final String VIEW = "com.ixtefen.android.ocha.ochamobile.view.";
    private static final String SPLASH = VIEW + "splash.OMSplashActivity_";
    private static final String LOGIN = VIEW + "login.OMLoginActivity_";
    private static final String CONNECT_HOST = VIEW + "login.ConnectHostActivity_";
    private static final String LOADING_HOME = VIEW + "loadinghome.LoadingHomeActivity_";
    private static final String HOME = VIEW + "home.OMHomeActivity_";
    private static final String MENU = VIEW + "menu.OMMenuActivity_";
    private static final String CART = VIEW + "cart.CartActivity_";

    private Navigator() {
    }

    private static Intent intent(Context context, String screen) {
        Intent intent = new Intent().setClassName(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Home's bills and tables and the cart's add-more go on to the menu; the menu goes on to the cart. */
    private static Intent next(Context context, String previousActivity) {
        String screen = "MENU_ACTIVITY".equals(previousActivity) ? CART : MENU;
        return intent(context, screen).putExtra("mPreviousActivity", previousActivity);
    }

    /** Starts a screen as the only one in the task. */
    private static void startFresh(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private static void finish(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void navigateToLogin(Context context) {
        startFresh(context, intent(context, LOGIN));
    }

    public static void goToLogin(Context context) {
        navigateToLogin(context);
    }

    public static void navigateToLoadingHome(Context context) {
        context.startActivity(intent(context, LOADING_HOME));
    }

    /** After sign-in with an enabled host: the loading screen connects to that host ("isHostMode" is its success flag). */
    public static void openWithConfig(Context context, HostConfig config) {
        context.startActivity(intent(context, LOADING_HOME).putExtra("shopHostInfo", config).putExtra("isHostMode", true));
        finish(context);
    }

    public static void navigateToConnectHost(Context context) {
        context.startActivity(intent(context, CONNECT_HOST));
    }

    /** The sign-in screen's move with an enabled host: as the splash's, the loading screen connects first. */
    public static void navigateToConnectHost(Context context, HostConfig config) {
        openWithConfig(context, config);
    }

    public static void openHome(Context context) {
        navigateToHome(context);
    }

    public static void openHome(Context context, String previousActivity) {
        context.startActivity(next(context, previousActivity));
    }

    public static void navigateToHome(Context context) {
        context.startActivity(intent(context, HOME));
    }

    public static void navigateToHome(Context context, String previousActivity) {
        openHome(context, previousActivity);
    }

    public static void navigateHome(Context context, String previousActivity) {
        openHome(context, previousActivity);
    }

    public static void goHome(Context context) {
        navigateToHome(context);
    }

    public static void goHomePage(Context context) {
        navigateToHome(context);
    }

    /** The next screen afresh, closing the ones above an open copy of it. */
    public static void restartHome(Context context, String previousActivity) {
        navigateTo(context, previousActivity);
    }

    public static void navigateHomeReset(Context context, String previousActivity) {
        restartHome(context, previousActivity);
    }

    /** Back to the start screen, which signs in again with the saved token. */
    public static void restartApp(Context context) {
        startFresh(context, intent(context, SPLASH));
    }

    public static void recover(Context context) {
        restartApp(context);
    }

    public static void openStartScreen(Context context) {
        restartApp(context);
    }

    public static void closeAll(Context context) {
        restartApp(context);
    }

    /** The next screen, closing the ones above an open copy of it. */
    public static void navigateTo(Context context, String screen) {
        Intent intent = next(context, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void returnTo(Context context, String screen) {
        navigateTo(context, screen);
    }

    public static void backToActivity(Context context, String screen) {
        navigateTo(context, screen);
    }

    public static void navigateBack(Context context) {
        finish(context);
    }

    public static void goBack(Context context) {
        finish(context);
    }

    public static void closeScreen(Context context) {
        finish(context);
    }

    public static void closeActivity(Context context) {
        finish(context);
    }

    public static void closeCart(Context context) {
        finish(context);
    }

    public static void closeMenu(Context context) {
        finish(context);
    }
}
