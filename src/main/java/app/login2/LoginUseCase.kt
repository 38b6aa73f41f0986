/*
 * Logs in with the stored mobile and user name. A prepare call supplies the salt, the verify code,
 * an optional replacement mobile and messages, and then login runs with the encrypted credentials.
 * The shop id from the reply is set on UserSession and used to look up host info, which is
 * combined with the reply and the prepare messages into the result. For each result, the login
 * time and token are saved, and credentials are saved only when a password is present.
 * setLoginData must be called before the task is created, or the chain fails with
 * NetworkException.
 */
package app.login2

import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfoData
import app.cart5.CartLookup
import app.config4.ConfigUseCase
import app.event.EventBus
import app.order2.StringUtils
import app.order2.TimeUtils
import app.order2.UserSession
import app.task.ConfiguredTask
import auth.LoginPrepareContract as LoginPrepareRequest
import auth.LoginRepository as LoginRequest
import auth.LoginTokenStoreContract
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

class LoginUseCase(
    private val loginPrepareRequest: LoginPrepareRequest,
    private val loginRequest: LoginRequest,
    private val staffLoginDataStore: StaffLoginDataStore,
    private val mShopHostInfoTask: ConfigUseCase,
    private val configDataStore: CartLookup,
    private val mLoginTokenDataStore: LoginTokenStoreContract,
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : ConfiguredTask<LoginRespWithHostInfoData>(eventBus, batchExecutor, postExecutionThread) {

    private var loginData : OfflineLoginData? = null

    override fun createTask(): Observable<LoginRespWithHostInfoData> {
        // Captured by the prepare step and read later when the result is built; it stays null if
        // prepare never ran.
        var message: List<Any>? = null
        // the whole chain works on the login data present when the task is created
        val loginData = this.loginData
        return rx.Observable.just(loginData)
            .concatMap { data ->
                if (data == null) {
                    Observable.error(NetworkException(2, "NPE... Can't auto login with EMPTY name+pwd."))
                } else loginPrepareRequest.prepareLogin(data.ownerMobile, data.userName)
                    .flatMap { prepareResponse ->
                        if (!StringUtils.isEmpty(prepareResponse.newMobile)) {
                            // Mutates the shared OfflineLoginData, so encryption uses the new
                            // mobile, and it stays in effect until setLoginData replaces the
                            // object.
                            data.ownerMobile = prepareResponse.newMobile
                        }
                        message = prepareResponse.messages
                        val cryptedPassword = staffLoginDataStore.encryptPassword(data.ownerMobile, data.userName)
                        loginRequest.login(cryptedPassword, prepareResponse.salt, prepareResponse.verifyCode)
                    }
            }
            .concatMap { model ->
                UserSession.setShopId(model.shopId)
                configDataStore.findCartByOrder(model.shopId)
                    .map { config -> LoginRespWithHostInfoData(model, null, config?.hostInfo, message) }
            }.doOnNext { result ->
                val model = result?.loginResp
                if(model != null) {
                    TimeUtils.setLoginTime(model.loginTimeMs)
                    mLoginTokenDataStore.save(model)

                    // Reads the local snapshot, not the field, so the credentials saved match the
                    // ones this chain used.
                    loginData?.let {
                        if(it.password != null) {
                            staffLoginDataStore.saveLogin(it.ownerMobile, it.userName, it.password)
                        }
                    }
                }
            }
    }

    fun setLoginData(mobile: String, userName: String){
        loginData = OfflineLoginData(mobile, userName, null)
    }
}
