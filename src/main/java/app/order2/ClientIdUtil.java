package app.order2;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;

/**
 * The signed-in session's login reply and shop, under the names the subscription store calls.
 */
public final class ClientIdUtil {
    private ClientIdUtil() {
    }

    public static GetLoginTokenResponseModel getLoginToken() {
        return UserSession.getLoginResponse();
    }

    public static long shopId() {
        return UserSession.getShopId();
    }
}
