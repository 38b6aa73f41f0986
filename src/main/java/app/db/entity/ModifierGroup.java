/*
 * Row entity for a modifier group that the cart code also uses for discount rows. One required
 * flag serves both as the group's required marker and as a discount's active state. mergeFrom
 * folds in a copy of higher rank. A second set of accessors maps clientId and name onto key and
 * title, so both names share one value.
 */
package app.db.entity;

public class ModifierGroup implements Mergeable<ModifierGroup> {

    private String key;
    private String title;
    private String description;
    private String colorCode;
    private String iconUrl;

    private boolean required;
    private boolean hidden;

    private int minChoices;
    private int maxChoices;

    private long remoteId;
    private long createdAt;
    private long updatedAt;
    private long modifiedAt;
    private long rank;

    private String tag;

    // The discount columns that no field above holds.
    private String cartId;
    private String discountId;
    private String value;
    private String clientData;

    @Override
    public void reset() {
    }

    /**
     * Takes arguments by position, in an order that differs from the field order: remoteId comes
     * second, and createdAt and updatedAt come last. The discount columns keep their defaults.
     */
    public ModifierGroup(String key, long remoteId, String title, String description, boolean required, long rank, long modifiedAt, boolean hidden, String colorCode, String iconUrl, String tag, int minChoices, int maxChoices, long createdAt, long updatedAt) {
        this.key = key;
        this.remoteId = remoteId;
        this.title = title;
        this.description = description;
        this.required = required;
        this.rank = rank;
        this.modifiedAt = modifiedAt;
        this.hidden = hidden;
        this.colorCode = colorCode;
        this.iconUrl = iconUrl;
        this.tag = tag;
        this.minChoices = minChoices;
        this.maxChoices = maxChoices;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Override
    public void mergeFrom(final ModifierGroup other) {
        // Rank, not a timestamp, decides which copy is newer. With this.rank 3 and other.rank 5
        // the merge goes ahead; equal ranks or a null other change nothing.
        if (other != null && rank < other.rank) {
            // A hidden group that is not required is never overwritten, while visible groups and
            // required ones are.
            if (!hidden || required) {
                // key, description, colorCode, hidden and the discount columns stay as they were.
                // rank is copied, so merging the same copy twice changes nothing the second time.
                // Copying required can flip isActive for a discount row.
                remoteId = other.remoteId;
                title = other.title;
                required = other.required;
                rank = other.rank;
                modifiedAt = other.modifiedAt;
                iconUrl = other.iconUrl;
                tag = other.tag;
                minChoices = other.minChoices;
                maxChoices = other.maxChoices;
                createdAt = other.createdAt;
                updatedAt = other.updatedAt;
            }
        }
    }

    @Override
    public String getKey() {
        return key;

    }

    public String getTitle() {
        return title;

    }

    public String getDescription() {
        return description;

    }

    public String getColorCode() {
        return colorCode;

    }

    public String getIconUrl() {
        return iconUrl;

    }

    public boolean isRequired() {
        return required;

    }

    public boolean isHidden() {
        return hidden;

    }

    public int getMinChoices() {
        return minChoices;

    }

    public int getMaxChoices() {
        return maxChoices;

    }

    public long getRemoteId() {
        return remoteId;

    }

    public long getCreatedAt() {
        return createdAt;

    }

    public long getUpdatedAt() {
        return updatedAt;

    }

    public long getModifiedAt() {
        return modifiedAt;

    }

    public long getRank() {
        return rank;

    }

    public String getTag() {
        return tag;

    }

    public void setTitle(String title) {
        this.title=title;

    }

    public void setKey(String key) {
        this.key = key;
    }
    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt=modifiedAt;

    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt=updatedAt;

    }

    public void setHidden(boolean hidden) {
        this.hidden=hidden;

    }

    public void setColorCode(String colorCode) {
        this.colorCode=colorCode;

    }

    public void setMinChoices(int minChoices) {
        this.minChoices=minChoices;

    }

    public void setRequired(boolean required) {
        this.required=required;

    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl=iconUrl;

    }

    public void setMaxChoices(int maxChoices) {
        this.maxChoices=maxChoices;

    }

    public void setRemoteId(long remoteId) {
        this.remoteId=remoteId;

    }

    public void setCreatedAt(long createdAt) {
        this.createdAt=createdAt;

    }

    /**
     * Leaves every field at null, 0 or false.
     */
    public ModifierGroup() {

    }

    public void setRank(long rank) {
        this.rank=rank;

    }

    public void setTag(String tag) {
        this.tag=tag;

    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** An enabled discount is active; a disabled one is kept as archived. */
    public boolean isActive() {
        return required;
    }

    /**
     * Always the negation of isActive, so each row is exactly one of the two. This is why
     * includeArchived true keeps every non-null row in CartItem.getDiscounts.
     */
    public boolean isArchived() {
        return !required;
    }

    // The names DatabaseMigrator reads and writes these columns under.

    public String getClientId() {
        return key;
    }

    /**
     * Writes key, the same value that getKey returns.
     */
    public void setClientId(String clientId) {
        this.key = clientId;
    }

    public String getName() {
        return title;
    }

    /**
     * Writes title, so setName and setTitle change the same field.
     */
    public void setName(String name) {
        this.title = name;
    }

    /**
     * Returns the same value as isRequired and isActive.
     */
    public boolean getRequired() {
        return required;
    }

    public boolean getHidden() {
        return hidden;
    }
}
