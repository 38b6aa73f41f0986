/*
 * Logs in with a mobile number and password: verifies the mobile first, then requests a token with
 * an OTP code or with a hashed password, depending on which setter ran last. On a NetworkException
 * with certain codes it returns the locally stored token model for these credentials, stamped with
 * the current time. A token that needs no branch selection triggers the shop settings load, each
 * result carries the verify messages, and every non-null token is saved with its login time.
 */
package app.login2;

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginCredentialsModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfoData;
import com.ixtefen.android.ocha.domain.interactor.login.model.MobileVerifyResponseModel;
import app.network.model.HostConfig;
import java.util.List;
import app.event.EventBus;
import rx.functions.Func1;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import app.order2.StringUtils;
import app.order2.TimeUtils;
import app.order2.UserSession;
import app.task.ConfiguredTask;
import auth.LoginPrepareContract;
import auth.LoginRepository;
import auth.LoginTokenStoreContract;
import app.net.config.ShopSettings;
import app.config4.ConfigUseCase;

public class LoginWithOtpUseCase extends ConfiguredTask<LoginRespWithHostInfoData> {
	private final LoginPrepareContract loginService;
	private final LoginRepository tokenService;
	private final LoginTokenStoreContract sessionService;
	private final StaffLoginDataStore credentialStore;
	private final ConfigUseCase shopRepository;
	private String mobile;
	private String password;
	private String otpCode;
	/**
	 * Defaults to true, so without a setter call the OTP path runs.
	 */
	private boolean useOtpFlow = true;
	/**
	 * Written by the verify step and read when building results; if verification fails and the
	 * local fallback answers, it still holds whatever an earlier run stored.
	 */
	private List<Object> messages;

	public LoginWithOtpUseCase(LoginPrepareContract loginService, LoginRepository LoginRepository, EventBus eventBus,
							LoginTokenStoreContract sessionService,
							StaffLoginDataStore credentialStore,
							ConfigUseCase shopRepository,
							BackgroundExecutor backgroundExecutor,
							SchedulerProvider schedulerProvider) {
		super(eventBus, backgroundExecutor, schedulerProvider);
		this.loginService = loginService;
		this.tokenService = LoginRepository;
		this.sessionService = sessionService;
		this.credentialStore = credentialStore;
		this.shopRepository = shopRepository;
	}

	@Override
	public rx.Observable<LoginRespWithHostInfoData> createTask() {

		return loginService.verifyMobile(mobile, password)
				.flatMap(new Func1<MobileVerifyResponseModel, rx.Observable<GetLoginTokenResponseModel>>() {
					@Override
					public rx.Observable<GetLoginTokenResponseModel> call(final MobileVerifyResponseModel verify) {
						// A non-blank newMobile replaces the field, so saved credentials, the
						// fallback lookup and later runs all use the new number.
						if (!StringUtils.isBlank(verify.newMobile)) {
							mobile = verify.newMobile;
						}
						messages = verify.messages;

						if (useOtpFlow) {
							// Saved before the OTP token request, so the credentials are stored
							// even if that request fails.
							credentialStore.saveCredentials(mobile, password);
							return tokenService.loginWithOtp(otpCode, verify.salt, verify.verifyCode);
						} else {
							String encryptedPassword = credentialStore.encryptPassword(mobile, password);
							return tokenService.loginWithPasswordHash(encryptedPassword,
									verify.salt, verify.verifyCode);
						}
					}
				}).onErrorReturn(new Func1<Throwable, GetLoginTokenResponseModel>() {
					@Override
					public GetLoginTokenResponseModel call(Throwable throwable) {
						// Handles errors from both verification and the token request. Only a
						// NetworkException with one of the three listed codes consults the local
						// store; a match refreshes the stored credentials and returns the stored
						// token model with the current time, while no match, another code or
						// another exception is rethrown.
						if (throwable instanceof NetworkException) {
							NetworkException networkException = (NetworkException) throwable;
							// for these error codes, fall back to the locally stored credentials
							if (networkException.getErrorCode() == 5
									|| networkException.getErrorCode() == -1
									|| networkException.getErrorCode() == -2) {

								LoginCredentialsModel credentials = credentialStore.findCredentials(mobile, password, otpCode);
								if (credentials != null) {
									credentialStore.updateCredentials(mobile, password, otpCode);
									credentials.tokenResponseModel.loginTimeMs = TimeUtils.currentTime();
									return credentials.tokenResponseModel;
								} else {
									throw (BaseRuntimeException) throwable;
								}
							}
						}
						throw (BaseRuntimeException) throwable;
					}
				}).concatMap(new Func1<GetLoginTokenResponseModel, rx.Observable<? extends LoginRespWithHostInfoData>>() {
					@Override
					public rx.Observable<? extends LoginRespWithHostInfoData> call(final GetLoginTokenResponseModel model) {
						// A null model is still wrapped into a result carrying the verify
						// messages.
						if (model == null) {
							return rx.Observable.just(model).map(new Func1<GetLoginTokenResponseModel, LoginRespWithHostInfoData>() {
								@Override
								public LoginRespWithHostInfoData call(GetLoginTokenResponseModel model) {
									return new LoginRespWithHostInfoData(model, null, null, messages);
								}
							});
						}

						if (model.needsBranchSelection()) {
							return rx.Observable.just(model).map(new Func1<GetLoginTokenResponseModel, LoginRespWithHostInfoData>() {
								@Override
								public LoginRespWithHostInfoData call(GetLoginTokenResponseModel model) {
									return new LoginRespWithHostInfoData(model, null, null, messages);
								}
							});
						}

						// The shop id is set on the session and the config task before the
						// settings task is created.
						UserSession.setShopId(model.shopId);
						shopRepository.setConfigId(model.shopId);
						return shopRepository.createTask()
								.map(new Func1<ShopSettings, LoginRespWithHostInfoData>() {
									@Override
									public LoginRespWithHostInfoData call(ShopSettings shop) {
										HostConfig hostConfig = shop != null ? shop.hostInfo : null;
										return new LoginRespWithHostInfoData(model, null, hostConfig, messages);
									}
								});
					}
				}).doOnNext(new rx.functions.Action1<LoginRespWithHostInfoData>() {
					@Override
					public void call(LoginRespWithHostInfoData response) {
						// Runs for every result, fallback ones included: stores the login time and
						// token, and records the credentials again whenever an OTP code is set.
						GetLoginTokenResponseModel model = response.getLoginResp();
						if (model != null) {
							TimeUtils.setLoginTime(model.loginTimeMs);
							sessionService.saveLoginToken(model);
							if (otpCode != null) {
								credentialStore.updateCredentials(mobile, password, otpCode);
							}
						}
					}
				});
	}

	/**
	 * Selects the hashed-password path; otpCode keeps any earlier value, which the fallback lookup
	 * and the doOnNext update still read.
	 */
	public void setCredentials(String mobile, String password) {
		this.mobile = mobile;
		this.password = password;
		this.useOtpFlow = false;
	}

	/**
	 * Selects the OTP path with the given code.
	 */
	public void setCredentialsWithOtp(String mobile, String password, String otpCode) {
		this.mobile = mobile;
		this.password = password;
		this.otpCode = otpCode;
		this.useOtpFlow = true;
	}
}
