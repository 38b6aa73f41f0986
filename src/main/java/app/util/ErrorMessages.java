package app.util;

import android.content.Context;
import android.util.SparseArray;

import app.order2.StringUtils;

import ce.i_2;

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.exception.ClientException;
import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;

import java.util.HashMap;

public class ErrorMessages {
    private static SparseArray<String> networkErrorMessages = new SparseArray<String>();
    private static SparseArray<String> hostErrorMessages = new SparseArray<String>();
    private static SparseArray<String> clientErrorMessages = new SparseArray<String>();
    private static HashMap<Class<? extends Throwable>,
            SparseArray<String>> errorMessagesByType = new HashMap<Class<? extends Throwable>,
            SparseArray<String>>();

    /**
     * null yields null. Only BaseRuntimeException subtypes can map a code. Any other Throwable
     * yields its class name.
     */
    public static String getErrorMessage(Throwable e) {
        if (e == null) {
            return null;
        }

        if (e instanceof BaseRuntimeException) {
            // Lookup uses the exact runtime class, so a subclass of a registered exception finds
            // no map. Before initErrorMessages runs, every lookup misses.
            SparseArray<String> errorCodeMessages =
                    errorMessagesByType.get(e.getClass());
            if (errorCodeMessages != null) {
                // If StringUtils.a accepts the mapped text, or no text exists for the code, the
                // exception's own message is returned.
                return StringUtils
                        .a(errorCodeMessages.get(((BaseRuntimeException) e).a()))
                        ? e.getMessage()
                        : errorCodeMessages.get(((BaseRuntimeException) e).a());
            } else {
                String msg = e.getMessage();
                // An unregistered class uses its message only if StringUtils.a rejects it.
                // Otherwise it falls through to the class name.
                if (!StringUtils.a(msg)) {
                    return msg;
                }
            }
        }

        // The final fallback, which is never null.
        return e.getClass().getName();
    }

    /**
     * Must run before getErrorMessage to give mapped text. Strings are resolved from the context
     * at call time, so a locale change needs another call.
     */
    public static void initErrorMessages(Context context) {

        networkErrorMessages
                .put(4609,
                        context.getString(i_2.o));
        networkErrorMessages
                .put(4868,
                        context.getString(i_2.m));
        networkErrorMessages.put(4865,
                context.getString(i_2.h));
        networkErrorMessages
                .put(4610,
                        context.getString(i_2.k));
        networkErrorMessages
                .put(4611,
                        context.getString(i_2.g));
        networkErrorMessages
                .put(4866,
                        context.getString(i_2.w));
        networkErrorMessages
                .put(101,
                        context
                                .getString(i_2.b));
        // Several codes share one message, such as 4868, 115, 114 and 702.
        networkErrorMessages
                .put(115,
                        context.getString(i_2.m));
        networkErrorMessages
                .put(114, context.getString(
                        i_2.m));
        networkErrorMessages.put(116, context.getString(
                i_2.h));
        networkErrorMessages.put(111, context.getString(
                i_2.n));
        networkErrorMessages.put(117, context
                .getString(i_2.a));
        networkErrorMessages.put(118, context.getString(i_2.q));
        networkErrorMessages.put(-1, context.getString(
                i_2.l));
        networkErrorMessages.put(110, context.getString(
                i_2.i));
        networkErrorMessages.put(109, context.getString(
                i_2.j));

        networkErrorMessages.put(4, context.getString(
                i_2.v));
        networkErrorMessages.put(5, context.getString(
                i_2.u));
        networkErrorMessages.put(1, context
                .getString(i_2.x));
        networkErrorMessages.put(-2, context.getString(
                i_2.s));
        networkErrorMessages.put(1001, context.getString(
                i_2.y));
        networkErrorMessages.put(6, context.getString(
                i_2.p));
        networkErrorMessages.put(210, context.getString(
                i_2.F));
        networkErrorMessages.put(211, context.getString(
                i_2.A));
        // -1 and -100 map to the same text.
        networkErrorMessages.put(-100, context.getString(
                i_2.l));
        networkErrorMessages
                .put(702, context.getString(i_2.m));
        networkErrorMessages
                .put(701, context.getString(i_2.h));

        // Codes are scoped per exception type. -2 here is separate from -2 in the network map.
        hostErrorMessages.put(-2, context.getString(
                i_2.f));
        hostErrorMessages.put(-3, context.getString(
                i_2.f));
        // These two codes go into the network map, not the host map.
        networkErrorMessages.put(1002, context.getString(
                i_2.e));
        networkErrorMessages.put(140, context.getString(
                i_2.B));
        // 128 is passed as the format argument of the 9000 message.
        int clientLastNetworkDbVersion = 128;
        clientErrorMessages.put(9000, context.getString(
                i_2.t, clientLastNetworkDbVersion));
        clientErrorMessages.put(9001, context.getString(
                i_2.r));
        clientErrorMessages.put(9002, context.getString(
                i_2.c));
        clientErrorMessages.put(9003, context.getString(
                i_2.d));


        // This links each exception class to its code map. Without an entry, that class never gets
        // mapped text.
        errorMessagesByType
                .put(NetworkException.class, networkErrorMessages);
        errorMessagesByType
                .put(HostSvrConnectLostException.class, hostErrorMessages);
        errorMessagesByType
                .put(ClientException.class, clientErrorMessages);
    }

}
