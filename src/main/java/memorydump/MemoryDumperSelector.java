/*
 * Singleton that picks a memory dumper by checking PrimaryDumper, SecondaryDumper and
 * FallbackDumper in that order.
 */
package memorydump;

import app.dump.DumpHandler;

import com.dalveren.hamster.memorydump.dumper.FallbackDumper;
import com.dalveren.hamster.memorydump.dumper.PrimaryDumper;
import com.dalveren.hamster.memorydump.dumper.SecondaryDumper;

public final class MemoryDumperSelector {
    public static final MemoryDumperSelector INSTANCE = new MemoryDumperSelector();

    private MemoryDumperSelector() {
    }

    /**
     * Returns the first instance whose isSupported() is true, or null when none is, so callers
     * must handle null.
     */
    public final DumpHandler selectDumper() {
        DumpHandler dumper = null;
        if (PrimaryDumper.INSTANCE.isSupported()) {
            dumper = PrimaryDumper.INSTANCE;

        } else if (SecondaryDumper.INSTANCE.isSupported()) {
            dumper = SecondaryDumper.INSTANCE;

        } else if (FallbackDumper.INSTANCE.isSupported()) {
            dumper = FallbackDumper.INSTANCE;
        }
        return dumper;
    }
}
