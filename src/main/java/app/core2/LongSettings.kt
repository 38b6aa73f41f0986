/*
 * Keeps long values by key as DbVersion rows: saveLong writes one stamped with the current time
 * through insertOrReplace, and loadLong returns 0 when no row matches.
 */
package app.core2

import app.converter.DataStore
import app.db.entity.DbVersion
import app.order2.TimeUtils

object LongSettings {

    fun saveLong(dbManager: DataStore, key: String, value: Long) {
        val version = DbVersion().apply {
            setKey(key)
            setValue(value)
            setTime(TimeUtils.currentTime())
        }
        dbManager.getSession().dbVersionDao.insertOrReplace(version)
    }

    fun loadLong(dbManager: DataStore, key: String): Long {
        return dbManager.getSession().dbVersionDao.findByKey(key)?.value ?: 0L
    }
}
