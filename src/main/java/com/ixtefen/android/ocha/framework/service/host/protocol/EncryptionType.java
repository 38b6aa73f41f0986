package com.ixtefen.android.ocha.framework.service.host.protocol;

/**
 * How a host protocol packet's body is encrypted: not at all (the prepare-login request, whose
 * content is encrypted inside its JSON) or with AES under the login or session key.
 */
public enum EncryptionType {
    NONE((byte) 0),
    AES((byte) 1);

    public final byte id;

    EncryptionType(byte id) {
        this.id = id;
    }
}
