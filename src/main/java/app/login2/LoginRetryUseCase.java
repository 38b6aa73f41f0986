/*
 * Re-runs the automatic login with bounded retries and pairs the outcome with the current version
 * release. A login that fails for good becomes a result with a null token model, a token needing
 * branch selection is returned without settings, and otherwise the shop id goes into UserSession
 * and the config task, whose loaded settings supply the host info. Call setRetryParams before the
 * task is created, because createTask logs the shop name and retry id it holds.
 */
package app.login2;

import com.ixtefen.android.ocha.domain.exception.NoTokenFoundException;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfoData;
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionRelease;
import app.network.model.HostConfig;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import app.order2.TimeUtils;
import app.order2.UserSession;
import app.task.RxTask;
import app.net.config.ShopSettings;
import app.config4.ConfigUseCase;

import java.util.concurrent.TimeUnit;

import rx.functions.Func1;
import rx.functions.Func2;

public class LoginRetryUseCase extends RxTask<LoginRespWithHostInfoData> {

	private AutoLoginTask loginService;
	private SessionService sessionService;
	private final ConfigUseCase shopRepository;
	private String shopName;
	private int retryId;

	public LoginRetryUseCase(AutoLoginTask task, SessionService sessionService,
							 ConfigUseCase shopRepository,
							 BackgroundExecutor threadExecutor, SchedulerProvider schedulerProvider) {
		super(threadExecutor, schedulerProvider);
		this.loginService = task;
		this.sessionService = sessionService;
		this.shopRepository = shopRepository;
	}


	@Override
	protected rx.Observable<LoginRespWithHostInfoData> createTask() {
		// 1. retry at most 3 times
		// 2. get Shop ID from the login-response.

		sessionService.logRetryAttempt(shopName, retryId);
		// The window counts from when createTask runs, not from each resubscription, so every
		// retry shares one 30-second budget; a failure 31 seconds in is not retried whatever the
		// count.
		final long startTime = TimeUtils.nowMs();
		// zip emits one combined result only after both the login chain and
		// sessionService.getVersion() have emitted; an error from either fails the whole task.
		return rx.Observable.zip(
				loginService.login()
						.retry(new Func2<Integer, Throwable, Boolean>() {
							@Override
							public Boolean call(Integer count, Throwable t) {
								if (t instanceof NoTokenFoundException) {
									return false;      // no point to retry;
								}

								final long currentTime = TimeUtils.nowMs();
								final long diff = currentTime - startTime;
								if (diff > TimeUnit.SECONDS.toMillis(30)) {        // do not retry once the time limit has passed
									return false;
								}

								return count < 3;          // retry up to 3 times
							}
						})
						.onErrorReturn(new Func1<Throwable, GetLoginTokenResponseModel>() {
							@Override
							public GetLoginTokenResponseModel call(Throwable throwable) {
								// any remaining error yields a null response
								return null;
							}
						}).concatMap(new Func1<GetLoginTokenResponseModel, rx.Observable<LoginRespWithHostInfoData>>() {
					@Override
					public rx.Observable<LoginRespWithHostInfoData> call(final GetLoginTokenResponseModel model) {
						// A null model comes from onErrorReturn above, so the caller receives a
						// result with no token rather than an error.
						if (model == null) {
							return rx.Observable.just(model).map(new Func1<GetLoginTokenResponseModel, LoginRespWithHostInfoData>() {
								@Override
								public LoginRespWithHostInfoData call(GetLoginTokenResponseModel model) {
									return new LoginRespWithHostInfoData(model, null, null, null);
								}
							});
						}

						if (model.needsBranchSelection()) {
							return rx.Observable.just(model).map(new Func1<GetLoginTokenResponseModel, LoginRespWithHostInfoData>() {
								@Override
								public LoginRespWithHostInfoData call(GetLoginTokenResponseModel model) {
									return new LoginRespWithHostInfoData(model, null, null, null);
								}
							});
						}

						// The shop id is set on the session and the config task before
						// shopRepository.createTask() is called for the settings load.
						UserSession.setShopId(model.shopId);
						shopRepository.setConfigId(model.shopId);
						return shopRepository.createTask(
						).map(new Func1<ShopSettings, LoginRespWithHostInfoData>() {
							@Override
							public LoginRespWithHostInfoData call(ShopSettings shop) {
								// Null settings give a null host config instead of an error.
								HostConfig hostConfig = shop != null ? shop.hostInfo : null;
								return new LoginRespWithHostInfoData(model, null, hostConfig, null);
							}
						});

					}
				}),
				sessionService.getVersion(),
				new Func2<LoginRespWithHostInfoData, VersionRelease, LoginRespWithHostInfoData>() {
					@Override
					public LoginRespWithHostInfoData call(LoginRespWithHostInfoData loginRespWithHostInfoData, VersionRelease versionRelease) {
						loginRespWithHostInfoData.setUpdateInfo(versionRelease);
						return loginRespWithHostInfoData;
					}
				});

	}

	/**
	 * Stores the values logged by the next createTask call.
	 */
	public void setRetryParams(String shopName, int retryId) {
		this.shopName = shopName;
		this.retryId = retryId;
	}
}
