// Stand-ins for the APM SDK's heap dumpers. The primary (forked process) and secondary (native
// strip) dumpers need the SDK's native library, which is not here; the fallback dumps in process,
// to files/hamster_dump/<package>.hprof.
package com.dalveren.hamster.memorydump.dumper

import app.dump.DumpHandler
import appcontext.AppContextHolder
import java.io.File

object PrimaryDumper : DumpHandler {
    fun isSupported() = false
    override fun prepareDump(packageName: String) = DumpHandler.DumpConfig(false, "")
}

object SecondaryDumper : DumpHandler {
    fun isSupported() = false
    override fun prepareDump(packageName: String) = DumpHandler.DumpConfig(false, "")
}

object FallbackDumper : DumpHandler {
    fun isSupported() = true
    override fun prepareDump(packageName: String): DumpHandler.DumpConfig {
        val dir = File(AppContextHolder.context.filesDir, "hamster_dump").apply { mkdirs() }
        return DumpHandler.DumpConfig(true, File(dir, "$packageName.hprof").path)
    }
}
