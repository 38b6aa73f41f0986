package com.ixtefen.android.ocha.domain.interactor.membership;

/**
 * Bits of a member point rule object's rule type.
 */
public enum MemberPointRuleType {
    MEMBER_POINT_RULE_TYPE_PAY_REWARD(1);

    private final int value;

    MemberPointRuleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
