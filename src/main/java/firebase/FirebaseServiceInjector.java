/*
 * Assigns the upload-token task to the push token service's field: a plain field set with no
 * checks.
 */
package firebase;

import com.ixtefen.android.ocha.ochamobile.service.MyFirebaseInstanceIDService;

import app.push.token.UploadTokenTask;

/**
 * Fills the push token service's injected field.
 */
public final class FirebaseServiceInjector {
    public static void injectUploadTokenTask(MyFirebaseInstanceIDService instance, UploadTokenTask uploadTokenTask) {
        instance.mUploadPushTokenTask = uploadTokenTask;
    }
}
