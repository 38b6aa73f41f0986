/*
 * Holds the member on a cart as a Gson-mapped HostEntity. Its constructors fill different sets of
 * fields: a points summary, a new link to a cart, or contact details. duplicate builds a
 * field-by-field copy.
 */
package app.member.model;

import base.HostEntity;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * The member a cart is for: the member's id and contact, the points they hold and the points
 * the cart uses and the money those points redeem.
 */
public class CartMember extends HostEntity {
    @SerializedName("member_id")
    public Long memberId;
    @SerializedName("cart_cid")
    public String cartCid;
    @SerializedName("shop_id")
    public long shopId;
    @SerializedName("name")
    public String name;
    @SerializedName("phone")
    public String phone;
    @SerializedName("email")
    public String email;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("level")
    public Integer level;
    @SerializedName("points")
    public Long points;
    @SerializedName("rewards")
    public Long rewards;
    @SerializedName("max_rewards")
    public Long maxRewards;
    @SerializedName("member_info")
    public String memberInfo;
    @SerializedName("use_point")
    public Long usePoint;
    /**
     * Starts at zero, so a cart member with no redemption has a value to add rather than null.
     */
    @SerializedName("redeem_value")
    public BigDecimal redeemValue = BigDecimal.ZERO;

    /**
     * With this no-arg constructor Gson keeps redeemValue at zero when the JSON has no
     * redeem_value.
     */
    public CartMember() {
    }

    /**
     * Points summary only; cartCid and shopId stay null and 0.
     */
    public CartMember(Long memberId, Long points, Long rewards, String memberInfo, Long maxRewards) {
        this.memberId = memberId;
        this.points = points;
        this.rewards = rewards;
        this.memberInfo = memberInfo;
        this.maxRewards = maxRewards;
    }

    /** A new member of the cart cartCid: the member's id, added at addTime. */
    public CartMember(String clientId, long memberId, long addTime, String cartCid, long shopId) {
        this.clientId = clientId;
        this.memberId = memberId;
        this.addTime = addTime;
        // updTime equals addTime, so a new link reads as not updated since it was added.
        this.updTime = addTime;
        this.cartCid = cartCid;
        this.shopId = shopId;
    }

    /**
     * Contact details only; points, level and cart fields stay unset.
     */
    public CartMember(Long memberId, String name, String phone, String email, String avatar) {
        this.memberId = memberId;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.avatar = avatar;
    }

    /** A copy with the same client id. */
    public CartMember duplicate() {
        CartMember copy = new CartMember();
        copy.copyFrom(this);
        // hostId is assigned after copyFrom, so the copy takes this member's hostId whatever
        // copyFrom does with it.
        copy.hostId = hostId;
        copy.memberId = memberId;
        copy.cartCid = cartCid;
        copy.shopId = shopId;
        copy.name = name;
        copy.phone = phone;
        copy.email = email;
        copy.avatar = avatar;
        copy.level = level;
        copy.points = points;
        copy.rewards = rewards;
        copy.maxRewards = maxRewards;
        copy.memberInfo = memberInfo;
        copy.usePoint = usePoint;
        // Sharing these references leaves the copy independent, as BigDecimal, String and the
        // boxed numbers are immutable.
        copy.redeemValue = redeemValue;
        return copy;
    }

    public Long getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getPoints() {
        return points;
    }

    /**
     * Points may be set to null, as the field is boxed.
     */
    public void setPoints(Long points) {
        this.points = points;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    /**
     * Moves the member to another cart and leaves shopId as it is.
     */
    public void setCartCid(String cartCid) {
        this.cartCid = cartCid;
    }
}
