/*
 * Holds a singleton that carries an EditMode enum and a fixed constant of 1, read through
 * getConstValue.
 */
package com.ixtefen.android.ocha.ochamobile.app;

public final class OchaConst {
    public static final OchaConst INSTANCE = new OchaConst();
    public enum EditMode {
        DISPLAY, EDIT
    }
    private final static int CONST_VALUE = 1;
    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private OchaConst() {
    }
    public final int getConstValue() {
        return CONST_VALUE;
    }
}
