/*
 * QR payment kinds by integer id: QR_TYPE_NA is 0 and QR_TYPE_PROMPT_PAY is 1.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum QRPayType {
    QR_TYPE_NA(0),
    QR_TYPE_PROMPT_PAY(1);

    public final int id;

    QRPayType(int id) {
        this.id = id;
    }
}
