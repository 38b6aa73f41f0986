/*
 * Callback that delivers five string results in a single call.
 */
package app.callback;

public interface FiveStringCallback {
    void onResult(String s1, String s2, String s3, String s4, String s5);
}
