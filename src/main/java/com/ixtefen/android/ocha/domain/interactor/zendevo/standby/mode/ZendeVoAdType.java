package com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode;

/**
 * Which dual-screen ads a list holds: the app's own or the shop's, on standby or on the bill page.
 */
public enum ZendeVoAdType {
    OCHA_STANDBY_AD,
    OCHA_BILL_AD,
    USER_STANDBY_AD,
    USER_BILL_AD
}
