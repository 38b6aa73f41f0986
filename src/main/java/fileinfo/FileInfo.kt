/*
 * A Gson-mapped event carrying an optional file list under the "fileList" key.
 */
package fileinfo

import com.google.gson.annotations.SerializedName
import app.event.BaseEvent

class FileInfo(
    @SerializedName("fileList")
    val fileList: List<FileEntry>? = null,
) : BaseEvent("fileinfo")
