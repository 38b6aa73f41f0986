/*
 * Static helper that assigns the login use case to a DeviceConfig field from outside that class.
 */
package login;

import app.login2.LoginWithOtpUseCase;

public final class DeviceConfigSetter {
    public static void setDeviceConfig(DeviceConfig obj, LoginWithOtpUseCase field) {
        obj.useCase = field;
    }
}
