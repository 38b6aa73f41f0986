/*
 * Contract for preparing a per-package dump, returning an enabled flag and file path.
 */
package app.dump

interface DumpHandler
{
   fun prepareDump(packageName: String): DumpConfig

   class DumpConfig(val isEnabled: Boolean, val dumpFilePath: String)
}
