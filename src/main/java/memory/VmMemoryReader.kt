/*
 * Sums the address ranges in /proc/self/maps. totalMappedBytes first calls refreshMaps, which
 * empties regions and passes the maps file and a MapsLineParser to d_2.b.d. Each call to
 * MapsLineParser.a adds one region from a line's leading start-end field. If any flag checked in
 * refreshMaps is set, regions stays empty and the total is 0.
 */
package memory

import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.base.utils.d_2
import com.dalveren.hamster.base.utils.e_2
import com.dalveren.hamster.base.utils.f_2
import java.io.File

/**
 * 虚拟内存读取
 */
internal object VmMemoryReader {

    private var mapsFile: File? = null
    private var regions = ArrayList<MemoryRegion>()

    private fun refreshMaps() {
        regions.clear()
        val flags = f_2.f
        if (flags.b() || flags.c() || flags.d()) {
            return
        }

        HamsterLog.c.b("VmReader", "begin to read vm")

        d_2.b
            .d(openMapsFile(), MapsLineParser())
    }

    fun toGigabytes(bytes: Long): Double {
        // A negative argument triggers a fresh read. Otherwise 8589934592 yields 2.0.
        return (if (bytes < 0) totalMappedBytes().toDouble() else bytes.toDouble()) / 4294967296.0
    }

    fun totalMappedBytes(): Long {
        refreshMaps()
        var total = 0L
        for (region in regions) {
            val start = region.start
            val end = region.end
            // Zero, negative or reversed ranges add nothing, while 7f00-7f10 adds 16 bytes.
            if (start <= 0 || end <= 0 || end < start) continue
            total += (end - start)
        }
        return total
    }

    private fun openMapsFile(): File {
        val file = File("/proc/self/maps")
        mapsFile = file
        return file
    }

    private class MapsLineParser : e_2 {
        override fun a(line: String) {
            val addressRange = line.split(" ").firstOrNull()?.split("-")
            if (addressRange == null || addressRange.size != 2) return
            val region = MemoryRegion()
            // A field that is not hex makes toLong(16) throw NumberFormatException out of a.
            region.start = addressRange[0].toLong(16)
            region.end = addressRange[1].toLong(16)
            regions.add(region)
        }
    }
}
