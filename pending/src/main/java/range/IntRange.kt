/*
 * Integer range with step 1 that exposes its progression bounds through ClosedRange and treats all
 * empty ranges as equal.
 */
package range

class IntRange(start: Int, endInclusive: Int) :
        IntProgression(start, endInclusive, 1), ClosedRange<Int> {

    override val endInclusive: Int get() = last
    override val start: Int get() = first

    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean
            = other is IntRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)

    /**
     * Every empty range hashes to -1, matching equals, which ignores the bounds of empty ranges.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else (31 * first + last)
    override fun toString(): String = "$first..$last"

    companion object {
        val empty = IntRange(1, 0)
    }
}
