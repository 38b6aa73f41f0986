package cartutil;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Which of the shop's surcharges a staging cart carries.
 */
public class SurchargeUtils {

    private SurchargeUtils() {
    }

    /** The ids of the surcharges the cart ends up with. */
    public static Set<String> getAllExtraFeeInUse(StagingCart cart) {
        Set<String> ids = new LinkedHashSet<>();
        for (CartExtraFee fee : cart.getExtraFees()) {
            ids.add(fee.extraFeeId);
        }
        return ids;
    }

    /** The surcharges already on the cart, which the menu leaves out. */
    public static Set<String> getRemovedKeys(StagingCart cart) {
        return getAllExtraFeeInUse(cart);
    }
}
