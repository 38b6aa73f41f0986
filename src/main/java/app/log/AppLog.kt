/*
 * Forwards info and debug lines to an optional sink. While no sink is set, or after setSink(null),
 * calls are silently dropped.
 */
package app.log

import app.logging.LogSink

object AppLog
{
   private var sink: LogSink? = null

   val instance: AppLog
      get() = this

   fun info(tag: String, content: String)
   {
      val s: LogSink? = sink
      s?.info(tag, content)
   }

   fun debug(tag: String, content: String)
   {
      val s: LogSink? = sink
      s?.debug(tag, content)
   }

   fun setSink(s: LogSink?)
   {
      sink = s
   }
}
