package app.order2;

/**
 * The stored version of each data kind, under the names the data-version check reads them by:
 * the same keys the stores write (CartSyncType). Member rules are kept under the member point
 * key and member points under the member info key.
 */
public final class DataVersionKeys {
    public static final String CATEGORY = CartSyncType.CATEGORY;
    public static final String STOCK_UNIT = CartSyncType.STOCK_UNIT;
    public static final String ITEM = CartSyncType.ITEM;
    public static final String DISCOUNT = CartSyncType.DISCOUNT;
    public static final String EXTRA_FEE = CartSyncType.EXTRA_FEE;
    public static final String GRID_LAYOUT = CartSyncType.GRID_LAYOUT;
    public static final String TAX = CartSyncType.TAX;
    public static final String SETTING = CartSyncType.SETTING;
    public static final String PRINTER = CartSyncType.PRINTER;
    public static final String ORDER = CartSyncType.ORDER;
    public static final String CART = CartSyncType.CART;
    public static final String MODIFIER = CartSyncType.MODIFIER;
    public static final String INGREDIENT = CartSyncType.INGREDIENT;
    public static final String INGREDIENT_STOCK = CartSyncType.INGREDIENT_STOCK;
    public static final String TABLE = CartSyncType.TABLE;
    public static final String MEMBER_RULE = CartSyncType.MEMBER_POINT;
    public static final String MEMBER_POINT = CartSyncType.MEMBER_INFO;

    private DataVersionKeys() {
    }
}
