/*
 * A queued sync job; only the cart broadcast task reads data, as a list of carts.
 */
package app.host

import com.ixtefen.android.ocha.framework.service.host.helper.TaskType

data class SyncTask(val task: TaskType, val data: Any? = null)
