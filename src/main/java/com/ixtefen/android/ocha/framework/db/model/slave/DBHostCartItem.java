/*
 * Holds one cart item row as a greenDAO entity: plain fields with accessors, a merge step that
 * takes newer incoming data, and two relations (price row and category) resolved through an
 * attached DaoSession. mergeFrom copies a subset of fields from another item only when that item
 * has a higher version and this item is not a local deletion still waiting to sync. getPrice
 * queries its row on each call, while getCategoryObj keeps the loaded category until categoryId
 * changes. __setDaoSession must run before either relation accessor, or they throw DaoException. A
 * second set of accessors at the end reads and writes the same fields under other column names.
 */
package com.ixtefen.android.ocha.framework.db.model.slave;

import com.ixtefen.android.ocha.framework.db.model.DBHostCategory;

import org.greenrobot.greendao.DaoException;

import app.db.entity.DaoSession;
import app.db.entity.Mergeable;
import cartdb.CartItemPriceRow;

public class DBHostCartItem implements Mergeable<DBHostCartItem> {
    /**
     * Key returned by getKey and getClientId; mergeFrom never touches it, so it is set through
     * setUuid or setClientId.
     */
    private String uuid;

    private String note;

    /**
     * mergeFrom keeps the current value when the incoming sequence is 0.
     */
    private long sequence;

    /**
     * Shared by getUpdateTime, getUpdTime and their setters; mergeFrom overwrites it.
     */
    private long modifiedAt;

    private String productName;

    /**
     * Together with deleted, decides whether mergeFrom may overwrite this row; also read and
     * written as enabled.
     */
    private boolean synced;

    /**
     * mergeFrom applies an incoming item only if its version is strictly greater than this one;
     * getServerId and setServerId use this same field.
     */
    private long version;

    /**
     * Also read and written through getHostId and setHostId.
     */
    private long localVersion;

    /**
     * Also read and written as dirty; while it is true and synced is false, mergeFrom leaves the
     * item unchanged.
     */
    private boolean deleted;

    private String categoryId;

    private String categoryName;

    private String modifier;

    private String modifierGroup;

    private String unit;

    private String taxCode;

    private int quantity;

    private String status;

    private int sortOrder;

    private String imageUrl;

    private String thumbnailUrl;

    private int priceLevel;

    private String description;

    /**
     * setPrice writes it from the price row, but setPriceId and setCartItemPriceId can also set it
     * directly, so it need not match the row held in price.
     */
    private String priceId;

    private String comment;

    private long createdTime;

    private long updatedTime;

    /**
     * Shared by getCartId and getCartCid and their setters.
     */
    private String cartId;

    private String clientData;

    private long addTime;

    private String itemId;

    private String priceName;

    private String percentageDiscountUsages;

    private String weight;

    private int cartItemType;

    private String unitCid;

    private String unitName;

    private String itemAttributes;

    /**
     * Last row fetched by getPrice or passed to setPrice; reset sets it back to null.
     */
    private CartItemPriceRow price;

    /**
     * Category loaded by getCategoryObj, reused while category__resolvedKey still matches
     * categoryId.
     */
    private DBHostCategory category;

    /**
     * Used for active entity operations.
     */
    private transient DBHostCartItemDao myDao;
    /**
     * The categoryId the cached category was loaded for; null means nothing has been loaded yet.
     */
    private transient String category__resolvedKey;

    /**
     * Used for active entity operations.
     */
    private transient DaoSession daoSession;

    /**
     * Sets 26 columns; cartId, clientData, addTime, itemId and the later fields keep their Java
     * defaults (null or 0), and both relations stay unloaded until a session is attached.
     */
    public DBHostCartItem(String uuid, String note, long sequence, long modifiedAt,
            String productName, boolean synced, long version, long localVersion,
            boolean deleted, String categoryId, String categoryName, String modifier,
            String modifierGroup, String unit, String taxCode, int quantity,
            String status, int sortOrder, String imageUrl, String thumbnailUrl,
            int priceLevel, String description, String priceId, String comment,
            long createdTime, long updatedTime) {
        this.uuid = uuid;
        this.note = note;
        this.sequence = sequence;
        this.modifiedAt = modifiedAt;
        this.productName = productName;
        this.synced = synced;
        this.version = version;
        this.localVersion = localVersion;
        this.deleted = deleted;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.modifier = modifier;
        this.modifierGroup = modifierGroup;
        this.unit = unit;
        this.taxCode = taxCode;
        this.quantity = quantity;
        this.status = status;
        this.sortOrder = sortOrder;
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.priceLevel = priceLevel;
        this.description = description;
        this.priceId = priceId;
        this.comment = comment;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
    }

    public DBHostCartItem() {}

    /**
     * {@inheritDoc} This takes a new item and update current item with the data. Note that uuid is
     * set outside.
     */
    @Override
    public void mergeFrom(DBHostCartItem newItem) {
        // Three guards: a null item is ignored; an item with an equal or lower version is ignored
        // (local 5 and incoming 5 changes nothing, incoming 6 applies); and a row marked deleted
        // but not yet synced is kept as is.
        if (newItem != null
                && version < newItem.version
                && !(deleted && !synced)) {
            // An incoming sequence of 0 counts as absent; any other value replaces the local one.
            if (newItem.sequence != 0) {
                this.sequence = newItem.sequence;
            }
            // Only the fields below are copied; note, productName, localVersion, deleted, status,
            // sortOrder, the image URLs, priceId, comment, the times, cartId and the later fields
            // keep their local values.
            this.modifiedAt = newItem.modifiedAt;
            this.synced = newItem.synced;
            // A changed categoryId makes the next getCategoryObj call load the category again.
            this.categoryId = newItem.categoryId;
            this.categoryName = newItem.categoryName;
            this.modifier = newItem.modifier;
            this.modifierGroup = newItem.modifierGroup;
            this.unit = newItem.unit;
            this.taxCode = newItem.taxCode;
            this.quantity = newItem.quantity;
            this.priceLevel = newItem.priceLevel;
            // After this, a later merge needs a still higher version to apply.
            this.version = newItem.version;
            this.description = newItem.description;
        }
    }

    /**
     * The merge key is the uuid.
     */
    @Override
    public String getKey() {
        return this.uuid;
    }

    public String getNote() {
        return this.note;
    }

    public long getSequence() {
        return this.sequence;
    }

    public long getModifiedAt() {
        return this.modifiedAt;
    }

    public String getProductName() {
        return this.productName;
    }

    public boolean getSynced() {
        return this.synced;
    }

    public long getVersion() {
        return this.version;
    }

    public long getLocalVersion() {
        return this.localVersion;
    }

    public boolean getDeleted() {
        return this.deleted;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public String getModifier() {
        return this.modifier;
    }

    public String getModifierGroup() {
        return this.modifierGroup;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getTaxCode() {
        return this.taxCode;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public String getStatus() {
        return this.status;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getPriceLevel() {
        return this.priceLevel;
    }

    public String getDescription() {
        return this.description;
    }

    public String getPriceId() {
        return this.priceId;
    }

    public String getComment() {
        return this.comment;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public long getUpdatedTime() {
        return this.updatedTime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setLocalVersion(long localVersion) {
        this.localVersion = localVersion;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifierGroup(String modifierGroup) {
        this.modifierGroup = modifierGroup;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setPriceLevel(int priceLevel) {
        this.priceLevel = priceLevel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Loads the price row whose cart item uuid matches this item, on every call.
     */
    public CartItemPriceRow getPrice() {
        final DaoSession daoSession = this.daoSession;
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Matches rows by CartItemUuid equal to uuid; greenDAO's unique() returns null when no row
        // matches and throws when more than one does.
        CartItemPriceRow priceNew = daoSession.getDBHostCartItemPriceDao().queryBuilder()
                .where(DBHostCartItemPriceDao.Properties.CartItemUuid.eq(uuid)).unique();
        // Only the field write takes the lock; the query above runs outside it.
        synchronized (this) {
            price = priceNew;
            return priceNew;
        }
    }

    public void setPrice(CartItemPriceRow price) {
        synchronized (this) {
            this.price = price;
            // Keeps priceId in step with the row: a null row clears priceId, otherwise it takes
            // the row's price id. Nothing is written to the database here.
            priceId = price == null ? null : price.getPriceId();
        }
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public DBHostCategory getCategoryObj() {
        String __key = this.categoryId;
        // Loads when nothing has been loaded yet or the key has changed since the last load;
        // otherwise the cached category is returned without using the session.
        if (category__resolvedKey == null || category__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // If no category has this key, load returns null, and that null is cached against this
            // key.
            DBHostCategory categoryNew = daoSession.getDBHostCategoryDao().load(__key);
            synchronized (this) {
                category = categoryNew;
                category__resolvedKey = __key;
            }
        }
        return category;
    }

    /**
     * Must run before getPrice or getCategoryObj; passing null detaches the entity and clears
     * myDao as well.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDBHostCartItemDao() : null;
    }

    @Override
    public void reset() {
        // Clears only the price cache; category and its resolved key stay. getPrice queries again
        // on each call regardless.
        price = null;
    }

    // The columns as the cart migrator and the cart mapper name them; several are the fields above.

    public String getClientId() {
        return uuid;
    }

    public void setClientId(String clientId) {
        this.uuid = clientId;
    }

    /**
     * The host id is stored in localVersion, so setHostId also changes what getLocalVersion
     * returns.
     */
    public long getHostId() {
        return localVersion;
    }

    public void setHostId(long hostId) {
        this.localVersion = hostId;
    }

    /**
     * The server id is the version field, so setServerId changes the value mergeFrom compares
     * against.
     */
    public long getServerId() {
        return version;
    }

    public void setServerId(long serverId) {
        this.version = serverId;
    }

    /**
     * Enabled and synced are one field, so setEnabled also affects mergeFrom's unsynced-deletion
     * guard.
     */
    public boolean getEnabled() {
        return synced;
    }

    public void setEnabled(boolean enabled) {
        this.synced = enabled;
    }

    /**
     * Dirty is the deleted field; setting it while synced is false makes mergeFrom skip this item.
     */
    public boolean getDirty() {
        return deleted;
    }

    public void setDirty(boolean dirty) {
        this.deleted = dirty;
    }

    public long getUpdateTime() {
        return modifiedAt;
    }

    public void setUpdateTime(long updateTime) {
        this.modifiedAt = updateTime;
    }

    /**
     * Returns the same modifiedAt as getUpdateTime.
     */
    public long getUpdTime() {
        return modifiedAt;
    }

    public void setUpdTime(long updTime) {
        this.modifiedAt = updTime;
    }

    public String getItemName() {
        return productName;
    }

    public void setItemName(String itemName) {
        this.productName = itemName;
    }

    public String getCartItemPriceId() {
        return priceId;
    }

    public void setCartItemPriceId(String cartItemPriceId) {
        this.priceId = cartItemPriceId;
    }

    public String getModifierOptionList() {
        return modifier;
    }

    public void setModifierOptionList(String modifierOptionList) {
        this.modifier = modifierOptionList;
    }

    /**
     * The uid is stored in createdTime.
     */
    public long getUid() {
        return createdTime;
    }

    public void setUid(long uid) {
        this.createdTime = uid;
    }

    /**
     * The device id is stored in updatedTime.
     */
    public long getDeviceId() {
        return updatedTime;
    }

    public void setDeviceId(long deviceId) {
        this.updatedTime = deviceId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    /**
     * Shares cartId with getCartId.
     */
    public String getCartCid() {
        return cartId;
    }

    public void setCartCid(String cartCid) {
        this.cartId = cartCid;
    }

    public String getClientData() {
        return clientData;
    }

    public void setClientData(String clientData) {
        this.clientData = clientData;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPriceName() {
        return priceName;
    }

    public void setPriceName(String priceName) {
        this.priceName = priceName;
    }

    public String getPercentageDiscountUsages() {
        return percentageDiscountUsages;
    }

    public void setPercentageDiscountUsages(String percentageDiscountUsages) {
        this.percentageDiscountUsages = percentageDiscountUsages;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getCartItemType() {
        return cartItemType;
    }

    public void setCartItemType(int cartItemType) {
        this.cartItemType = cartItemType;
    }

    public String getUnitCid() {
        return unitCid;
    }

    public void setUnitCid(String unitCid) {
        this.unitCid = unitCid;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getItemAttributes() {
        return itemAttributes;
    }

    public void setItemAttributes(String itemAttributes) {
        this.itemAttributes = itemAttributes;
    }

    /**
     * Same as getPrice, so it runs a query each time and throws when the entity is detached.
     */
    public CartItemPriceRow getCartItemPrice() {
        return getPrice();
    }

    /**
     * Goes through setPrice, so priceId is updated as well.
     */
    public void setCartItemPrice(CartItemPriceRow price) {
        setPrice(price);
    }
}
