package com.ixtefen.android.ocha.domain.interactor.cart.model;

import app.member.model.CartMember;
import app.order2.UserSession;
import base.HostEntity;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import table.TableInfo;
import tax.Surcharge;

/**
 * A saved bill: its header (dine type, table, name, note, customers), its item lines, discounts,
 * surcharges, member and tables, and the discount usages that tie discounts to it. Kotlin callers
 * also reach the lists as cartItems, cartDiscounts, cartExtraFees, cartMember, tableInfos and
 * cartActions. Carts sort by the time they were opened.
 */
public class Cart extends HostEntity implements Comparable<Cart> {
    /** Status of a cart that was submitted; a new cart has 0. */
    public static final int STATUS_SAVED = 1;

    @SerializedName("uid")
    public long uid;
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("app_type")
    public int appType;
    @SerializedName("name")
    public String name;
    @SerializedName("reference_number")
    public String referenceNumber;
    @SerializedName("note")
    public String note;
    @SerializedName("dine_type")
    public int dineType;
    @SerializedName("provider")
    public int provider;
    @SerializedName("table_number")
    public int tableNumber;
    @SerializedName("customer_count")
    public int customerCount;
    @SerializedName("client_time")
    public long clientTime;
    @SerializedName("total_price")
    public BigDecimal totalPrice = BigDecimal.ZERO;
    @SerializedName("printing_count")
    public int printingCount;
    @SerializedName("status")
    private int status;
    @SerializedName("queue_number")
    private int queueNumber;
    @SerializedName("extra_data")
    public CartExtraData extraData;

    @SerializedName("cart_items")
    public List<CartItem> items = new ArrayList<>();
    @SerializedName("cart_discounts")
    public List<CartDiscount> discounts = new ArrayList<>();
    @SerializedName("cart_extra_fees")
    public List<CartExtraFee> extraFees = new ArrayList<>();
    @SerializedName("cart_member")
    public CartMember member;
    @SerializedName("cart_tables")
    public List<TableInfo> tables;
    @SerializedName("cart_editings")
    public List<CartEditing> editings;
    @SerializedName("cart_actions")
    public List<CartAction> actions;
    @SerializedName("percent_discount_usages")
    public List<DiscountUsage> percentDiscountUsageList;
    @SerializedName("price_discount_usages")
    public List<DiscountUsage> priceDiscountUsageList;

    /** The figures of the last fee calculation: what the bill shows. */
    public transient BigDecimal totalDisplay = BigDecimal.ZERO;
    public transient BigDecimal discountsDisplay = BigDecimal.ZERO;
    public transient BigDecimal includedTaxDisplay = BigDecimal.ZERO;
    public transient BigDecimal addedServiceChargeDisplay = BigDecimal.ZERO;
    public transient BigDecimal addedTaxDisplay = BigDecimal.ZERO;
    public transient BigDecimal extraFeeDisplay = BigDecimal.ZERO;
    public transient BigDecimal roundingDisplay = BigDecimal.ZERO;
    /** The surcharges with the amount each came to. */
    public transient List<Surcharge> extraFeeAppliedList;

    /** Changes made here that the server has not taken yet. */
    public transient List<String> pendingChanges;
    /**
     * Signature of the part of the cart that clearing its edits undoes; getSignature() refreshes
     * it.
     */
    public transient String revertableSignature = "";

    /**
     * Extra values of a cart that have no column of their own.
     */
    public static class CartExtraData {
        @SerializedName("first_issue_bill_time")
        public Long firstIssueBillTime;

        public CartExtraData() {
        }

        /** A copy of data; a null data gives an empty one. */
        public CartExtraData(CartExtraData data) {
            if (data != null) {
                firstIssueBillTime = data.firstIssueBillTime;
            }
        }
    }

    /** The host's id of the cart; the host keeps its own over a waiter's copy when it saves. */
    public long getVersion() {
        return hostId;
    }

    public void setVersion(long version) {
        hostId = version;
    }

    public Cart() {
    }

    /**
     * A copy whose lists and their entries are copies too, so edits to one cart leave the other
     * as it was.
     */
    public Cart(Cart cart) {
        copyFrom(cart);
        items = new ArrayList<>();
        if (cart.items != null) {
            for (CartItem item : cart.items) {
                items.add(new CartItem(item));
            }
        }
        discounts = new ArrayList<>();
        if (cart.discounts != null) {
            for (CartDiscount discount : cart.discounts) {
                discounts.add(new CartDiscount(discount));
            }
        }
        extraFees = new ArrayList<>();
        if (cart.extraFees != null) {
            for (CartExtraFee fee : cart.extraFees) {
                extraFees.add(new CartExtraFee(fee));
            }
        }
        member = cart.member == null ? null : cart.member.duplicate();
        if (cart.tables != null) {
            tables = new ArrayList<>();
            for (TableInfo table : cart.tables) {
                tables.add(new TableInfo(table));
            }
        }
        editings = cart.editings == null ? null : new ArrayList<>(cart.editings);
        if (cart.actions != null) {
            actions = new ArrayList<>();
            for (CartAction action : cart.actions) {
                actions.add(new CartAction(action));
            }
        }
        percentDiscountUsageList = CartItem.copyUsages(cart.percentDiscountUsageList);
        priceDiscountUsageList = CartItem.copyUsages(cart.priceDiscountUsageList);
        pendingChanges = cart.pendingChanges == null ? null : new ArrayList<>(cart.pendingChanges);
        copyFigures(cart);
    }

    /** Takes the figures of the last fee calculation of cart. */
    public void copyFigures(Cart cart) {
        totalDisplay = cart.totalDisplay;
        discountsDisplay = cart.discountsDisplay;
        includedTaxDisplay = cart.includedTaxDisplay;
        addedServiceChargeDisplay = cart.addedServiceChargeDisplay;
        addedTaxDisplay = cart.addedTaxDisplay;
        extraFeeDisplay = cart.extraFeeDisplay;
        roundingDisplay = cart.roundingDisplay;
        extraFeeAppliedList = cart.extraFeeAppliedList == null ? null : new ArrayList<>(cart.extraFeeAppliedList);
    }

    /**
     * A new cart with the header of origin and the given lines: the discounts their usages name,
     * the surcharges and the table come along as copies of their own; member, actions and the
     * cart's discount usages stay with origin.
     */
    public static Cart copyWithItems(Cart origin, List<CartItem> lines) {
        Cart cart = new Cart();
        String clientId = UserSession.generateClientId();
        cart.copyFrom(origin);
        cart.clientId = clientId;
        cart.serverId = 0;
        cart.hostId = 0;
        cart.printingCount = 0;
        cart.extraData = null;
        Map<String, String> discountIds = new HashMap<>();
        for (CartItem line : lines) {
            line.cartCid = clientId;
            if (line.percentageDiscountUsages == null) {
                continue;
            }
            for (DiscountUsage usage : line.percentageDiscountUsages) {
                String newId = discountIds.get(usage.cartDiscountId);
                if (newId == null && origin.discounts != null) {
                    for (CartDiscount discount : origin.discounts) {
                        if (discount.clientId != null && discount.clientId.equals(usage.cartDiscountId)) {
                            CartDiscount copy = new CartDiscount(discount);
                            copy.clientId = UserSession.generateClientId();
                            copy.serverId = 0;
                            copy.hostId = 0;
                            copy.cartCid = clientId;
                            cart.discounts.add(copy);
                            newId = copy.clientId;
                            discountIds.put(usage.cartDiscountId, newId);
                        }
                    }
                }
                if (newId != null) {
                    usage.cartDiscountId = newId;
                }
            }
        }
        cart.items.addAll(lines);
        if (origin.extraFees != null) {
            for (CartExtraFee fee : origin.extraFees) {
                CartExtraFee copy = new CartExtraFee(fee);
                copy.clientId = UserSession.generateClientId();
                copy.serverId = 0;
                copy.hostId = 0;
                copy.cartCid = clientId;
                cart.extraFees.add(copy);
            }
        }
        TableInfo table = origin.getTable();
        if (table != null) {
            TableInfo copy = new TableInfo(table);
            copy.clientId = UserSession.generateClientId();
            copy.serverId = 0;
            copy.hostId = 0;
            copy.cartCid = clientId;
            cart.tables = new ArrayList<>();
            cart.tables.add(copy);
        }
        return cart;
    }

    /**
     * Copies the header and sync fields; the lists are left as they are.
     */
    public void copyFrom(Cart o) {
        super.copyFrom(o);
        hostId = o.hostId;
        uid = o.uid;
        deviceId = o.deviceId;
        appType = o.appType;
        name = o.name;
        referenceNumber = o.referenceNumber;
        note = o.note;
        dineType = o.dineType;
        provider = o.provider;
        tableNumber = o.tableNumber;
        customerCount = o.customerCount;
        clientTime = o.clientTime;
        totalPrice = o.totalPrice;
        printingCount = o.printingCount;
        status = o.status;
        queueNumber = o.queueNumber;
        extraData = o.extraData == null ? null : new CartExtraData(o.extraData);
    }

    /**
     * Takes the stored or server copy's identity and sync state.
     */
    public void updateFrom(Cart other) {
        mergeHostFrom(other);
        if (other.printingCount > printingCount) {
            printingCount = other.printingCount;
        }
    }

    /**
     * Tables the server sent take over the sync state of the local ones with the same client id.
     */
    public void updateTables(List<TableInfo> others) {
        if (tables == null || others == null) {
            return;
        }
        for (TableInfo table : tables) {
            for (TableInfo other : others) {
                if (table.clientId != null && table.clientId.equals(other.clientId)) {
                    table.mergeHostFrom(other);
                }
            }
        }
    }

    public void updateMember(CartMember other) {
        if (member != null && other != null) {
            member.mergeHostFrom(other);
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSyncStatus(int status) {
        this.status = status;
    }

    public int getQueueNumber() {
        return queueNumber;
    }

    public void setQueueNumber(int queueNumber) {
        this.queueNumber = queueNumber;
    }

    public boolean isSaved() {
        return status == STATUS_SAVED;
    }

    public boolean isSavedCart() {
        return isSaved();
    }

    public List<CartItem> getCartItems() {
        return items;
    }

    public void setCartItems(List<CartItem> items) {
        this.items = items;
    }

    public void setItems(List<CartItem> items) {
        this.items = items;
    }

    public List<CartDiscount> getCartDiscounts() {
        return discounts;
    }

    public void setCartDiscounts(List<CartDiscount> discounts) {
        this.discounts = discounts;
    }

    public void setDiscounts(List<CartDiscount> discounts) {
        this.discounts = discounts;
    }

    public List<CartExtraFee> getCartExtraFees() {
        return extraFees;
    }

    public void setCartExtraFees(List<CartExtraFee> extraFees) {
        this.extraFees = extraFees;
    }

    public void setExtraFees(List<CartExtraFee> extraFees) {
        this.extraFees = extraFees;
    }

    public CartMember getCartMember() {
        return member;
    }

    public void setCartMember(CartMember member) {
        this.member = member;
    }

    public void setMember(CartMember member) {
        this.member = member;
    }

    public List<TableInfo> getTableInfos() {
        return tables;
    }

    public void setTableInfos(List<TableInfo> tables) {
        this.tables = tables;
    }

    public void setTables(List<TableInfo> tables) {
        this.tables = tables;
    }

    /** The surcharges of the cart as saved. */
    public List<CartExtraFee> getFees() {
        return extraFees;
    }

    public void setFees(List<CartExtraFee> fees) {
        this.extraFees = fees;
    }

    /** The devices' editing records of the cart. */
    public List<CartEditing> getSession() {
        return editings;
    }

    public void setSession(List<CartEditing> session) {
        this.editings = session;
    }

    public List<CartAction> getCartActions() {
        return actions;
    }

    public void setCartActions(List<CartAction> actions) {
        this.actions = actions;
    }

    /** The modifiers of every line. */
    public List<CartModifier> getCartModifiers() {
        List<CartModifier> modifiers = new ArrayList<>();
        if (items != null) {
            for (CartItem item : items) {
                if (item.modifierOptionList != null) {
                    modifiers.addAll(item.modifierOptionList);
                }
            }
        }
        return modifiers;
    }

    public void addAction(CartAction action) {
        if (actions == null) {
            actions = new ArrayList<>();
        }
        actions.add(action);
    }

    /** The first enabled table of the cart. */
    public TableInfo getTable() {
        if (tables != null) {
            for (TableInfo table : tables) {
                if (table.enabled) {
                    return table;
                }
            }
        }
        return null;
    }

    public boolean hasTable() {
        return getTable() != null;
    }

    public TableInfo getAreaTable() {
        return getTable();
    }

    public TableInfo getTableInfo() {
        return getTable();
    }

    public TableInfo findTable() {
        return getTable();
    }

    public int orderNumber() {
        return queueNumber;
    }

    /** When the bill was first issued (printed), 0 while it never was. */
    public long issuedTime() {
        return extraData != null && extraData.firstIssueBillTime != null ? extraData.firstIssueBillTime : 0L;
    }

    /** The enabled item lines. */
    public int itemLineCount() {
        int count = 0;
        if (items != null) {
            for (CartItem item : items) {
                if (item.enabled) {
                    count++;
                }
            }
        }
        return count;
    }

    public boolean hasAreaTable() {
        return hasTable();
    }

    public String getUuid() {
        return clientId;
    }

    public boolean isMemberCart() {
        return member != null && member.enabled;
    }

    /**
     * Whether a kitchen ticket has anything on it: an enabled line, or with printDeleted any line,
     * removed ones included.
     */
    public boolean hasItemsToPrint(boolean printDeleted) {
        if (items != null) {
            for (CartItem item : items) {
                if (item.enabled || printDeleted) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Signature of everything that prices the cart or shows on its bill; equal carts sign alike
     * whatever the order of their lists. Also refreshes revertableSignature, which signs the part
     * that clearing the cart's edits undoes: for a saved cart, its recorded actions.
     */
    public String getSignature() {
        revertableSignature = actionSignature(actions) + "|";
        List<String> parts = new ArrayList<>();
        if (items != null) {
            for (CartItem item : items) {
                parts.add("i" + item.clientId + ":" + item.enabled + ":" + item.itemId + ":" + item.quantity + ":"
                    + item.returnedQuantity + ":" + plain(item.getWeight()) + ":"
                    + (item.cartItemPrice == null ? "" : plain(item.cartItemPrice.price)) + ":" + item.note + ":"
                    + modifierSignature(item.modifierOptionList) + ":" + usageSignature(item.percentageDiscountUsages));
            }
        }
        if (discounts != null) {
            for (CartDiscount discount : discounts) {
                parts.add("d" + discount.clientId + ":" + discount.enabled + ":" + plain(discount.value) + ":" + discount.discountType);
            }
        }
        if (extraFees != null) {
            for (CartExtraFee fee : extraFees) {
                if (fee.enabled) {
                    parts.add("f" + fee.extraFeeId + ":" + plain(fee.percent));
                }
            }
        }
        if (member != null && member.enabled) {
            parts.add("m" + member.getMemberId());
        }
        if (tables != null) {
            for (TableInfo table : tables) {
                if (table.enabled) {
                    parts.add("t" + table.tableClientId);
                }
            }
        }
        Collections.sort(parts);
        return String.join(",", parts) + "|" + usageSignature(percentDiscountUsageList) + "|"
            + usageSignature(priceDiscountUsageList) + "|" + revertableSignature + dineType + "|" + note + "|"
            + customerCount + "|" + name;
    }

    static String actionSignature(List<CartAction> actions) {
        List<String> parts = new ArrayList<>();
        if (actions != null) {
            for (CartAction action : actions) {
                parts.add(action.objectId + ":" + action.objectAction + ":" + plain(action.quantity));
            }
        }
        Collections.sort(parts);
        return String.join(",", parts);
    }

    private static String plain(BigDecimal value) {
        return value == null ? "" : value.stripTrailingZeros().toPlainString();
    }

    private static String modifierSignature(List<CartModifier> modifiers) {
        List<String> parts = new ArrayList<>();
        if (modifiers != null) {
            for (CartModifier modifier : modifiers) {
                if (modifier.enabled) {
                    parts.add(modifier.modOptionClientId + "x" + plain(modifier.unitPrice) + "x" + modifier.modQuantity);
                }
            }
        }
        Collections.sort(parts);
        return String.join("", parts);
    }

    private static String usageSignature(List<DiscountUsage> usages) {
        List<String> parts = new ArrayList<>();
        if (usages != null) {
            for (DiscountUsage usage : usages) {
                parts.add(usage.getSignature());
            }
        }
        Collections.sort(parts);
        return String.join("", parts);
    }

    @Override
    public int compareTo(Cart o) {
        return Long.compare(clientTime, o.clientTime);
    }
}
