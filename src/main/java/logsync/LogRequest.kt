package logsync

import com.dalveren.shopeetracker.model.UserAction

/**
 * One batch of tracked actions to send together.
 */
class LogRequest(val actions: List<UserAction>)
