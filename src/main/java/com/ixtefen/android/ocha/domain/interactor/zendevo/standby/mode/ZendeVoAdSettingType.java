package com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode;

/**
 * Which dual-screen page a "use the app's own ads" setting is for.
 */
public enum ZendeVoAdSettingType {
    STANDBY_USE_OCHA,
    BILL_USE_OCHA
}
