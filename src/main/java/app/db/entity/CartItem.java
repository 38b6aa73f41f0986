/*
 * Cart row entity that holds its own columns and loads related data lazily from an attached
 * DaoSession. Callers attach a session with attachDaoSession before calling getProduct,
 * getModifiers, getItems, getDiscounts or getCartItems; without one these throw DaoException,
 * while getCartItemPrice returns null instead. The three lists are loaded once, filtered, cached
 * under the object lock and dropped by reset, but getCartItems queries again on every call.
 * mergeFrom folds a newer copy into this one. A second set of accessors exposes several fields
 * under other column names, so both names read and write the same value.
 */
package app.db.entity;

import com.ixtefen.android.ocha.framework.db.model.DBCartDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

import app.order2.CollectionUtils;

public class CartItem implements Mergeable<CartItem> {

    /**
     * Cart key: the modifier, fee, discount and line queries all filter on it. If it changes after
     * the lists are cached, they still describe the old key until reset.
     */
    private String key;
    private long version;
    private String orderId;
    /**
     * Together with active, this gates mergeFrom: an inactive or dirty item accepts newer data,
     * and an active clean item keeps its own values.
     */
    private boolean dirty;
    /**
     * mergeFrom compares this value, and only a strictly larger value on the other copy lets that
     * copy's fields overwrite these.
     */
    private long updatedAt;
    private long syncedAt;
    private boolean active;
    private int quantity;

    private String note;
    private String courseName;
    private int seatNo;
    private int pax;
    private String tableCode;
    private long total;
    private int priceTier;
    private long discountTotal;
    private long tax;
    private int sortIndex;

    private String reasonA;
    private String reasonB;
    private String reasonC;
    private String kitchenNote;

    private int status;
    private int courseStage;
    private int modifierCount;
    private String displayName;
    private String productId;

    // DBCART columns that DatabaseMigrator carries and no field above holds.
    private String totalPrice;
    private String percentageDiscountUsages;
    private String priceDiscountUsages;
    private String cartEditData;
    private String tablesData;
    private String clientData;
    // The cart's own columns of DBCART that the cart store reads and writes.
    private int printingCount;
    private long deviceId;
    private int appType;
    private int provider;
    private String referenceNumber;
    private String extraData;
    private String cartActions;
    private int queueNumber;

    /**
     * Product key that product was last loaded for. getProduct reloads when this is null or is not
     * the same String object as productId.
     */
    private transient String cachedProductId;
    private CartMemberData product;
    /**
     * Lazily loaded lists: null means not yet loaded, and reset sets them back to null.
     */
    private List<ModifierGroup> modifiers;
    private List<CartExtraFee> items;
    private List<ModifierGroup> discounts;

    /**
     * Not part of the row. attachDaoSession sets it, and every lazy getter needs it.
     */
    private transient DaoSession daoSession;
    private transient DBCartDao cartDao;
    /**
     * Sets the main columns by position, and the order differs from the field order: priceTier and
     * sortIndex come before total, and kitchenNote comes before status. The migration columns, the
     * extra cart columns, the cached relations and the session keep their defaults.
     */
    public CartItem(String key, long version, String orderId, boolean dirty, long updatedAt, long syncedAt, boolean active, int quantity, String note, String courseName, int seatNo, int pax, String tableCode, int priceTier, int sortIndex, long total, long discountTotal, long tax, String kitchenNote, int status, String reasonA, String reasonB, String reasonC, String displayName, int courseStage, int modifierCount, String productId) {

        this.key = key;
        this.version = version;
        this.orderId = orderId;
        this.dirty = dirty;
        this.updatedAt = updatedAt;
        this.syncedAt = syncedAt;
        this.active = active;
        this.quantity = quantity;

        this.note = note;
        this.courseName = courseName;
        this.seatNo = seatNo;
        this.pax = pax;
        this.tableCode = tableCode;

        this.priceTier = priceTier;
        this.sortIndex = sortIndex;
        this.total = total;
        this.discountTotal = discountTotal;
        this.tax = tax;

        this.kitchenNote = kitchenNote;
        this.status = status;
        this.reasonA = reasonA;
        this.reasonB = reasonB;
        this.reasonC = reasonC;

        this.displayName = displayName;
        this.courseStage = courseStage;
        this.modifierCount = modifierCount;
        this.productId = productId;

    }

    @Override
    public void mergeFrom(CartItem other) {
        // Example: this.updatedAt 100 against other.updatedAt 200 passes. An equal or older
        // timestamp, or a null other, changes nothing.
        if (other != null && updatedAt < other.updatedAt) {
            // Only an inactive or dirty item is overwritten. An active item with dirty false keeps
            // all its values even when the other copy is newer.
            if (!active || dirty) {
                // Copies a fixed subset, leaving key, orderId, active, syncedAt, status,
                // courseStage, modifierCount, reasonC, discountTotal, tax and the extra columns as
                // they were. dirty and updatedAt are taken from the other copy too, so merging
                // that same copy a second time changes nothing.
                version = other.version;
                dirty = other.dirty;
                note = other.note;
                seatNo = other.seatNo;
                courseName = other.courseName;
                pax = other.pax;
                quantity = other.quantity;
                tableCode = other.tableCode;
                priceTier = other.priceTier;
                sortIndex = other.sortIndex;
                updatedAt = other.updatedAt;
                total = other.total;
                reasonA = other.reasonA;
                reasonB = other.reasonB;
                displayName = other.displayName;
                productId = other.productId;
                kitchenNote = other.kitchenNote;
            }
        }
    }

    /**
     * Passing null detaches the entity, after which the lazy getters throw again. Lists and the
     * product already cached are kept.
     */
    public void attachDaoSession(final DaoSession daoSession) {
        this.daoSession = daoSession;
        cartDao = (daoSession != null) ? daoSession.getDBCartDao() : null;
    }

    /**
     * Returns the cached product unless no key is cached or productId is a different String object
     * from the cached key; in that case it loads by productId through the session. The load runs
     * outside the lock, and only storing the bean and its key is synchronized. A detached entity
     * throws DaoException only when a load is needed.
     */
    public CartMemberData getProduct() {
        final String pkey = productId;
        if (cachedProductId == null || cachedProductId != pkey) {
            DaoSession session = daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CartMemberData bean = session.getCartMemberDataDao().loadByKey(pkey);
            synchronized (this) {
                product = bean;
                cachedProductId = pkey;
            }
        }
        return product;
    }

    /**
     * Double-checked lazy load: the query runs without the lock, and under the lock the result is
     * filtered and kept only if no list is stored yet. The predicate accepts only non-null groups
     * whose required flag is set.
     */
    public List<ModifierGroup> getModifiers() {
        if (modifiers == null) {
            DaoSession session = daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ModifierGroup> rows = session.getModifierGroupDao().queryByCartKey(key);
            synchronized (this) {
                // Checked again under the lock so that a list stored by a concurrent caller is not
                // replaced.
                if (modifiers == null) {
                    CollectionUtils.filter(rows, new CollectionUtils.Predicate<ModifierGroup>() {
                        @Override
                        public boolean accept(ModifierGroup item) {
                            return item != null && item.isRequired();
                        }
                    });
                    modifiers = rows;
                }
            }
        }
        return modifiers;
    }

    /**
     * includeArchived takes effect only on the load that fills the cache. Later calls return that
     * list whatever flag they pass, until reset. Example: a first call with false caches only
     * active fees, so a later call with true still leaves out archived ones.
     */
    public List<CartExtraFee> getItems(final boolean includeArchived) {
        if (items == null) {
            DaoSession session = daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<CartExtraFee> rows = session.getCartExtraFeeDao().queryByCartKey(key);
            synchronized (this) {
                if (items == null) {
                    CollectionUtils.filter(rows, new CollectionUtils.Predicate<CartExtraFee>() {
                        @Override
                        public boolean accept(CartExtraFee item) {
                            // Accepts an active fee, or an archived fee when includeArchived is
                            // true, because && binds tighter than ||.
                            return item != null && (item.isActive() || includeArchived && item.isArchived());
                        }
                    });
                    items = rows;
                }
            }
        }
        return items;
    }

    /**
     * Loads the cart's discount rows once, with the same caching and flag rule as getItems.
     * ModifierGroup.isActive returns required and isArchived returns its negation, so true keeps
     * every non-null row and false keeps only required ones.
     */
    public List<ModifierGroup> getDiscounts(final boolean includeArchived) {
        if (discounts == null) {
            DaoSession session = daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ModifierGroup> rows = session.getDBCartDiscountDao().queryByCartKey(key);
            synchronized (this) {
                if (discounts == null) {
                    CollectionUtils.filter(rows, new CollectionUtils.Predicate<ModifierGroup>() {
                        @Override
                        public boolean accept(ModifierGroup item) {
                            return item != null && (item.isActive() || includeArchived && item.isArchived());
                        }
                    });
                    discounts = rows;
                }
            }
        }
        return discounts;
    }

    @Override
    public synchronized void reset() {
        items = null;
        modifiers = null;
        discounts = null;
    }

    /**
     * Leaves every field at its default, with no session attached.
     */
    public CartItem() {

    }

    @Override
    public String getKey() {
        return key;

    }

    public long getVersion() {
        return version;

    }

    public String getOrderId() {
        return orderId;

    }

    public boolean isDirty() {
        return dirty;

    }

    public long getUpdatedAt() {
        return updatedAt;

    }

    public long getSyncedAt() {
        return syncedAt;

    }

    public boolean isActive() {
        return active;

    }

    public int getQuantity() {
        return quantity;

    }

    public String getNote() {
        return note;

    }

    public String getCourseName() {
        return courseName;

    }

    public int getSeatNo() {
        return seatNo;

    }

    public int getPax() {
        return pax;

    }

    public String getTableCode() {
        return tableCode;

    }

    public long getTotal() {
        return total;

    }

    public int getPriceTier() {
        return priceTier;

    }

    public long getDiscountTotal() {
        return discountTotal;

    }

    public long getTax() {
        return tax;

    }

    public int getSortIndex() {
        return sortIndex;

    }

    public String getKitchenNote() {
        return kitchenNote;

    }

    public String getReasonA() {
        return reasonA;

    }

    public String getReasonB() {
        return reasonB;

    }

    public String getReasonC() {
        return reasonC;

    }

    public int getStatus() {
        return status;

    }

    public int getCourseStage() {
        return courseStage;

    }

    public String getDisplayName() {
        return displayName;

    }

    public int getModifierCount() {
        return modifierCount;

    }

    public String getProductId() {
        return productId;

    }

    public void setReasonC(String reasonC) {
        this.reasonC=reasonC;

    }

    public void setProductId(String productId) {
        this.productId=productId;

    }

    public void setOrderId(String orderId) {
        this.orderId=orderId;

    }

    public void setKey(String key) {
        this.key=key;

    }

    public void setTotal(long total) {
        this.total=total;

    }

    public void setQuantity(int quantity) {
        this.quantity=quantity;

    }

    public void setTax(long tax) {
        this.tax=tax;

    }

    public void setPriceTier(int priceTier) {
        this.priceTier=priceTier;

    }

    public void setActive(boolean active) {
        this.active=active;

    }

    public void setDirty(boolean dirty) {
        this.dirty=dirty;

    }

    public void setKitchenNote(String kitchenNote) {
        this.kitchenNote=kitchenNote;

    }

    public void setNote(String note) {
        this.note=note;

    }

    public void setCourseName(String courseName) {
        this.courseName=courseName;

    }

    public void setReasonA(String reasonA) {
        this.reasonA=reasonA;

    }

    public void setReasonB(String reasonB) {
        this.reasonB=reasonB;

    }

    public void setCourseStage(int courseStage) {
        this.courseStage=courseStage;

    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex=sortIndex;

    }

    public void setSeatNo(int seatNo) {
        this.seatNo=seatNo;

    }

    public void setVersion(long version) {
        this.version=version;

    }

    public void setSyncedAt(long syncedAt) {
        this.syncedAt=syncedAt;

    }

    public void setStatus(int status) {
        this.status=status;

    }

    public void setPax(int pax) {
        this.pax=pax;

    }

    public void setDisplayName(String displayName) {
        this.displayName=displayName;

    }

    public void setTableCode(String tableCode) {
        this.tableCode=tableCode;

    }

    public void setDiscountTotal(long discountTotal) {
        this.discountTotal=discountTotal;

    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt=updatedAt;

    }

    public void setModifierCount(int modifierCount) {
        this.modifierCount=modifierCount;

    }

    // The names DatabaseMigrator reads and writes these columns under.

    public String getClientId() {
        return key;
    }

    /**
     * Writes key, which getKey and the relation queries use.
     */
    public void setClientId(String clientId) {
        this.key = clientId;
    }

    public String getName() {
        return displayName;
    }

    /**
     * Writes displayName, so getDisplayName returns the new value.
     */
    public void setName(String name) {
        this.displayName = name;
    }

    /**
     * Returns the same value as isDirty and isEnabled, since all three read dirty.
     */
    public boolean getDirty() {
        return dirty;
    }

    /**
     * Returns the same value as isActive and isPending.
     */
    public boolean getActive() {
        return active;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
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

    /** The cart's state under the names that the cart store uses for its columns. */
    public boolean isEnabled() {
        return dirty;
    }

    /**
     * Writes dirty, so setEnabled(true) also makes isDirty, getDirty and isEnabled return true and
     * lets mergeFrom overwrite an active item.
     */
    public void setEnabled(boolean enabled) {
        this.dirty = enabled;
    }

    /**
     * Alias of version, which mergeFrom overwrites from a newer copy.
     */
    public long getServerId() {
        return version;
    }

    public void setServerId(long serverId) {
        this.version = serverId;
    }

    /**
     * Writes syncedAt; read it back through getSyncedAt, since no getter exists under this name.
     */
    public void setAddTime(long addTime) {
        this.syncedAt = addTime;
    }

    /**
     * Alias of updatedAt, the timestamp that mergeFrom compares.
     */
    public long getUpdTime() {
        return updatedAt;
    }

    public void setUpdTime(long updTime) {
        this.updatedAt = updTime;
    }

    /**
     * Reads active, so it returns exactly what isActive returns.
     */
    public boolean isPending() {
        return active;
    }

    public String getClientData() {
        return clientData;
    }

    public void setClientData(String clientData) {
        this.clientData = clientData;
    }

    /**
     * The cart columns from here on are plain storage: neither the constructor nor mergeFrom
     * touches them.
     */
    public int getPrintingCount() {
        return printingCount;
    }

    public void setPrintingCount(int printingCount) {
        this.printingCount = printingCount;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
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

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getCartActions() {
        return cartActions;
    }

    public void setCartActions(String cartActions) {
        this.cartActions = cartActions;
    }

    public int getQueueNumber() {
        return queueNumber;
    }

    public void setQueueNumber(int queueNumber) {
        this.queueNumber = queueNumber;
    }

    /** The cart's lines (table DBCART_ITEM), read each time. */
    public List<com.ixtefen.android.ocha.framework.db.model.CartItem> getCartItems() {
        // Unlike the cached lists, this runs a query on every call, so the result follows the
        // current rows. A detached entity throws DaoException.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Selects rows whose CartCid equals this cart's key, in ascending Sequence order.
        return daoSession.a(com.ixtefen.android.ocha.framework.db.model.CartItem.class)
                .where(com.ixtefen.android.ocha.framework.db.model.DBCartItemDao.Properties.CartCid.eq(key))
                .orderAsc(com.ixtefen.android.ocha.framework.db.model.DBCartItemDao.Properties.Sequence).list();
    }

    /** The price row of a line, or null. */
    public CartItemPrice getCartItemPrice(String clientId) {
        // Returns null instead of throwing when the entity is detached or clientId is null.
        if (daoSession == null || clientId == null) {
            return null;
        }
        // Matches on the line's clientId and expects at most one row.
        return daoSession.a(CartItemPrice.class)
                .where(com.ixtefen.android.ocha.framework.db.model.DBCartItemPriceDao.Properties.ClientId.eq(clientId)).unique();
    }
}
