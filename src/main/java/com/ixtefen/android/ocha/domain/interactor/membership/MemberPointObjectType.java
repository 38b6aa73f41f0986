package com.ixtefen.android.ocha.domain.interactor.membership;

/**
 * What a member point rule object is about.
 */
public enum MemberPointObjectType {
    MEMBER_POINT_OBJECT_TYPE_ITEM(1);

    private final int value;

    MemberPointObjectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
