package master

import android.content.Context
import app.converter.CriticalDbManager
import app.util.AppUtils
import rx.Observable

/**
 * Opens the shop's master database, where the host keeps its waiters' carts and orders (the shop
 * id plus "_Master", as the host server's stores name it), creating its tables on first use.
 */
class InitMasterDBTask(private val context: Context) {

    fun execute(): Observable<Boolean> {
        return Observable.fromCallable {
            CriticalDbManager(context, AppUtils.getLastShopId(context).toString() + "_Master")
            true
        }
    }
}
