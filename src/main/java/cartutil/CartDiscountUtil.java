package cartutil;

import app.discount.model.Discount;
import app.order2.UserSession;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Puts the shop's discounts on a staging cart and takes them off. A discount on the cart is a
 * CartDiscount; a percentage discount takes effect through a usage on each line it applies to
 * (and, put on the whole cart, a usage in the cart's percentage list), a fixed one through a
 * usage in the cart's price list. Taking a discount off switches its usages off and disables
 * the CartDiscount, so the change reaches a saved cart too.
 */
public class CartDiscountUtil {

    private CartDiscountUtil() {
    }

    /** Puts a discount on the whole cart. */
    public static void applyDiscount(StagingCart cart, Discount discount) {
        CartDiscount cartDiscount = findOrAdd(cart, discount);
        if (discount.type == DiscountType.DISCOUNT_PERCENTAGE.id) {
            cart.percentDiscountUsageList = activate(cart.percentDiscountUsageList, cartDiscount.clientId);
            applyPercentageDiscount(cartDiscount.clientId, discount, cart.getAllItems());
        } else {
            cart.priceDiscountUsageList = activate(cart.priceDiscountUsageList, cartDiscount.clientId);
        }
    }

    /** Puts a discount on one line; a fixed discount can only go on the whole cart. */
    public static void applyDiscount(StagingCart cart, Discount discount, CartItem item) {
        applyItemDiscount(cart, discount, item);
    }

    /** Gives the lines an active usage of the cart discount cartDiscountId. */
    public static void applyDiscount(String cartDiscountId, Discount discount, List<CartItem> items) {
        applyPercentageDiscount(cartDiscountId, discount, items);
    }

    public static void applyItemDiscount(StagingCart cart, Discount discount, CartItem item) {
        if (discount.type != DiscountType.DISCOUNT_PERCENTAGE.id) {
            applyDiscount(cart, discount);
            return;
        }
        CartDiscount cartDiscount = findOrAdd(cart, discount);
        item.percentageDiscountUsages = activate(item.percentageDiscountUsages, cartDiscount.clientId);
        updateItemDiscount(cart, cartDiscount, item);
    }

    /**
     * Gives every line (of the discount's categories, when it has any) an active usage of the
     * cart discount.
     */
    public static void applyPercentageDiscount(String cartDiscountId, Discount discount, List<CartItem> items) {
        if (items == null || cartDiscountId == null) {
            return;
        }
        for (CartItem item : items) {
            if (item.enabled && (discount == null || discount.categoryIds == null || discount.categoryIds.isEmpty()
                || discount.categoryIds.contains(item.categoryId))) {
                item.percentageDiscountUsages = activate(item.percentageDiscountUsages, cartDiscountId);
            }
        }
    }

    /**
     * The ids of the discounts tied to categoryId: those a new line of that category gets.
     */
    public static Set<String> getCategoryDiscountIds(String categoryId, Collection<Discount> discounts) {
        Set<String> ids = new HashSet<>();
        if (discounts != null && categoryId != null) {
            for (Discount discount : discounts) {
                if (discount.enabled && discount.categoryIds != null && discount.categoryIds.contains(categoryId)) {
                    ids.add(discount.clientId);
                }
            }
        }
        return ids;
    }

    /**
     * Gives a new line the percentage discounts that are on the cart and tied to its category.
     */
    public static void applyCategoryDiscounts(StagingCart cart, CartItem item, Set<String> categoryDiscountIds) {
        if (cart.percentDiscountUsageList == null || categoryDiscountIds == null || categoryDiscountIds.isEmpty()) {
            return;
        }
        for (DiscountUsage usage : cart.percentDiscountUsageList) {
            CartDiscount cartDiscount = find(cart, usage.cartDiscountId);
            if (usage.enabled && usage.isActive && cartDiscount != null && categoryDiscountIds.contains(cartDiscount.discountId)) {
                item.percentageDiscountUsages = activate(item.percentageDiscountUsages, cartDiscount.clientId);
            }
        }
    }

    /** The cart discounts the line's active usages name. */
    public static List<CartDiscount> getItemDiscounts(StagingCart cart, CartItem item) {
        List<CartDiscount> result = new ArrayList<>();
        if (item == null || item.percentageDiscountUsages == null) {
            return result;
        }
        for (DiscountUsage usage : item.percentageDiscountUsages) {
            CartDiscount cartDiscount = find(cart, usage.cartDiscountId);
            if (usage.enabled && usage.isActive && cartDiscount != null && !result.contains(cartDiscount)) {
                result.add(cartDiscount);
            }
        }
        return result;
    }

    /**
     * Sets the number of units the cart discount applies to from the lines that use it now.
     */
    public static void updateItemDiscount(StagingCart cart, CartDiscount cartDiscount, CartItem item) {
        int units = 0;
        for (CartItem line : cart.getAllItems()) {
            if (line.enabled && uses(line.percentageDiscountUsages, cartDiscount.clientId)) {
                units += line.quantity;
            }
        }
        cartDiscount.quantity = units;
    }

    /** Takes the discount off one line; with no line or cart left using it, off the cart. */
    public static void removeItemDiscount(StagingCart cart, CartDiscount cartDiscount, CartItem item) {
        deactivate(item.percentageDiscountUsages, cartDiscount.clientId);
        for (CartItem line : cart.getAllItems()) {
            if (line.clientId != null && line.clientId.equals(item.clientId)) {
                deactivate(line.percentageDiscountUsages, cartDiscount.clientId);
            }
        }
        boolean used = uses(cart.percentDiscountUsageList, cartDiscount.clientId)
            || uses(cart.priceDiscountUsageList, cartDiscount.clientId);
        for (CartItem line : cart.getAllItems()) {
            used = used || (line.enabled && uses(line.percentageDiscountUsages, cartDiscount.clientId));
        }
        if (!used) {
            cartDiscount.enabled = false;
        }
        updateItemDiscount(cart, cartDiscount, item);
    }

    /** Takes the discount off the cart and every line. */
    public static void removeDiscount(StagingCart cart, CartDiscount cartDiscount) {
        deactivate(cart.percentDiscountUsageList, cartDiscount.clientId);
        deactivate(cart.priceDiscountUsageList, cartDiscount.clientId);
        for (CartItem line : cart.getAllItems()) {
            deactivate(line.percentageDiscountUsages, cartDiscount.clientId);
        }
        CartDiscount own = find(cart, cartDiscount.clientId);
        if (own != null) {
            own.enabled = false;
            own.quantity = 0;
        }
        cartDiscount.enabled = false;
    }

    /** The discounts on the cart, for its discount list. */
    public static List<CartDiscount> getCartDiscounts(StagingCart cart) {
        return cart.getAppliedDiscounts();
    }

    /** The ids of the shop discounts the cart uses. */
    public static Set<String> getDiscountIds(StagingCart cart) {
        Set<String> ids = new LinkedHashSet<>();
        for (CartDiscount cartDiscount : cart.getAppliedDiscounts()) {
            ids.add(cartDiscount.discountId);
        }
        return ids;
    }

    /** The discounts already on the cart, which the menu leaves out. */
    public static Set<String> getAddedKeys(StagingCart cart) {
        return getDiscountIds(cart);
    }

    /** The ids of the percentage discounts the cart uses. */
    public static Set<String> getAllPercentageDiscountInUse(StagingCart cart) {
        Set<String> ids = new LinkedHashSet<>();
        for (CartDiscount cartDiscount : cart.getAppliedDiscounts()) {
            if (cartDiscount.discountType == DiscountType.DISCOUNT_PERCENTAGE.id) {
                ids.add(cartDiscount.discountId);
            }
        }
        return ids;
    }

    private static CartDiscount find(StagingCart cart, String cartDiscountId) {
        if (cart.discounts != null && cartDiscountId != null) {
            for (CartDiscount cartDiscount : cart.discounts) {
                if (cartDiscountId.equals(cartDiscount.clientId)) {
                    return cartDiscount;
                }
            }
        }
        return null;
    }

    /** The cart's entry for the shop discount, enabled again or added. */
    private static CartDiscount findOrAdd(StagingCart cart, Discount discount) {
        if (cart.discounts == null) {
            cart.discounts = new ArrayList<>();
        }
        for (CartDiscount cartDiscount : cart.discounts) {
            if (discount.clientId != null && discount.clientId.equals(cartDiscount.discountId)) {
                cartDiscount.enabled = true;
                return cartDiscount;
            }
        }
        CartDiscount cartDiscount = new CartDiscount();
        cartDiscount.cartCid = cart.clientId;
        cartDiscount.discountId = discount.clientId;
        cartDiscount.name = discount.name;
        cartDiscount.value = discount.value;
        cartDiscount.discountType = discount.type;
        cartDiscount.uid = UserSession.getUid();
        cartDiscount.deviceId = UserSession.getDeviceId();
        cart.discounts.add(cartDiscount);
        return cartDiscount;
    }

    private static List<DiscountUsage> activate(List<DiscountUsage> usages, String cartDiscountId) {
        List<DiscountUsage> list = usages == null ? new ArrayList<>() : usages;
        for (DiscountUsage usage : list) {
            if (cartDiscountId.equals(usage.cartDiscountId)) {
                usage.isActive = true;
                usage.enabled = true;
                return list;
            }
        }
        list.add(new DiscountUsage(cartDiscountId));
        return list;
    }

    private static void deactivate(List<DiscountUsage> usages, String cartDiscountId) {
        if (usages != null) {
            for (DiscountUsage usage : usages) {
                if (cartDiscountId.equals(usage.cartDiscountId)) {
                    usage.isActive = false;
                }
            }
        }
    }

    private static boolean uses(List<DiscountUsage> usages, String cartDiscountId) {
        if (usages != null) {
            for (DiscountUsage usage : usages) {
                if (usage.enabled && usage.isActive && cartDiscountId.equals(usage.cartDiscountId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
