package tracking

/**
 * Where a tracked event happened (page, section, tab) and the click it reports.
 */
data class TrackingPage @JvmOverloads constructor(
    val page: String = "",
    val section: String? = "",
    val clickEvent: String = "",
    val tab: String = "",
)
