// Stand-in for the APM SDK's kinds of thread that a task runs on.
package com.dalveren.hamster.base.apm.api.module

enum class DispatchType { MAIN, IDLE, COMPUTE, SINGLE, IO }
