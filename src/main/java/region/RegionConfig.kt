package region

import order.CountryConfig

/** The region the app runs for, as its country's calling code (66 Thailand, 84 Vietnam). */
object RegionConfig {
    val regionCode: Int
        get() = CountryConfig.getCountryId()
}
