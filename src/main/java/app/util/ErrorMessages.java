/*
 * Turns a Throwable into display text using per-exception-class tables of error codes to localized
 * strings. initErrorMessages fills the tables from a Context and registers them by exact class.
 * Until it runs, no class has a table, so every lookup falls back to the exception message or
 * class name. Lookup uses getClass, so a subclass of a registered exception does not share its
 * parent's table.
 */
package app.util;

import android.content.Context;
import android.util.SparseArray;

import app.order2.StringUtils;

import com.ocha.mobile.vn.R;

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.exception.ClientException;
import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;

import java.util.HashMap;

public class ErrorMessages {
    /**
     * Static state shared by the whole app. SparseArray.put replaces an existing key, so calling
     * init again refreshes the texts rather than duplicating them.
     */
    private static SparseArray<String> networkErrorMessages = new SparseArray<String>();
    private static SparseArray<String> hostErrorMessages = new SparseArray<String>();
    private static SparseArray<String> clientErrorMessages = new SparseArray<String>();
    /**
     * Keys are exact runtime classes, matched by equality and not by instanceof.
     */
    private static HashMap<Class<? extends Throwable>,
            SparseArray<String>> errorMessagesByType = new HashMap<Class<? extends Throwable>,
            SparseArray<String>>();

    public static String getErrorMessage(Throwable e) {
        // A null throwable yields null rather than text.
        if (e == null) {
            return null;
        }

        if (e instanceof BaseRuntimeException) {
            // For example, a NetworkException with code 4609 gets the oc_error_4609 text, while a
            // subclass instance finds no table and takes the else branch.
            SparseArray<String> errorCodeMessages =
                    errorMessagesByType.get(e.getClass());
            if (errorCodeMessages != null) {
                // If StringUtils.isEmpty accepts the mapped text, or no text exists for the code, the
                // exception's own message is returned.
                return StringUtils
                        .isEmpty(errorCodeMessages.get(((BaseRuntimeException) e).getErrorCode()))
                        ? e.getMessage()
                        : errorCodeMessages.get(((BaseRuntimeException) e).getErrorCode());
            } else {
                String msg = e.getMessage();
                // An unregistered class uses its message only if StringUtils.isEmpty rejects it.
                // Otherwise it falls through to the class name.
                if (!StringUtils.isEmpty(msg)) {
                    return msg;
                }
            }
        }

        // Reached for any throwable that is not a BaseRuntimeException, and for those whose
        // message is rejected. An IllegalStateException yields "java.lang.IllegalStateException".
        return e.getClass().getName();
    }

    /**
     * Strings are resolved in the Context's locale at call time, so texts change only after this
     * runs again with a context in the new locale.
     */
    public static void initErrorMessages(Context context) {

        networkErrorMessages
                .put(4609,
                        context.getString(R.string.oc_error_4609));
        networkErrorMessages
                .put(4868,
                        context.getString(R.string.oc_error_4868));
        networkErrorMessages.put(4865,
                context.getString(R.string.oc_error_4865));
        networkErrorMessages
                .put(4610,
                        context.getString(R.string.oc_error_4610));
        networkErrorMessages
                .put(4611,
                        context.getString(R.string.oc_error_4611));
        networkErrorMessages
                .put(4866,
                        context.getString(R.string.oc_error_4866));
        networkErrorMessages
                .put(101,
                        context
                                .getString(R.string.oc_error_101));
        // Several codes reuse another code's text: 115, 114 and 702 share the 4868 string, 116 and
        // 701 share the 4865 string, and -100 shares the minus-one string.
        networkErrorMessages
                .put(115,
                        context.getString(R.string.oc_error_4868));
        networkErrorMessages
                .put(114, context.getString(
                        R.string.oc_error_4868));
        networkErrorMessages.put(116, context.getString(
                R.string.oc_error_4865));
        networkErrorMessages.put(111, context.getString(
                R.string.oc_error_111));
        networkErrorMessages.put(117, context
                .getString(R.string.oc_error_117));
        networkErrorMessages.put(118, context.getString(R.string.oc_error_118));
        networkErrorMessages.put(-1, context.getString(
                R.string.oc_error_minus_1));
        networkErrorMessages.put(110, context.getString(
                R.string.oc_error_110));
        networkErrorMessages.put(109, context.getString(
                R.string.oc_error_109));

        networkErrorMessages.put(4, context.getString(
                R.string.oc_error_4));
        networkErrorMessages.put(5, context.getString(
                R.string.oc_error_5));
        networkErrorMessages.put(1, context
                .getString(R.string.oc_error_1));
        networkErrorMessages.put(-2, context.getString(
                R.string.oc_error_minus_2));
        networkErrorMessages.put(1001, context.getString(
                R.string.oc_error_1001));
        networkErrorMessages.put(6, context.getString(
                R.string.oc_error_6));
        networkErrorMessages.put(210, context.getString(
                R.string.oc_error_210));
        networkErrorMessages.put(211, context.getString(
                R.string.oc_error_211));
        networkErrorMessages.put(-100, context.getString(
                R.string.oc_error_minus_1));
        networkErrorMessages
                .put(702, context.getString(R.string.oc_error_4868));
        networkErrorMessages
                .put(701, context.getString(R.string.oc_error_4865));

        // The host table has only these two codes, both with the same text; every other host code
        // falls back to the exception message.
        hostErrorMessages.put(-2, context.getString(
                R.string.oc_error_host_minus_2));
        hostErrorMessages.put(-3, context.getString(
                R.string.oc_error_host_minus_2));
        // These two entries go into the network table even though they follow the host entries.
        networkErrorMessages.put(1002, context.getString(
                R.string.oc_error_1002));
        networkErrorMessages.put(140, context.getString(
                R.string.oc_error_140));
        int clientLastNetworkDbVersion = 128;
        // The value 128 is passed as a format argument into the 9000 string.
        clientErrorMessages.put(9000, context.getString(
                R.string.oc_error_9000, clientLastNetworkDbVersion));
        clientErrorMessages.put(9001, context.getString(
                R.string.oc_error_9001));
        clientErrorMessages.put(9002, context.getString(
                R.string.oc_error_9002));
        clientErrorMessages.put(9003, context.getString(
                R.string.oc_error_9003));


        // Registration comes last, so each table is complete before it becomes reachable through
        // getErrorMessage.
        errorMessagesByType
                .put(NetworkException.class, networkErrorMessages);
        errorMessagesByType
                .put(HostSvrConnectLostException.class, hostErrorMessages);
        errorMessagesByType
                .put(ClientException.class, clientErrorMessages);
    }

}
