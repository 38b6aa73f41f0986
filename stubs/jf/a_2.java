package jf;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Stand-in for RxAndroid's AndroidSchedulers under the short name that the code calls; hands on
 * to RxAndroid.
 */
public final class a_2 {
    /** The main-thread scheduler. */
    public static Scheduler b() {
        return AndroidSchedulers.mainThread();
    }
}
