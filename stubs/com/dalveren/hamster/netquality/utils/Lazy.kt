// Stand-in for the APM SDK's lazy helper: a Kotlin lazy value, made once under a lock.
package com.dalveren.hamster.netquality.utils

fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
