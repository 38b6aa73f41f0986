/*
 * Eager singleton whose getter gives every caller the same statically created e_2 object.
 */
package hamster2;

import com.dalveren.hamster.base.thread.e_2;

public final class HamsterHolder {
    public static final HamsterHolder instance = new HamsterHolder();
    private static final e_2 threadPool = new e_2();

    private HamsterHolder() {
    }

    public final e_2 getThreadPool() {
        return threadPool;
    }
}
