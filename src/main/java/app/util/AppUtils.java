/*
 * Static Android helpers shared across screens. A group of save and get pairs persists the last
 * login mobile, shop id, printer IP, host IP and device id in the private "ocha"
 * SharedPreferences. Getters return "" or 0 when nothing was saved. Other helpers switch the app
 * locale by API level, show dialogs with the system bars hidden, hide the soft keyboard, measure
 * the screen and format order numbers, tickets, masked numbers and decimals into display strings.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.order2.StringUtils;

import com.ocha.mobile.vn.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    /**
     * Indexes 0 and 1 both hold tile 1, so index n from 1 to 10 maps to tile n; getIconResource
     * sends any out-of-range index to index 0.
     */
    public static final int[] dayIds = new int[]{R.drawable.oc_ic_tile_1, R.drawable.oc_ic_tile_1,
        R.drawable.oc_ic_tile_2, R.drawable.oc_ic_tile_3, R.drawable.oc_ic_tile_4, R.drawable.oc_ic_tile_5,
        R.drawable.oc_ic_tile_6, R.drawable.oc_ic_tile_7, R.drawable.oc_ic_tile_8, R.drawable.oc_ic_tile_9,
        R.drawable.oc_ic_tile_10};

    public static NumberPicker.Formatter twoDigitFormatter = new NumberPicker.Formatter() {
        @Override
        public String format(int index) {
            // Pads to at least two digits in the default locale, so 5 shows as "05" and 123 stays
            // "123".
            return String.format(Locale.getDefault(), "%02d", index);
        }
    };

    public static void saveLastLoginMobile(Context context, String str) {
        // Mode 0 opens the preferences privately, and apply writes them in the background without
        // blocking the caller.
        context.getSharedPreferences("ocha", 0).edit().putString("LAST_LOGIN_OWNER_MOBILE", str).apply();
    }

    public static void saveLastShopId(Context context, long j2) {
        context.getSharedPreferences("ocha", 0).edit().putLong("KEY_LAST_SHOP_ID", j2).apply();
    }


    /**
     * A null dialog or a dialog without a window is ignored silently.
     */
    public static void showImmersiveDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Show without focus so the system bars stay hidden, then restore focusability
        window.setFlags(8, 8);
        // System UI flags are set before show so the dialog never appears with the bars visible.
        hideSystemUi(window.getDecorView());
        dialog.show();
        window.clearFlags(8);
    }

    /**
     * Callers must use the returned Context. On API 24 and later it is a new configuration
     * context, while the legacy path updates the existing resources in place and returns the same
     * context. Both paths also change the JVM default locale.
     */
    public static Context setLocale(Context context, String str) {
        if (Build.VERSION.SDK_INT >= 24) {
            return setLocaleApi24(context, str);
        }
        return setLocaleLegacy(context, str);
    }

    @TargetApi(24)
    public static Context setLocaleApi24(Context context, String str) {
        // The string is taken as a language code, such as "vi", with no country part.
        Locale locale = new Locale(str);
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }

    public static Context setLocaleLegacy(Context context, String str) {
        Locale locale = new Locale(str);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }


    /** The name a take-away bill gets from its queue number, e.g. "TA-007". */
    public static String makeTakeAwayName(long shopId, int queueNumber) {
        // Locale.US keeps ASCII digits, and numbers over 999 keep every digit, so 1234 gives
        // "TA-1234".
        return "TA-" + String.format(java.util.Locale.US, "%03d", queueNumber);
    }

    public static String formatOrderNumber(Context context, int i2, boolean z) {
        // Zero shows as "-" and other numbers pad to three digits, so 42 gives "042"; when z is
        // set, the localized label and a space are prepended.
        String valueOf = i2 == 0 ? "-" : String.format("%03d", new Object[]{
            Integer.valueOf(i2)});
        if (z) {
            return context.getString(R.string.oc_order_number) + " " + valueOf;
        }
        return valueOf;
    }

    /**
     * Keeps the first two and last four characters and replaces the rest with x, so "0912345678"
     * becomes "09xxxx5678". Strings of six or fewer characters are returned unchanged, and a null
     * string throws NullPointerException.
     */
    public static String maskNumber(String str) {
        if (str.length() <= 6) {
            return str;
        }
        String str2 = "";
        for (int i2 = 0; i2 < str.length() - 6; i2++) {
            str2 = str2 + "x";
        }
        return str.substring(0, 2) + str2 + str.substring(str.length() - 4);
    }

    public static int getScreenHeight(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // Size of the default display in pixels, read through the window service.
        return point.y;
    }

    public static int getScreenWidth(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        return point.x;
    }

    public static int getResourceIntAt(Context context, int i2) {
        int[] intArray = context.getResources().getIntArray(R.array.oc_tile_colors);
        // An index outside the color array falls back to the first color instead of throwing.
        return (i2 < 0 || i2 >= intArray.length) ? intArray[0] : intArray[i2];
    }

    public static int getIconResource(int i2) {
        int[] iArr = dayIds;
        return (i2 < 0 || i2 >= iArr.length) ? iArr[0] : iArr[i2];
    }

    /**
     * Replaces a leading 66 or 84 with 0, so "84912345678" becomes "0912345678". 66 is checked
     * first, and null or empty input is returned as is.
     */
    public static String normalizePhoneNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String valueOf = String.valueOf(66);
        if (str.startsWith(valueOf)) {
            // replaceFirst removes the first occurrence, which is the prefix just confirmed by
            // startsWith.
            return "0" + str.replaceFirst(valueOf, "");
        }
        String valueOf2 = String.valueOf(84);
        if (str.startsWith(valueOf2)) {
            return "0" + str.replaceFirst(valueOf2, "");
        }
        return str;
    }

    public static void hideKeyboard(Activity activity) {
        // Does nothing unless the activity, its focused view and that view's window token all
        // exist.
        if (activity != null && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            IBinder windowToken = activity.getCurrentFocus().getWindowToken();
            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void hideKeyboardForView(View view) {
        IBinder iBinder;
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        // A view that is not attached to a window has no token, so nothing is hidden.
        if (context == null || (iBinder = view.getWindowToken()) == null) {
            return;
        }
        ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(iBinder, 0);
    }

    public static String getLastPrinterIp(Context context) {
        return context.getSharedPreferences("ocha", 0).getString("LAST_CASHIER_PRINTER_IP", "");
    }

    public static String getLastHostIp(Context context) {
        return context.getSharedPreferences("ocha", 0).getString("KEY_LAST_CONNECTED_HOST_IP", "");
    }

    public static long getLastDeviceId(Context context) {
        return context.getSharedPreferences("ocha", 0).getLong("KEY_LAST_DEVICE_ID", 0);
    }

    public static String getLastLoginMobile(Context context) {
        return context.getSharedPreferences("ocha", 0).getString("LAST_LOGIN_OWNER_MOBILE", "");
    }

    public static long getLastShopId(Context context) {
        return context.getSharedPreferences("ocha", 0).getLong("KEY_LAST_SHOP_ID", 0);
    }

    public static boolean openExternalLink(String str, Context context) {
        Uri parse = Uri.parse(str);
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        intent.addCategory("android.intent.category.DEFAULT");
        boolean z = false;
        // 65536 restricts the query to activities that handle the default category, so
        // startActivity is only called when a handler resolves. The return value tells the caller
        // whether a launch happened.
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 65536);
        if (queryIntentActivities.size() > 0) {
            z = true;
        }
        if (z) {
            context.startActivity(intent);
        }
        return z;
    }

    public static String formatDecimalTrimmed(BigDecimal bigDecimal) {
        // Null, zero and negative values all format as "0".
        if (bigDecimal == null || bigDecimal.compareTo(BigDecimal.ZERO) <= 0) {
            return "0";
        }
        // Rounds to three places with rounding mode 4, half up. Then only an exact ".000" tail is
        // cut, so 2 gives "2" but 2.5 gives "2.500".
        String plainString = bigDecimal.setScale(3, 4).toPlainString();
        if (plainString.endsWith(".000")) {
            return plainString.substring(0, plainString.length() - 3 - 1);
        }
        return plainString;
    }

    public static void saveLastPrinterIp(Context context, String str) {
        context.getSharedPreferences("ocha", 0).edit().putString("LAST_CASHIER_PRINTER_IP", str).apply();
    }

    public static void saveLastHostIp(Context context, String str) {
        context.getSharedPreferences("ocha", 0).edit().putString("KEY_LAST_CONNECTED_HOST_IP", str).apply();
    }

    public static void saveLastDeviceId(Context context, long j2) {
        context.getSharedPreferences("ocha", 0).edit().putLong("KEY_LAST_DEVICE_ID", j2).apply();
    }

    public static void hideSystemUi(View view) {
        if (view == null) {
            return;
        }
        // Applies a fixed set of system UI visibility flags, and a null view is ignored.
        view.setSystemUiVisibility(5894);
    }

    public static int parseIntText(TextView textView) {
        try {
            // Any failure, such as non-numeric text or a null view, yields 0.
            return Integer.parseInt(textView.getText().toString());
        } catch (Exception unused) {
            return 0;
        }
    }

    public static String formatWithCommas(long j2) {
        // Locale.ENGLISH fixes comma grouping, so 1234567 gives "1,234,567".
        return String.format(Locale.ENGLISH, "%,d", new Object[]{Long.valueOf(j2)});
    }

    public static String formatInt(int i2) {
        return String.format(Locale.getDefault(), "%d", new Object[]{Integer.valueOf(i2)});
    }

    public static String formatTicketNumber(long j2, int i2) {
        // Uses the last two digits of j2 and pads i2 to three digits, so j2 123 and i2 5 give
        // "T23005".
        return String.format("T%02d%03d", new Object[]{Long.valueOf(j2 % 100), Integer.valueOf(i2)});
    }

    public static boolean isValidString(String str) {
        // True exactly when StringUtils.isEmpty rejects the string.
        return !StringUtils.isEmpty(str);
    }

    public static boolean isSupported() {
        // Constant true with no checks.
        return true;
    }
}
