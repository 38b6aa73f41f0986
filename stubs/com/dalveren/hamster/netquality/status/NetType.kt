// Stand-in for the APM SDK's network types: INIT before the first reading, NONE offline.
package com.dalveren.hamster.netquality.status

enum class NetType(val info: String) {
    INIT("init"), NONE("none"), UNKNOWN("unknown"), WIFI("wifi"),
    MOBILE_2G("2g"), MOBILE_3G("3g"), MOBILE_4G("4g"), MOBILE_5G("5g");

    val isWifi: Boolean
        get() = this == WIFI

    fun available(): Boolean = this != INIT && this != NONE
}
