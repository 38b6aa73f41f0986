package cartitem;

import app.discount.model.Discount;
import app.item.model.Item;
import app.presenter.BaseView;
import extrafee.model.ModifierAttribute;
import kotlin.Pair;

import java.math.BigDecimal;
import java.util.Set;

/**
 * The menu tabs as the add-to-cart presenter (cart.itemedit.CartItemPresenter) drives them: the
 * prompts an item, discount or surcharge asks for, and the cart's new figures after an add.
 */
public interface CartView extends BaseView {
    /** A stock check refused the item (no stock or low stock), or the add failed. */
    void onStockError(Throwable e);

    /** The cart's new total and count after the item, discount or surcharge went in. */
    void addItemToCart(Pair<String, Integer> clientIdAndIndex, BigDecimal totalDisplay, int position,
                       Set<String> discountIds, Set<String> surchargeIds);

    /** The item has options: they are chosen on the item screen. */
    void onWeightedItemClick(Item item, BigDecimal weight, int position);

    /** A weighed item asks for its weight. */
    void onItemEditRequest(Item item, boolean isWeighted);

    /** An open-price item asks for its price. */
    void onItemAmountRequest(Item item, boolean useInventoryName);

    /** A surcharge without a percent asks for one. */
    void onSurchargeClick(ModifierAttribute surcharge);

    /** A fixed discount without an amount asks for one. */
    void onCustomDiscountClick(Discount item);

    /** A percentage discount without a percent asks for one. */
    void onDiscountEdit(Discount discount);
}
