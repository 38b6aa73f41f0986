package app.order2;

/**
 * The keys under which the stores keep the version of each kind of synced data (table DBVERSION).
 * The data-version check compares these with the versions the server lists, so a kind has one key
 * whatever name it is read under.
 */
public final class CartSyncType {
    public static final String CATEGORY = "DATA_VERSION_CATEGORY";
    public static final String STOCK_UNIT = "DATA_VERSION_STOCK_UNIT";
    public static final String ITEM = "DATA_VERSION_ITEM";
    public static final String ITEM_VERSION = ITEM;
    public static final String DISCOUNT = "DATA_VERSION_DISCOUNT";
    public static final String EXTRA_FEE = "DATA_VERSION_EXTRA_FEE";
    public static final String GRID_LAYOUT = "DATA_VERSION_GRID_LAYOUT";
    public static final String GRID_PAGE = GRID_LAYOUT;
    public static final String TAX = "DATA_VERSION_TAX";
    public static final String SETTING = "DATA_VERSION_SETTING";
    public static final String KEY_SETTING_VERSION = SETTING;
    public static final String PRINTER = "DATA_VERSION_PRINTER";
    public static final String ORDER = "DATA_VERSION_ORDER";
    public static final String KEY_ORDER_SYNC_VERSION = "DATA_VERSION_ORDER_SYNC";
    public static final String CART = "DATA_VERSION_CART";
    public static final String MODIFIER = "DATA_VERSION_MODIFIER";
    public static final String INGREDIENT = "DATA_VERSION_INGREDIENT";
    public static final String INGREDIENT_STOCK = "DATA_VERSION_INGREDIENT_STOCK";
    public static final String TABLE = "DATA_VERSION_TABLE";
    public static final String MEMBER_POINT = "DATA_VERSION_MEMBER_POINT";
    public static final String MEMBER_INFO = "DATA_VERSION_MEMBER_INFO";
    public static final String STAFF = "DATA_VERSION_STAFF";
    public static final String ENUM_CONFIG_VERSION = "DATA_VERSION_ENUM_CONFIG";

    private CartSyncType() {
    }
}
