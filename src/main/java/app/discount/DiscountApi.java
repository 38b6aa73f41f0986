/*
 * Network access for discount sync, requesting every change after a given discount version.
 */
package app.discount;

import com.ixtefen.android.ocha.framework.service.discount.DiscountService;

import app.core.NetworkUtil;
import discount.DiscountSyncResponse;
import discount.DiscountVersion;
import rx.Observable;

public class DiscountApi {
    private DiscountService discountService;

    public DiscountApi(DiscountService discountService) {
        this.discountService = discountService;
    }

    /**
     * The version goes into a DiscountVersion request body, and the service's observable is passed
     * through NetworkUtil.applyAuthRetry before it is returned.
     */
    public Observable<DiscountSyncResponse> fetchDiscounts(long discountVersion) {
        DiscountVersion version = new DiscountVersion();
        version.discountVersion = discountVersion;

        return NetworkUtil.applyAuthRetry(discountService.getDiscounts(version));
    }
}
