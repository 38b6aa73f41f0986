/*
 * Declares callbacks that receive a Context for init, create, named events and destroy, alongside
 * config and lifecycle listening.
 */
package hooks;

import android.content.Context;

import listener.ConfigListener;
import listener.LifecycleListener;

public interface ContextListener extends ConfigListener, LifecycleListener {
    void onInit(Context context);
    void onCreate(Context context);
    void onEvent(Context context, String event);
    void onDestroy(Context context);

}
