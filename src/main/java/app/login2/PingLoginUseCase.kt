/*
 * Pings the server through the login repository and reduces the outcome to a Boolean. The result
 * is true only for a non-null, valid reply, and false for a null or invalid reply or any error, so
 * ping errors never reach subscribers as onError.
 */
package app.login2

import com.ixtefen.android.ocha.domain.interactor.login.model.ServerTimeResponseModel
import app.task.RxTask
import auth.LoginRepository as LoginRequest
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

class PingLoginUseCase(
    private var loginRequest: LoginRequest,
    executor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<Boolean>(executor, postExecutionThread) {
    public override fun createTask(): Observable<Boolean> {
        return loginRequest.ping()
            .map { response -> mapPingResult(response) }
            .onErrorReturn { e -> onPingError(e) }
    }

    private fun mapPingResult(response: ServerTimeResponseModel?): Boolean {
        return response != null && response.isValid()
    }

    private fun onPingError(e: Throwable): Boolean {
        // a failed ping is reported as false
        return false
    }
}
