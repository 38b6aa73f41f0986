package com.ixtefen.android.ocha.domain.interactor.enumdata;

/**
 * Server-side enum tables that the app can ask for by name.
 */
public enum EnumType {
    ENUM_DELIVERY_PROVIDER("delivery_provider");

    public final String enumName;

    EnumType(String enumName) {
        this.enumName = enumName;
    }
}
