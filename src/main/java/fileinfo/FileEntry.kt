package fileinfo

import com.google.gson.annotations.SerializedName

/**
 * One file that the file monitor reports: its path and size in bytes.
 */
class FileEntry(
    @SerializedName("path") val path: String,
    @SerializedName("size") val size: Long,
)
