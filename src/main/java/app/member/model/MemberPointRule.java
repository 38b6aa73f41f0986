/*
 * Gson fills this reply from the rule update: the rule version, the pay reward (points per rate of
 * money), the redeem rule, the signup reward and the per-item rules. It has only getters, so its
 * values come from the JSON alone.
 */
package app.member.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import base.ApiResponse;

/**
 * The shop's point rules under the keys the rule update sends, with their version.
 */
public class MemberPointRule extends ApiResponse {
    @SerializedName("version")
    private long version;

    @SerializedName("pay_reward")
    private OrderExtra payRewardRule;

    @SerializedName("redeem_for_money")
    private OrderCourse redeemRule;

    @SerializedName("signup_reward")
    private MemberPointRuleSignupReward signupReward;

    /**
     * Null, not empty, when the reply lacks object_rules, because Gson leaves absent fields unset.
     */
    @SerializedName("object_rules")
    private List<MemberPointObject> pointObjects;

    public long getVersion() {
        return version;
    }

    public OrderExtra getPayRewardRule() {
        return payRewardRule;
    }

    public OrderCourse getRedeemRule() {
        return redeemRule;
    }

    public MemberPointRuleSignupReward getSignupReward() {
        return signupReward;
    }

    public List<MemberPointObject> getPointObjects() {
        return pointObjects;
    }
}
