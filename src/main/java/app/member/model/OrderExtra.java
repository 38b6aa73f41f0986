package app.member.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * The shop's rule for points earned by paying: the points given per rate of money spent.
 */
public class OrderExtra {
    @SerializedName("rate")
    public BigDecimal rate;
    @SerializedName("points")
    public long points;
}
