/*
 * Feature setting fields by integer id; the one constant declared carries id 1.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum FeatureSettingField {
    FEATURE_SETTING_FIELD_AIRPAY_MERCHANT_LINKING(1);

    public final int id;

    FeatureSettingField(int id) {
        this.id = id;
    }
}
