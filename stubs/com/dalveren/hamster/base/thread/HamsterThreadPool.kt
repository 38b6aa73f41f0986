// Stand-in for the APM SDK's background pool, as a coroutine dispatcher.
package com.dalveren.hamster.base.thread

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

object HamsterThreadPool {
    val dispatcher: CoroutineDispatcher by lazy { e_2().asCoroutineDispatcher() }
}
