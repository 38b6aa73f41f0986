// Stand-in for the APM SDK's dispatchers, handing on to kotlinx.coroutines' own.
package com.dalveren.hamster.base.thread

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

object ThreadDispatchers {
    val main: CoroutineDispatcher get() = Dispatchers.Main
    val compute: CoroutineDispatcher get() = Dispatchers.Default
    val io: CoroutineDispatcher get() = Dispatchers.IO
    val single: CoroutineDispatcher by lazy { Executors.newSingleThreadExecutor().asCoroutineDispatcher() }
}
