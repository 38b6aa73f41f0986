package memory

/**
 * One mapped address range of the process, start inclusive and end exclusive.
 */
class MemoryRegion {
    var start: Long = 0
    var end: Long = 0
}
