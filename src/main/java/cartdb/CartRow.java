/*
 * Represents a cart row with its scalar fields, a last-update-wins merge, and lazy access to the
 * rows that belong to it. Items, discounts and extra fees are queried through the attached
 * DaoSession by matching their CartCid to this cart's clientId, then kept in transient fields
 * until reset clears them. The member is loaded fresh on each call from cartMemberCid.
 * __setDaoSession must be called before any of those getters, or session() throws DaoException.
 * The cached getters and reset are synchronized on the row, so a load and a reset never
 * interleave.
 */
package cartdb;

import app.db.entity.DaoSession;
import app.db.entity.Mergeable;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDiscountDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartExtraFeeDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItem;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemDao;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * A cart kept on a host or slave device (table DBHOST_CART), with its items, discounts, extra
 * fees and member.
 */
public class CartRow implements Mergeable<CartRow> {
    private String clientId;
    private long hostId;
    private long serverId;
    private String clientData;
    private boolean enabled;
    /**
     * Shared by the UpdateTime and UpdTime accessors; this is the only value mergeFrom compares.
     */
    private long updateTime;
    private long addTime;
    /**
     * Backs both the Dirty and the Deleted accessors.
     */
    private boolean dirty;
    private int customerCount;
    private String name;
    private String note;
    private int tableNumber;
    private String totalPrice;
    private int dineType;
    private long clientTime;
    private long uid;
    private int status;
    /**
     * Also reached through the PercentDiscountUsages accessors.
     */
    private String percentageDiscountUsages;
    private String priceDiscountUsages;
    /**
     * Also reached through the CartActions accessors.
     */
    private String cartEditData;
    /**
     * Also reached through the TableInfos accessors.
     */
    private String tablesData;
    private long deviceId;
    private int printingCount;
    private int appType;
    /**
     * getCartMember passes this key to the member DAO's load; when it is null, no lookup is made.
     */
    private String cartMemberCid;
    private int queueNumber;
    private String extraData;
    private int provider;
    private String referenceNumber;
    /**
     * Transient like the lists below, so it is not part of the stored row, and mergeFrom does not
     * copy it.
     */
    private transient DaoSession daoSession;
    /**
     * Null means not loaded yet; it is filled on the first getCartItems call and set back to null
     * by reset.
     */
    private transient List<DBHostCartItem> cartItems;
    private transient List<CartDiscountRow> cartDiscounts;
    private transient List<CartExtraFeeRow> cartExtraFees;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public long getHostId() {
        return hostId;
    }

    public void setHostId(long hostId) {
        this.hostId = hostId;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getClientData() {
        return clientData;
    }

    public void setClientData(String clientData) {
        this.clientData = clientData;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public boolean getDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getTableNumber() {
        return tableNumber;
    }

    public void setTableNumber(int tableNumber) {
        this.tableNumber = tableNumber;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getDineType() {
        return dineType;
    }

    public void setDineType(int dineType) {
        this.dineType = dineType;
    }

    public long getClientTime() {
        return clientTime;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPercentageDiscountUsages() {
        return percentageDiscountUsages;
    }

    public void setPercentageDiscountUsages(String percentageDiscountUsages) {
        this.percentageDiscountUsages = percentageDiscountUsages;
    }

    public String getPriceDiscountUsages() {
        return priceDiscountUsages;
    }

    public void setPriceDiscountUsages(String priceDiscountUsages) {
        this.priceDiscountUsages = priceDiscountUsages;
    }

    public String getCartEditData() {
        return cartEditData;
    }

    public void setCartEditData(String cartEditData) {
        this.cartEditData = cartEditData;
    }

    public String getTablesData() {
        return tablesData;
    }

    public void setTablesData(String tablesData) {
        this.tablesData = tablesData;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getPrintingCount() {
        return printingCount;
    }

    public void setPrintingCount(int printingCount) {
        this.printingCount = printingCount;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getCartMemberCid() {
        return cartMemberCid;
    }

    public void setCartMemberCid(String cartMemberCid) {
        this.cartMemberCid = cartMemberCid;
    }

    public int getQueueNumber() {
        return queueNumber;
    }

    public void setQueueNumber(int queueNumber) {
        this.queueNumber = queueNumber;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public long getUpdTime() {
        return updateTime;
    }

    public void setUpdTime(long updTime) {
        this.updateTime = updTime;
    }

    public boolean getDeleted() {
        return dirty;
    }

    public void setDeleted(boolean deleted) {
        this.dirty = deleted;
    }

    public String getPercentDiscountUsages() {
        return percentageDiscountUsages;
    }

    public void setPercentDiscountUsages(String percentDiscountUsages) {
        this.percentageDiscountUsages = percentDiscountUsages;
    }

    public String getCartActions() {
        return cartEditData;
    }

    public void setCartActions(String cartActions) {
        this.cartEditData = cartActions;
    }

    public String getTableInfos() {
        return tablesData;
    }

    public void setTableInfos(String tableInfos) {
        this.tablesData = tableInfos;
    }

    public void __setDaoSession(DaoSession daoSession) {
        // Must be called before any lazy getter; without it session() throws.
        this.daoSession = daoSession;
    }

    @Override
    public String getKey() {
        return clientId;
    }

    /** Takes the other row's values when it was updated later. */
    @Override
    public void mergeFrom(CartRow other) {
        // Copies only from a non-null, strictly newer other: 10 here and 20 there copies the
        // fields below, while 20 and 20 changes nothing. clientId, the session and the cached
        // lists are left alone, so cached children still match this row's key.
        if (other != null && updateTime < other.updateTime) {
            hostId = other.hostId;
            serverId = other.serverId;
            clientData = other.clientData;
            enabled = other.enabled;
            updateTime = other.updateTime;
            addTime = other.addTime;
            dirty = other.dirty;
            customerCount = other.customerCount;
            name = other.name;
            note = other.note;
            tableNumber = other.tableNumber;
            totalPrice = other.totalPrice;
            dineType = other.dineType;
            clientTime = other.clientTime;
            uid = other.uid;
            status = other.status;
            percentageDiscountUsages = other.percentageDiscountUsages;
            priceDiscountUsages = other.priceDiscountUsages;
            cartEditData = other.cartEditData;
            tablesData = other.tablesData;
            deviceId = other.deviceId;
            printingCount = other.printingCount;
            appType = other.appType;
            cartMemberCid = other.cartMemberCid;
            queueNumber = other.queueNumber;
            extraData = other.extraData;
            provider = other.provider;
            referenceNumber = other.referenceNumber;
        }
    }

    /** The cart's items; disabled ones only when deleted is set. Loaded once until reset. */
    public synchronized List<DBHostCartItem> getCartItems(boolean deleted) {
        // The first call queries every item whose CartCid equals clientId, disabled ones included;
        // later calls reuse that list until reset.
        if (cartItems == null) {
            cartItems = session().getDBHostCartItemDao().query()
                    .where(DBHostCartItemDao.Properties.CartCid.eq(clientId)).list();
        }
        // With deleted true, the cached list itself is returned, so changes made to it show up in
        // later calls. Otherwise a new list of the enabled items is built on every call.
        return deleted ? cartItems : enabledItems(cartItems);
    }

    public List<DBHostCartItem> getCartItems() {
        // Default view: enabled items only.
        return getCartItems(false);
    }

    /**
     * Discounts are returned unfiltered, unlike items and extra fees, and the cached list is
     * handed out directly.
     */
    public synchronized List<CartDiscountRow> getCartDiscounts() {
        if (cartDiscounts == null) {
            // Loaded once by CartCid match and kept until reset.
            cartDiscounts = session().getDBHostCartDiscountDao().query()
                    .where(DBHostCartDiscountDao.Properties.CartCid.eq(clientId)).list();
        }
        return cartDiscounts;
    }

    /** The cart's extra fees; disabled ones only when deleted is set. Loaded once until reset. */
    public synchronized List<CartExtraFeeRow> getCartExtraFees(boolean deleted) {
        if (cartExtraFees == null) {
            cartExtraFees = session().getDBHostCartExtraFeeDao().query()
                    .where(DBHostCartExtraFeeDao.Properties.CartCid.eq(clientId)).list();
        }
        // Same split as getCartItems: the cached list itself when deleted is true, and a fresh
        // filtered copy otherwise.
        if (deleted) {
            return cartExtraFees;
        }
        List<CartExtraFeeRow> enabled = new ArrayList<>();
        for (CartExtraFeeRow fee : cartExtraFees) {
            // Only the enabled flag decides here; a fee whose Deleted flag (dirty) is set still
            // passes if it is enabled.
            if (fee.getEnabled()) {
                enabled.add(fee);
            }
        }
        return enabled;
    }

    /**
     * Default view: enabled fees only.
     */
    public List<CartExtraFeeRow> getCartExtraFees() {
        return getCartExtraFees(false);
    }

    /** The member row named by cartMemberCid, or null. */
    public CartMemberRow getCartMember() {
        // Not cached and not synchronized: each call queries the member DAO by cartMemberCid, and
        // a null cartMemberCid skips the query and the session check.
        return cartMemberCid == null ? null : session().getDBHostCartMemberDao().load(cartMemberCid);
    }

    /**
     * Builds a new list so the cached one is never filtered in place; an empty input yields an
     * empty list.
     */
    private static List<DBHostCartItem> enabledItems(List<DBHostCartItem> items) {
        List<DBHostCartItem> enabled = new ArrayList<>();
        for (DBHostCartItem item : items) {
            if (item.getEnabled()) {
                enabled.add(item);
            }
        }
        return enabled;
    }

    private DaoSession session() {
        // Every lazy getter goes through here, so a row that was never attached fails on its first
        // child lookup instead of returning empty lists.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession;
    }

    /** Drops the loaded items, discounts and extra fees. */
    @Override
    public synchronized void reset() {
        // Only the caches are cleared and the session stays, so the next getter call queries the
        // DAOs again and picks up rows changed since the last load.
        cartItems = null;
        cartDiscounts = null;
        cartExtraFees = null;
    }

}
