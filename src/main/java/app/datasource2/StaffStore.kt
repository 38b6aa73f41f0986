/*
 * Looks up one staff member by server id in the given store and converts the row to a StaffMember.
 */
package app.datasource2

import app.converter.DataStore
import app.converter.ModelConverters
import app.db.entity.StaffEntity as DBStaff
import app.log.Logger2
import app.repository.ItemImageProvider
import com.ixtefen.android.ocha.framework.db.model.DBStaffDao
import org.greenrobot.greendao.query.QueryBuilder
import staff.StaffMember

class StaffStore(private val dbManager: DataStore):ItemImageProvider {

    override fun getStaff(serverId: Long): StaffMember {
        Logger2.log("query staff info using serverId $serverId")
        // The subject is cast to a greenDAO QueryBuilder, so a store returning another type fails
        // with ClassCastException.
        val query = dbManager.getSubject(DBStaff::class.java) as QueryBuilder<DBStaff>
        val e = query.where(DBStaffDao.Properties.ServerId.a(serverId)).unique()
        // Because of the !!, callers get either a non-null StaffMember or a NullPointerException
        // when the converter returns null.
        return ModelConverters.convertToStaff(e)!!
    }

}
