package com.ixtefen.android.ocha.domain.interactor.cart.model;

import app.grid.model.GridState;
import app.item.model.Item;
import app.member.model.CartMember;
import app.member.model.CustomerProfile;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import table.TableInfo;
import tax.Surcharge;

/**
 * The cart being edited. The inherited fields hold the saved cart as it was loaded; the staging
 * fields hold what was added or changed since: new lines, surcharge toggles (a disabled copy
 * removes a saved surcharge), a new member, table, note or customer count.
 */
public class StagingCart extends Cart {
    public List<CartItem> stagingItems;
    public List<CartExtraFee> stagingExtraFees;
    public CartMember stagingMember;
    public TableInfo stagingTable;
    public String newNote;
    public String newCustomerCount;
    public boolean dirty;
    /** Set when the cart differs from its saved copy in a way that clearing undoes. */
    public boolean revertable;
    /** The customer of a delivery cart. */
    public CustomerProfile customer;


    public StagingCart() {
    }

    /**
     * A copy that shares nothing changeable with the source.
     */
    public StagingCart(StagingCart cart) {
        super(cart);
        stagingItems = copyItems(cart.stagingItems);
        stagingExtraFees = copyFees(cart.stagingExtraFees);
        stagingMember = cart.stagingMember == null ? null : cart.stagingMember.duplicate();
        stagingTable = cart.stagingTable == null ? null : new TableInfo(cart.stagingTable);
        newNote = cart.newNote;
        newCustomerCount = cart.newCustomerCount;
        dirty = cart.dirty;
        revertable = cart.revertable;
        customer = cart.customer;
    }

    private static List<CartItem> copyItems(List<CartItem> items) {
        if (items == null) {
            return null;
        }
        List<CartItem> copy = new ArrayList<>();
        for (CartItem item : items) {
            copy.add(new CartItem(item));
        }
        return copy;
    }

    private static List<CartExtraFee> copyFees(List<CartExtraFee> fees) {
        if (fees == null) {
            return null;
        }
        List<CartExtraFee> copy = new ArrayList<>();
        for (CartExtraFee fee : fees) {
            copy.add(new CartExtraFee(fee));
        }
        return copy;
    }

    /**
     * Makes this an empty new cart with a new client id.
     */
    public void clear() {
        StagingCart empty = new StagingCart();
        copyFrom(empty);
        takeLists(empty);
        resetStagingData();
        resetStagingExtras();
        stagingExtraFees = null;
        stagingMember = null;
        customer = null;
    }

    private void takeLists(Cart cart) {
        items = cart.items == null ? new ArrayList<>() : cart.items;
        discounts = cart.discounts == null ? new ArrayList<>() : cart.discounts;
        extraFees = cart.extraFees == null ? new ArrayList<>() : cart.extraFees;
        member = cart.member;
        tables = cart.tables;
        editings = cart.editings;
        actions = cart.actions;
        percentDiscountUsageList = cart.percentDiscountUsageList;
        priceDiscountUsageList = cart.priceDiscountUsageList;
        pendingChanges = cart.pendingChanges;
    }

    /** Drops the staging lines, table, note and customer count, and the dirty state. */
    public void resetStagingData() {
        stagingItems = new ArrayList<>();
        stagingTable = null;
        newNote = null;
        newCustomerCount = null;
        dirty = false;
        revertable = false;
    }

    /** Drops the figures of the last calculation. */
    public void resetStagingExtras() {
        copyFigures(new Cart());
    }

    /**
     * Loads a copy of the saved cart; the staging fields stay as they are.
     */
    public void loadCart(Cart cart) {
        Cart copy = new Cart(cart);
        copyFrom(copy);
        takeLists(copy);
        for (CartItem item : items) {
            item.originalWeight = item.weight;
        }
    }

    public void loadFromCart(Cart cart) {
        loadCart(cart);
    }

    /**
     * Loads the saved cart under the edits made so far and links its lines to the menu items.
     */
    public void restoreFromCart(Cart cart, GridState grid) {
        loadCart(cart);
        if (grid != null && grid.items != null) {
            for (CartItem line : items) {
                for (Item item : grid.items) {
                    if (item.clientId != null && item.clientId.equals(line.itemId)) {
                        line.item = item;
                    }
                }
            }
        }
    }

    /**
     * Puts the staging table on the cart: other tables are released, the new one points at this
     * cart.
     */
    public void applyStagingChanges() {
        if (stagingTable == null) {
            return;
        }
        if (tables == null) {
            tables = new ArrayList<>();
        }
        boolean present = false;
        for (TableInfo table : tables) {
            if (stagingTable.tableClientId != null && stagingTable.tableClientId.equals(table.tableClientId)) {
                table.enabled = true;
                present = true;
            } else {
                table.enabled = false;
            }
        }
        if (!present) {
            stagingTable.cartCid = clientId;
            stagingTable.enabled = true;
            tables.add(stagingTable);
        }
        stagingTable = null;
    }

    public void updateNote(String note) {
        newNote = note;
        dirty = true;
    }

    /** The customer count typed for a saved bill, kept with the unsaved changes until the bill is saved. */
    public void setStagingLevel(int customerCount) {
        newCustomerCount = String.valueOf(customerCount);
        dirty = true;
    }

    /**
     * The surcharges the cart ends up with: the saved ones that are enabled, with the staging
     * toggles applied (a disabled staging copy removes a saved surcharge, an enabled one adds it).
     */
    public List<CartExtraFee> getExtraFees() {
        List<CartExtraFee> result = new ArrayList<>();
        if (extraFees != null) {
            for (CartExtraFee fee : extraFees) {
                if (fee.enabled && findStagingFee(fee.extraFeeId) == null) {
                    result.add(fee);
                }
            }
        }
        if (stagingExtraFees != null) {
            for (CartExtraFee fee : stagingExtraFees) {
                if (fee.enabled) {
                    result.add(fee);
                }
            }
        }
        return result;
    }

    public List<CartExtraFee> getExtraFeeList() {
        return getExtraFees();
    }

    private CartExtraFee findStagingFee(String extraFeeId) {
        if (stagingExtraFees != null && extraFeeId != null) {
            for (CartExtraFee fee : stagingExtraFees) {
                if (extraFeeId.equals(fee.extraFeeId)) {
                    return fee;
                }
            }
        }
        return null;
    }

    public boolean isExistingCart() {
        return isSaved();
    }

    public boolean hasSavedCart() {
        return isSaved();
    }

    public boolean hasStagingChanges() {
        return (stagingItems != null && !stagingItems.isEmpty())
            || (stagingExtraFees != null && !stagingExtraFees.isEmpty())
            || stagingMember != null || stagingTable != null;
    }

    public boolean hasDetailChanges() {
        return newNote != null || (newCustomerCount != null && !newCustomerCount.isEmpty());
    }

    public boolean hasRevertableChanges() {
        return hasStagingChanges() || (actions != null && !actions.isEmpty());
    }

    /**
     * The cart as it would be saved now: the saved lines with the staging lines after them, the
     * surcharges, member, table, note and customer count with the staging changes applied.
     */
    public Cart toCart() {
        Cart cart = new Cart(this);
        if (stagingItems != null) {
            for (CartItem item : stagingItems) {
                cart.items.add(new CartItem(item));
            }
        }
        cart.extraFees = new ArrayList<>();
        for (CartExtraFee fee : getExtraFees()) {
            cart.extraFees.add(new CartExtraFee(fee));
        }
        if (stagingMember != null) {
            cart.member = stagingMember.duplicate();
        }
        if (stagingTable != null) {
            cart.tables = new ArrayList<>();
            cart.tables.add(new TableInfo(stagingTable));
        }
        if (newNote != null) {
            cart.note = newNote;
        }
        if (newCustomerCount != null && !newCustomerCount.isEmpty()) {
            cart.customerCount = Integer.parseInt(newCustomerCount);
        }
        return cart;
    }

    /**
     * The signature of the cart as it would be saved. revertableSignature gets the recorded
     * actions and the staging edits, so a staging cart with no edits signs like its saved copy.
     */
    @Override
    public String getSignature() {
        Cart cart = toCart();
        String signature = cart.getSignature();
        List<String> parts = new ArrayList<>();
        if (stagingItems != null) {
            for (CartItem line : stagingItems) {
                parts.add("i" + line.clientId + ":" + line.quantity);
            }
        }
        if (stagingExtraFees != null) {
            for (CartExtraFee fee : stagingExtraFees) {
                parts.add("f" + fee.extraFeeId + ":" + fee.enabled);
            }
        }
        if (stagingMember != null) {
            parts.add("m" + stagingMember.getMemberId() + ":" + stagingMember.enabled);
        }
        if (stagingTable != null) {
            parts.add("t" + stagingTable.tableClientId);
        }
        revertableSignature = cart.revertableSignature + String.join(",", parts);
        return signature;
    }

    /**
     * Sets what each enabled cart discount takes off the lines it applies to, at the lines' full
     * price: a percentage of the lines that use it, or a fixed amount.
     */
    public void recalculate() {
        if (discounts == null) {
            return;
        }
        List<CartItem> lines = getAllItems();
        for (CartDiscount discount : discounts) {
            if (discount.discountType == DiscountType.DISCOUNT_PERCENTAGE.id) {
                BigDecimal base = BigDecimal.ZERO;
                for (CartItem line : lines) {
                    if (line.enabled && usesDiscount(line.percentageDiscountUsages, discount.clientId)) {
                        base = base.add(line.getUnitPrice().multiply(BigDecimal.valueOf(line.quantity)));
                    }
                }
                discount.discountedValue = base.multiply(discount.value).movePointLeft(2);
            } else {
                discount.discountedValue = usesDiscount(priceDiscountUsageList, discount.clientId) ? discount.value : BigDecimal.ZERO;
            }
        }
    }

    private static boolean usesDiscount(List<DiscountUsage> usages, String cartDiscountId) {
        if (usages != null && cartDiscountId != null) {
            for (DiscountUsage usage : usages) {
                if (usage.enabled && usage.isActive && cartDiscountId.equals(usage.cartDiscountId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The saved and the staging lines together. */
    public List<CartItem> getAllItems() {
        List<CartItem> all = new ArrayList<>();
        if (items != null) {
            all.addAll(items);
        }
        if (stagingItems != null) {
            all.addAll(stagingItems);
        }
        return all;
    }

    /** The enabled discounts that some line or the cart uses. */
    public List<CartDiscount> getAppliedDiscounts() {
        List<CartDiscount> applied = new ArrayList<>();
        if (discounts != null) {
            for (CartDiscount discount : discounts) {
                if (!discount.enabled) {
                    continue;
                }
                boolean used = usesDiscount(priceDiscountUsageList, discount.clientId)
                    || usesDiscount(percentDiscountUsageList, discount.clientId);
                for (Iterator<CartItem> it = getAllItems().iterator(); !used && it.hasNext(); ) {
                    CartItem line = it.next();
                    used = line.enabled && usesDiscount(line.percentageDiscountUsages, discount.clientId);
                }
                if (used) {
                    applied.add(discount);
                }
            }
        }
        return applied;
    }

    public boolean hasDiscounts() {
        return !getAppliedDiscounts().isEmpty();
    }

    public List<Surcharge> getAppliedSurcharges() {
        return extraFeeAppliedList;
    }

    /** The units of all enabled lines. */
    public int getTotalQuantity() {
        int total = 0;
        for (CartItem line : getAllItems()) {
            if (line.enabled) {
                total += line.quantity;
            }
        }
        return total;
    }

    public int getItemCount() {
        return getTotalQuantity();
    }

    /** The number of enabled lines. */
    public int getItemLineCount() {
        int count = 0;
        for (CartItem line : getAllItems()) {
            if (line.enabled) {
                count++;
            }
        }
        return count;
    }

    /** The take-away number of the cart. */
    public int getOrderNo() {
        return getQueueNumber();
    }

    /** The table the cart will have: the staging one, else its saved one. */
    @Override
    public TableInfo getTable() {
        return stagingTable != null ? stagingTable : super.getTable();
    }

    public TableInfo getTableInfo() {
        return getTable();
    }

    /** Edits that only a save keeps. */
    public boolean needsCommit() {
        return dirty;
    }

    /** Nothing new waits to be added to the cart. */
    public boolean isConfirmed() {
        return !hasStagingChanges();
    }

    public boolean isCompleted() {
        return isSaved();
    }

    /** The id the host or the server gave the cart; 0 while it has none. */
    public long getCartId() {
        return hostId != 0 ? hostId : serverId;
    }

    /** The id of the saved cart its orders refer to; 0 while it has none. */
    public long getOrderId() {
        return getCartId();
    }

    /** An order of a saved cart keeps its tie to the cart when it is updated. */
    public boolean updateInfo() {
        return isSaved();
    }

    /** A dine-in cart on a table. */
    public boolean isOpenBill() {
        return dineType == DineType.DINE_IN.id && hasTable();
    }

    public boolean isTakeAway() {
        return dineType == DineType.TAKE_AWAY.id;
    }

    /** Lines that the cart screen's kitchen action sends: the saved ones, which its ticket prints. */
    public boolean hasKitchenItems() {
        return hasItemsToPrint(false);
    }

    /** A bill can be printed for a cart with at least one enabled line. */
    public boolean canPrint() {
        return getItemLineCount() > 0;
    }

    /** A saved cart can be split when it holds more than one unit. */
    public boolean canSplit() {
        int units = 0;
        if (items != null) {
            for (CartItem line : items) {
                if (line.enabled) {
                    units += line.quantity;
                }
            }
        }
        return units > 1;
    }

    /** Another device is editing the cart. */
    public boolean isLocked() {
        if (editings != null) {
            for (CartEditing editing : editings) {
                if (editing.enabled) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The cart can be saved: it has a line, a table or a table number. */
    public boolean isValid() {
        return getItemLineCount() > 0 || hasTable() || tableNumber > 0;
    }

    public long getBillIssuedTime() {
        return extraData == null || extraData.firstIssueBillTime == null ? 0L : extraData.firstIssueBillTime;
    }

    /**
     * The member the bill has now, a staging one first; a member set here waits as the staging
     * member until the bill is saved (a disabled one takes the saved member off).
     */
    @Override
    public CartMember getCartMember() {
        return stagingMember != null ? stagingMember : member;
    }

    @Override
    public void setCartMember(CartMember member) {
        stagingMember = member;
    }

    /** The member of the cart (a staging one first) earns points. */
    public boolean hasRewardPoints() {
        CartMember m = getCartMember();
        return m != null && m.enabled;
    }

    @Override
    public boolean isMemberCart() {
        return hasRewardPoints();
    }
}
