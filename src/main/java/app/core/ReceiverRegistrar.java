/*
 * Registers broadcast receivers across Android versions. API 34 and up require an explicit
 * exported or not-exported flag, which the three-argument registerReceiver call supplies.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dalveren.xlog.MLog;

public class ReceiverRegistrar {

    public static Intent registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter filter){
        if (Build.VERSION.SDK_INT >= 34) {
            MLog.i("ContextFixer", "use proxy register receiver");
            // 新增的接口方法，要求在 registerReceiver 时必须指定其对外广播可见性。
            // IntentFilter 含有 Action 时设为 exported，否则设为 not exported。
            return context.registerReceiver(broadcastReceiver, filter, filter.countActions() > 0 ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            return context.registerReceiver(broadcastReceiver, filter);
        }
    }

    /**
     * Lets the caller choose the flag on API 34+. Below that the flag is ignored and registration
     * goes through registerReceiver, whose own version check also falls through to the
     * two-argument call.
     */
    public static Intent registerReceiverWithExport(Context context, BroadcastReceiver broadcastReceiver, IntentFilter filter, boolean export) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14 and above
            MLog.i("ContextUtils", "android 14 and above");
            int receiverFlags = export ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED;
            return context.registerReceiver(broadcastReceiver, filter, receiverFlags);
        } else {
            // Below Android 14
            MLog.i("ContextUtils", "below android 14");
            return registerReceiver(context, broadcastReceiver, filter);
        }
    }

}
