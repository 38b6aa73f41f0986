package of;

import rx.plugins.RxJavaPlugins;

/**
 * Stand-in for RxJava 1's RxJavaPlugins under the short name that the code calls; hands on to it.
 */
public final class f_2 {
    private static final f_2 INSTANCE = new f_2();

    /** RxJavaPlugins.getInstance(). */
    public static f_2 c() {
        return INSTANCE;
    }

    /** RxJavaPlugins.getSchedulersHook(). */
    public g_2 f() {
        return new g_2(RxJavaPlugins.getInstance().getSchedulersHook());
    }
}
