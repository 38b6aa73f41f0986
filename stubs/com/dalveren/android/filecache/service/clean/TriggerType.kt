// Stand-in for the file cache library's clean triggers: when the directory changes, or when the
// cache is fetched.
package com.dalveren.android.filecache.service.clean

enum class TriggerType { OBSERVE, FETCH }
