// Stand-in for the APM SDK's log levels; a message is logged when the set level's value is at
// least its own.
package com.dalveren.hamster.base.apm.api.log

enum class HamsterLogState(val value: Int) {
    NONE(0), ERROR(1), WARN(2), INFO(3), DEBUG(4)
}
