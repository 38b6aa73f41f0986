// Stand-in for the APM SDK's stream helper: the whole stream as UTF-8 text.
package com.dalveren.hamster.base.utils

import java.io.InputStream

object TableMover {
    fun readText(input: InputStream): String = input.readBytes().toString(Charsets.UTF_8)
}
