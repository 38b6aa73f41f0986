// Stand-in for the APM SDK's memory leak measurement.
package com.dalveren.hamster.base.apm.api.memory

import app.event.BaseEvent

class MemoryLeakInfo : BaseEvent("memory_leak") {
    var name = ""
    var leakObject = ""
    var tracingMemory = 0L
    var physicsMemoryUsed = 0L
    var physicsMemoryRate = 0.0
}
