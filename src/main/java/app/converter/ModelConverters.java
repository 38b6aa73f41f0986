/*
 * Converts between the sync models and the database rows for most of the shop's data, with one
 * static converter or method per direction. Row-to-model readers fill the six shared sync fields
 * through base and copy the rest column by column; model-to-row writers set each column from the
 * model. Amounts live in text columns as plain decimal strings and read back with a fallback of
 * null, zero or one, depending on the field. Lists and maps go into text columns as Gson JSON.
 * Item, grid page and cart readers also walk the row's related rows, and the host cart entries
 * hand off to CartMapper.
 */
package app.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAction;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartModifier;
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage;
import com.ixtefen.android.ocha.framework.db.model.DBIngredientData;
import com.ixtefen.android.ocha.framework.db.model.DBIngredientUnit;
import com.ixtefen.android.ocha.framework.db.model.DBItem;
import com.ixtefen.android.ocha.framework.db.model.DBItemModSet;
import com.ixtefen.android.ocha.framework.db.model.DBItemPrice;
import com.ixtefen.android.ocha.framework.db.model.DBItemPrinter;
import com.ixtefen.android.ocha.framework.db.model.DBItemTile;
import com.ixtefen.android.ocha.framework.db.model.DBLocation;
import com.ixtefen.android.ocha.framework.db.model.DBLocationNode;
import com.ixtefen.android.ocha.framework.db.model.DBProductCategory;
import com.ixtefen.android.ocha.framework.db.model.DBShopCategory;
import com.ixtefen.android.ocha.framework.db.model.DBStockUnit;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.cache.model.StockUsageRecord;
import app.config3.BaseEntity;
import app.config3.LocationNode;
import app.db.entity.AreaEntity;
import app.db.entity.CashDrawerFlow;
import app.db.entity.DBPointRuleObject;
import app.db.entity.DiscountCategoryEntity;
import app.db.entity.DiscountEntity;
import app.db.entity.ExtraFeeEntity;
import app.db.entity.GridCellEntity;
import app.db.entity.GridPageEntity;
import app.db.entity.IngredientStockEntity;
import app.db.entity.ItemIngredientEntity;
import app.db.entity.MemberAccount;
import app.db.entity.Mergeable;
import app.db.entity.OrderPack;
import app.db.entity.OrderRecord;
import app.db.entity.PaymentRecord;
import app.db.entity.PrintResult;
import app.db.entity.StaffEntity;
import app.db.entity.TableEntity;
import app.db.entity.TaxEntity;
import app.discount.model.Discount;
import app.discount.model.DiscountCategory;
import app.grid.model.PageGroup;
import app.grid.model.PageItem;
import app.ingredient.model.Ingredient;
import app.ingredient.model.IngredientStock;
import app.ingredient.model.IngredientUnit;
import app.ingredient.model.ItemIngredient;
import app.item.model.Item;
import app.item.model.ItemPrice;
import app.item.model.ItemTile;
import app.member.model.Member;
import app.member.model.MemberPointObject;
import app.modifier.model.ModifierItemLink;
import app.net.config.District;
import app.net.config.ReceiptItem;
import app.net.config.ReceiptLine;
import app.net.config.Region;
import app.printer.ItemPrinterBinding;
import base.FileChange;
import cartdb.CartItemPriceRow;
import cartdb.CartMemberRow;
import cartdb.CartRow;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice;
import app.member.model.CartMember;
import base.SyncEntity;
import extrafee.model.ModifierAttribute;
import staff.StaffMember;
import table.Area;
import table.Table;
import tax.Tax;
import taxmodel.ItemTax;

/**
 * Maps the local database rows to the models that the repositories hand on, and back. The list
 * helpers all do the same: each element through the converter, in order, with the flag passed on;
 * a null list gives null. A model-to-row converter takes the flag as the row's dirty (needs sync)
 * mark where the row has one; the item converters take it as "keep disabled prices and links".
 */
public final class ModelConverters {

    /** A Transformer that can also be called as convert. */
    public interface Converter<T, R> extends Transformer<T, R> {
        /**
         * Lets a lambda or method reference with a (value, boolean) shape serve convertAll, which
         * calls transform, and direct calls such as entityStockToModelConverter.convert(stock,
         * flag); both run the same code.
         */
        default R convert(T input, boolean flag) {
            return transform(input, flag);
        }
    }

    /**
     * One shared Gson instance writes and reads every JSON column handled in this class, for all
     * the static converters.
     */
    private static final Gson gson = new Gson();

    /**
     * A TypeToken keeps the element type that a plain List class loses, so Gson builds elements of
     * the right class. This one reads DiscountUsage lists: the cart's percentage and price
     * discount usages and each line's percentage usages.
     */
    public static final Type cartItemTypeListType = new TypeToken<List<DiscountUsage>>() {}.getType();
    /**
     * Reads a cart line's CartModifier list from its modifier option column.
     */
    public static final Type modifierOptionListType = new TypeToken<List<CartModifier>>() {}.getType();
    /**
     * Reads the cart's CartAction list from its actions column.
     */
    public static final Type toUsageList = new TypeToken<List<CartAction>>() {}.getType();
    /**
     * Reads the cart's table.TableInfo list; toCartHeader then stamps each entry with the cart's
     * client id.
     */
    public static final Type printerListType = new TypeToken<List<table.TableInfo>>() {}.getType();
    /**
     * Free-form JSON objects. With Gson's default handling every JSON number inside comes back as
     * a Double, so a stored 3 reads as 3.0.
     */
    private static final Type mapType = new TypeToken<Map<String, Object>>() {}.getType();

    private ModelConverters() {
    }

    /** The attributes stored as JSON on a cart line, or null when there are none. */
    public static Map<String, Object> parseItemAttributes(String json) {
        // A null or empty column gives null without calling Gson, so "" and an absent value read
        // the same; "{}" gives an empty map, not null.
        return json == null || json.isEmpty() ? null : gson.<Map<String, Object>>fromJson(json, mapType);
    }

    /**
     * Builds a new list sized to the input and converts in iteration order, so a List keeps its
     * order. A null list gives null rather than an empty list, and null elements go to the
     * converter as they are.
     */
    public static <T, R> List<R> convertAll(Collection<? extends T> list, boolean flag, Transformer<? super T, ? extends R> converter) {
        if (list == null) {
            return null;
        }
        List<R> result = new ArrayList<>(list.size());
        for (T item : list) {
            result.add(converter.transform(item, flag));
        }
        return result;
    }

    /**
     * convertList and every helper down to convertOrders only pass their arguments to convertAll
     * and return its result; they differ in name alone.
     */
    public static <T, R> List<R> convertList(Collection<? extends T> list, boolean flag, Transformer<? super T, ? extends R> converter) {
        return convertAll(list, flag, converter);
    }

    public static <T, R> List<R> toModelList(Collection<? extends T> list, boolean flag, Transformer<? super T, ? extends R> converter) {
        return convertAll(list, flag, converter);
    }

    public static <T, R> List<R> convert(Collection<? extends T> list, boolean flag, Transformer<? super T, ? extends R> converter) {
        return convertAll(list, flag, converter);
    }

    public static <T, R> List<R> convertToList(Collection<? extends T> list, boolean flag, Transformer<? super T, ? extends R> converter) {
        return convertAll(list, flag, converter);
    }

    public static <T, R> List<R> transformList(Collection<? extends T> list, boolean flag, Transformer<? super T, ? extends R> converter) {
        return convertAll(list, flag, converter);
    }

    public static <T, R> List<R> mapList(Collection<? extends T> list, boolean flag, Transformer<? super T, ? extends R> converter) {
        return convertAll(list, flag, converter);
    }

    public static <T, R> List<R> convertEntities(Collection<? extends T> list, boolean flag, Transformer<? super T, ? extends R> converter) {
        return convertAll(list, flag, converter);
    }

    public static <T, R> List<R> convertEach(Collection<? extends T> list, boolean flag, Transformer<? super T, ? extends R> converter) {
        return convertAll(list, flag, converter);
    }

    public static <T, R> List<R> entityUserConverter(Collection<? extends T> list, boolean flag, Transformer<? super T, ? extends R> converter) {
        return convertAll(list, flag, converter);
    }

    /**
     * This method shares its name with the LocationNode converter field further down. Java keeps
     * methods and fields apart: entityStockLogConverter(...) with arguments runs this method, and
     * the bare name reads the field.
     */
    public static <T, R> List<R> entityStockLogConverter(Collection<? extends T> list, boolean flag, Transformer<? super T, ? extends R> converter) {
        return convertAll(list, flag, converter);
    }

    public static <T, R> List<R> convertOrders(Collection<? extends T> list, boolean flag, Transformer<? super T, ? extends R> converter) {
        return convertAll(list, flag, converter);
    }

    /**
     * toPlainString never writes exponent form and keeps the scale: 1E+3 becomes "1000" and 2.50
     * stays "2.50". A null amount stays null.
     */
    private static String text(BigDecimal value) {
        return value == null ? null : value.toPlainString();
    }

    /**
     * Null and empty text both read as null. Any other text must parse as a number; otherwise new
     * BigDecimal throws NumberFormatException.
     */
    private static BigDecimal decimal(String value) {
        return value == null || value.isEmpty() ? null : new BigDecimal(value);
    }

    /**
     * Fills the six sync fields that every SyncEntity carries and returns the same object, so
     * readers can write base(new X(), ...) and go on assigning. Arguments come in the order
     * clientId, serverId, enabled, updTime, addTime, clientData. Rows whose columns carry other
     * names map onto these positions; for example, a cash flow's start time becomes addTime.
     */
    private static <T extends SyncEntity> T base(T model, String clientId, long serverId, boolean enabled, long updTime, long addTime, String clientData) {
        model.clientId = clientId;
        model.serverId = serverId;
        model.enabled = enabled;
        model.updTime = updTime;
        model.addTime = addTime;
        model.clientData = clientData;
        return model;
    }

    // Shop address lists

    public static final Converter<Region, PrintResult> toCartDiscount = (region, flag) -> {
        // Copies the region's id, name, local text and country id into a PrintResult row; toRegion
        // reads the same four columns back.
        PrintResult row = new PrintResult();
        row.setId(region.regionId);
        row.setName(region.name);
        row.setLocalText(region.localText);
        row.setCountryId(region.countryId);
        return row;
    };

    public static final Converter<District, OrderPack> toCartSection = (district, flag) -> {
        // Besides its own id, a district row keeps its region id. toDistrict reads the same five
        // columns back.
        OrderPack row = new OrderPack();
        row.setId(district.districtId);
        row.setRegionId(district.regionId);
        row.setName(district.name);
        row.setLocalText(district.localText);
        row.setCountryId(district.countryId);
        return row;
    };

    public static Region toRegion(PrintResult row) {
        // Needs a non-null row, because the getters are called on it directly; toDistrict below
        // has the same precondition.
        Region region = new Region();
        region.regionId = row.getId();
        region.name = row.getName();
        region.localText = row.getLocalText();
        region.countryId = row.getCountryId();
        return region;
    }

    public static District toDistrict(OrderPack row) {
        District district = new District();
        district.districtId = row.getId();
        district.regionId = row.getRegionId();
        district.name = row.getName();
        district.localText = row.getLocalText();
        district.countryId = row.getCountryId();
        return district;
    }

    // Shop and product categories of the config

    public static final Converter<ReceiptLine, DBShopCategory> toReceiptLineEntity = (line, flag) -> {
        // textData goes in as Gson JSON, and a null textData is written as the JSON text null. The
        // product-category converter below writes the same four columns into its own table.
        DBShopCategory row = new DBShopCategory();
        row.setId(line.id);
        row.setOrdering(line.ordering);
        row.setText(line.text);
        row.setTextData(gson.toJson(line.textData));
        return row;
    };

    public static final Converter<ReceiptItem, DBProductCategory> toReceiptItemEntity = (item, flag) -> {
        DBProductCategory row = new DBProductCategory();
        row.setId(item.id);
        row.setOrdering(item.ordering);
        row.setText(item.text);
        row.setTextData(gson.toJson(item.textData));
        return row;
    };

    public static final Converter<BaseEntity, DBLocation> stockEntityToModelConverter = (place, flag) -> {
        // Writes the place's id, its internal and local names, its enabled and visible flags, its
        // level and both times into a DBLocation.
        DBLocation row = new DBLocation();
        row.setId(place.id);
        row.setInternalName(place.internalName);
        row.setLocalName(place.localName);
        row.setEnabled(place.enabled);
        row.setVisible(place.isVisible);
        row.setLevel(place.level);
        row.setAddTime(place.addTime);
        row.setUpdTime(place.updTime);
        return row;
    };

    public static final Converter<LocationNode, DBLocationNode> entityStockLogConverter = (node, flag) -> {
        // The same columns as the place converter above, with parentId added and without a visible
        // flag.
        DBLocationNode row = new DBLocationNode();
        row.setId(node.id);
        row.setParentId(node.parentId);
        row.setInternalName(node.internalName);
        row.setLocalName(node.localName);
        row.setEnabled(node.enabled);
        row.setLevel(node.level);
        row.setAddTime(node.addTime);
        row.setUpdTime(node.updTime);
        return row;
    };

    // Members and member point rules

    public static MemberAccount notificationEntityConverter(Member member, boolean flag) {
        MemberAccount row = new MemberAccount();
        // No client id is copied from the member, and dbStockConverter passes null for it when
        // reading back.
        row.setMid(member.getMid());
        row.setServerId(member.serverId);
        row.setEnabled(member.enabled);
        row.setUpdTime(member.updTime);
        row.setAddTime(member.addTime);
        row.setClientData(member.clientData);
        // The member id is set only when present, so a null id leaves the new row's default
        // instead of reaching the setter.
        if (member.getMemberId() != null) {
            row.setMemberId(member.getMemberId());
        }
        row.setLocalId(member.getLocalId());
        row.setName(member.getName());
        row.setDisplayName(member.getDisplayName());
        row.setPhone(member.getPhone());
        row.setEmail(member.getEmail());
        row.setPoints(member.getPoints());
        row.setLevel(member.getLevel());
        row.setCardNo(member.getCardNo());
        // The extra and address maps are stored as Gson JSON. A null map stays a null column, so
        // the reader can tell an absent map from an empty one.
        row.setExtraInfo(member.getExtra() == null ? null : gson.toJson(member.getExtra()));
        row.setAddress(member.getAddress() == null ? null : gson.toJson(member.getAddress()));
        row.setBirthday(member.getBirthday());
        row.setGender(member.getGender());
        row.setRemark(member.getRemark());
        row.setFlag(member.getFlag());
        row.setAccountInfo(member.getAccountInfo());
        row.setDescription(member.getDescription());
        row.setLabel(member.getLabel());
        row.setTimestamp(member.getTimestamp());
        row.setActive(member.isActive);
        return row;
    }

    public static Member dbStockConverter(MemberAccount row) {
        // base gets null as the client id, because notificationEntityConverter writes none.
        Member member = base(new Member(), null, row.getServerId(), row.isEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        member.setMid(row.getMid());
        member.setMemberId(row.getMemberId());
        member.setLocalId(row.getLocalId());
        member.setName(row.getName());
        member.setDisplayName(row.getDisplayName());
        member.setPhone(row.getPhone());
        member.setEmail(row.getEmail());
        member.setPoints(row.getPoints());
        member.setLevel(row.getLevel());
        member.setCardNo(row.getCardNo());
        // The maps come back through mapType, so numbers inside them are Doubles; a null column
        // gives a null map.
        member.setExtra(row.getExtraInfo() == null ? null : gson.<Map<String, Object>>fromJson(row.getExtraInfo(), mapType));
        member.setAddress(row.getAddress() == null ? null : gson.<Map<String, Object>>fromJson(row.getAddress(), mapType));
        member.setBirthday(row.getBirthday());
        member.setGender(row.getGender());
        member.setRemark(row.getRemark());
        member.setFlag(row.getFlag());
        member.setAccountInfo(row.getAccountInfo());
        member.setDescription(row.getDescription());
        member.setLabel(row.getLabel());
        member.setTimestamp(row.getTimestamp());
        member.isActive = row.isActive();
        return member;
    }

    /**
     * A method reference: the converter's flag arrives as notificationEntityConverter's second
     * parameter.
     */
    public static final Converter<Member, MemberAccount> MemberToDBMemberConverter = ModelConverters::notificationEntityConverter;

    /**
     * Wraps the one-argument reader so that it fits the two-argument Converter shape.
     */
    public static final Converter<MemberAccount, Member> DBMemberToMemberConverter = (row, flag) -> dbStockConverter(row);

    public static final Converter<MemberPointObject, DBPointRuleObject> PointObjectToDBPointRuleObjectConverter = (object, flag) -> {
        DBPointRuleObject row = new DBPointRuleObject();
        // The point object's item id goes into objectId and its object type into the version
        // column. DBPointRuleObjectToPointObjectConverter reads both from the same columns, so the
        // two converters must change together.
        row.setObjectId(object.getItemId());
        row.setVersion(object.getObjectType());
        row.setRuleType(object.getRuleType());
        row.setClientId(object.clientId);
        row.setServerId(object.serverId);
        row.setEnabled(object.enabled);
        row.setUpdTime(object.updTime);
        row.setAddTime(object.addTime);
        row.setClientData(object.clientData);
        return row;
    };

    public static final Converter<DBPointRuleObject, MemberPointObject> DBPointRuleObjectToPointObjectConverter = (row, flag) -> {
        MemberPointObject object = base(new MemberPointObject(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        object.setItemId(row.getObjectId());
        // The version column is narrowed with an int cast, so a stored type of 2 reads as 2. Only
        // values inside the int range survive the cast.
        object.setObjectType((int) row.getVersion());
        object.setRuleType(row.getRuleType());
        return object;
    };

    // Extra fees (surcharges)

    public static final Converter<ModifierAttribute, ExtraFeeEntity> modelTaxToEntityConverter = (fee, flag) -> {
        ExtraFeeEntity row = new ExtraFeeEntity();
        row.setClientId(fee.clientId);
        row.setServerId(fee.serverId);
        row.setEnabled(fee.enabled);
        row.setUpdTime(fee.updTime);
        row.setAddTime(fee.addTime);
        row.setClientData(fee.clientData);
        row.setName(fee.name);
        row.setType(fee.type);
        // The fee value is stored as plain text through text(). taxToModelConverter parses it back
        // with decimal(), so an empty or null column reads as a null value, not zero.
        row.setValue(text(fee.value));
        return row;
    };

    public static final Converter<ExtraFeeEntity, ModifierAttribute> taxToModelConverter = (row, flag) -> {
        ModifierAttribute fee = base(new ModifierAttribute(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        fee.name = row.getName();
        fee.type = row.getType();
        fee.value = decimal(row.getValue());
        return fee;
    };

    // Taxes, their items and their backup copy

    public static final Converter<Tax, TaxEntity> taxEntityConverter = (tax, flag) -> {
        TaxEntity row = new TaxEntity();
        // The tax type goes into the type column and the percent into a text column through
        // text(); the other columns take the fields of the same name.
        row.setClientId(tax.clientId);
        row.setServerId(tax.serverId);
        row.setEnabled(tax.enabled);
        row.setUpdTime(tax.updTime);
        row.setAddTime(tax.addTime);
        row.setClientData(tax.clientData);
        row.setName(tax.name);
        row.setType(tax.taxType);
        row.setPercent(text(tax.percent));
        row.setPricingMode(tax.pricingMode);
        row.setActive(tax.isActive);
        row.setItemSpecific(tax.itemSpecific);
        return row;
    };

    public static Tax convertTax(TaxEntity row) {
        Tax tax = base(new Tax(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        tax.name = row.getName();
        tax.taxType = row.getType();
        // Only a null percent falls back to zero; any other stored text is parsed. "7.5" gives
        // 7.5, and text that isn't a number throws NumberFormatException.
        tax.percent = row.getPercent() == null ? BigDecimal.ZERO : new BigDecimal(row.getPercent());
        tax.pricingMode = row.getPricingMode();
        tax.isActive = row.isActive();
        tax.itemSpecific = row.isItemSpecific();
        return tax;
    }

    public static final Converter<TaxEntity, Tax> taxModelConverter = (row, flag) -> convertTax(row);

    /**
     * The field dbStockConverter and the method dbStockConverter(MemberAccount) share a name. A
     * bare reference reads this field; a call with parentheses runs the method.
     */
    public static final Converter<ItemTax, PaymentRecord> dbStockConverter = (itemTax, flag) -> {
        // Stores an item-tax link in a PaymentRecord row. clientId goes to paymentId, taxClientId
        // to reference, itemId to method, enabled to cleared, serverId to amountPaid, updTime to
        // paidAt, addTime to changeDue and clientData to cardNo. itemTaxModelConverter reads the
        // same columns back, so a change on one side needs the same change on the other.
        PaymentRecord row = new PaymentRecord();
        row.setPaymentId(itemTax.clientId);
        row.setReference(itemTax.taxClientId);
        row.setMethod(itemTax.itemId);
        row.setCleared(itemTax.enabled);
        row.setAmountPaid(itemTax.serverId);
        row.setPaidAt(itemTax.updTime);
        row.setChangeDue(itemTax.addTime);
        row.setCardNo(itemTax.clientData);
        return row;
    };

    public static final Converter<PaymentRecord, ItemTax> itemTaxModelConverter = (row, flag) -> {
        // base receives the columns in the order fixed above: paymentId as clientId, amountPaid as
        // serverId, cleared as enabled, paidAt as updTime, changeDue as addTime and cardNo as
        // clientData.
        ItemTax itemTax = base(new ItemTax(), row.getPaymentId(), row.getAmountPaid(), row.isCleared(), row.getPaidAt(), row.getChangeDue(), row.getCardNo());
        itemTax.taxClientId = row.getReference();
        itemTax.itemId = row.getMethod();
        return itemTax;
    };

    public static final Converter<TaxEntity, OrderRecord> backupTaxEntityConverter = (tax, flag) -> {
        // Copies a TaxEntity row into an OrderRecord row without going through the Tax model. The
        // percent text moves unchanged into the note column, and the sort key goes into queueNo.
        OrderRecord row = new OrderRecord();
        row.setOrderId(tax.getClientId());
        row.setAmount(tax.getServerId());
        row.setPaid(tax.getEnabled());
        row.setUpdatedAt(tax.getUpdTime());
        row.setCreatedAt(tax.getAddTime());
        row.setClientData(tax.getClientData());
        row.setCustomerName(tax.getName());
        row.setStatus(tax.getType());
        row.setNote(tax.getPercent());
        row.setPricingMode(tax.getPricingMode());
        row.setActive(tax.isActive());
        row.setItemSpecific(tax.isItemSpecific());
        row.setQueueNo(tax.getSortKey());
        return row;
    };

    public static final Converter<OrderRecord, Tax> modSetModelConverter = (row, flag) -> {
        // Reads such a copy straight into a Tax, using the same column pairs as
        // backupTaxEntityConverter. queueNo is not read, so the sort key doesn't reach the model,
        // and a null note gives a zero percent.
        Tax tax = base(new Tax(), row.getOrderId(), row.getAmount(), row.isPaid(), row.getUpdatedAt(), row.getCreatedAt(), row.getClientData());
        tax.name = row.getCustomerName();
        tax.taxType = row.getStatus();
        tax.percent = row.getNote() == null ? BigDecimal.ZERO : new BigDecimal(row.getNote());
        tax.pricingMode = row.getPricingMode();
        tax.isActive = row.isActive();
        tax.itemSpecific = row.isItemSpecific();
        return tax;
    };

    // Staff

    public static final Converter<StaffMember, StaffEntity> staffToEntity = (staff, flag) -> {
        StaffEntity row = new StaffEntity();
        // The row id and the server id column both take the staff member's server id. fullName
        // goes into the name column, and pwdMd5, finalPwdHash and salt are copied unchanged.
        row.setId(staff.serverId);
        row.setServerId(staff.serverId);
        row.setClientId(staff.clientId);
        row.setEnabled(staff.enabled);
        row.setUpdTime(staff.updTime);
        row.setAddTime(staff.addTime);
        row.setClientData(staff.clientData);
        row.setName(staff.fullName);
        row.setUserName(staff.userName);
        row.setContactNumber(staff.contactNumber);
        row.setStaffRole(staff.staffRole);
        row.setPwdMd5(staff.pwdMd5);
        row.setFinalPwdHash(staff.finalPwdHash);
        row.setSalt(staff.salt);
        return row;
    };

    public static StaffMember toStaffMember(StaffEntity row) {
        StaffMember staff = base(new StaffMember(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        staff.fullName = row.getName();
        staff.userName = row.getUserName();
        staff.contactNumber = row.getContactNumber();
        staff.staffRole = row.getStaffRole();
        staff.pwdMd5 = row.getPwdMd5();
        staff.finalPwdHash = row.getFinalPwdHash();
        staff.salt = row.getSalt();
        return staff;
    }

    public static StaffMember convertToStaff(StaffEntity row) {
        // The same as toStaffMember, except that a null row gives null; toStaffMember itself needs
        // a row.
        return row == null ? null : toStaffMember(row);
    }

    public static final Converter<StaffEntity, StaffMember> staffFromEntity = (row, flag) -> toStaffMember(row);

    // Cash drawer flows

    public static final Converter<cashier.CashDrawerFlow, CashDrawerFlow> cashFlowModelToEntityConverter = (flow, flag) -> {
        // Model fields map to differently named columns: updTime to updateTime, addTime to
        // startTime and clientData to extras. The dirty column copies the model's own dirty field,
        // not the converter's flag.
        CashDrawerFlow row = new CashDrawerFlow();
        row.setClientId(flow.clientId);
        row.setServerId(flow.serverId);
        row.setEnabled(flow.enabled);
        row.setUpdateTime(flow.updTime);
        row.setStartTime(flow.addTime);
        row.setExtras(flow.clientData);
        row.setDrawerSessionId(flow.drawerSessionId);
        row.setRelatedOrderClientId(flow.relatedOrderId);
        row.setUserId(flow.userId);
        row.setFlowType(flow.type);
        row.setAmount(flow.amount);
        row.setNote(flow.note);
        row.setClientTime(flow.clientime);
        row.setDirty(flow.dirty);
        return row;
    };

    public static final Converter<CashDrawerFlow, cashier.CashDrawerFlow> cashFlowEntityToModelConverter = (row, flag) -> {
        // Reads the same column pairs back, dirty included, so a flow keeps its sync mark through
        // a save and a load.
        cashier.CashDrawerFlow flow = base(new cashier.CashDrawerFlow(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdateTime(), row.getStartTime(), row.getExtras());
        flow.drawerSessionId = row.getDrawerSessionId();
        flow.relatedOrderId = row.getRelatedOrderClientId();
        flow.userId = row.getUserId();
        flow.type = row.getFlowType();
        flow.amount = row.getAmount();
        flow.note = row.getNote();
        flow.clientime = row.getClientTime();
        flow.dirty = row.getDirty();
        return flow;
    };

    // Cash drawer sessions; a session row's enabled flag marks it as not yet sent to the server

    public static cashier.CashDrawerSession toDrawerSession(app.db.entity.CashDrawerSession row) {
        if (row == null) {
            return null;
        }
        // The row's enabled flag becomes the session's enabled field through base, and updateTime
        // and extras fill the updTime and clientData positions.
        cashier.CashDrawerSession session = base(new cashier.CashDrawerSession(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdateTime(), row.getAddTime(), row.getExtras());
        session.status = row.getStatus();
        session.startime = row.getStartTime();
        session.endtime = row.getEndTime();
        session.startUserId = row.getStartUserId();
        session.endUserId = row.getEndUserId();
        session.startCash = row.getStartCash();
        session.actualCash = row.getActualCash();
        session.refund = row.getRefunds();
        session.tips = row.getTips();
        session.sales = row.getSales();
        session.payInOut = row.getPayInOut();
        return session;
    }

    /**
     * Gives null for a null row, as toDrawerSession does.
     */
    public static final Converter<app.db.entity.CashDrawerSession, cashier.CashDrawerSession> toCartDbModel = (row, flag) -> toDrawerSession(row);

    public static app.db.entity.CashDrawerSession toSessionEntity(cashier.CashDrawerSession session, boolean enabled) {
        // enabled comes from the parameter, not from session.enabled, so the caller sets the mark
        // when saving. toSessionEntity(session, true) stores enabled as true even when the model's
        // field is false.
        app.db.entity.CashDrawerSession row = new app.db.entity.CashDrawerSession();
        row.setClientId(session.clientId);
        row.setServerId(session.serverId);
        row.setEnabled(enabled);
        row.setUpdateTime(session.updTime);
        row.setAddTime(session.addTime);
        row.setExtras(session.clientData);
        row.setStatus(session.status);
        row.setStartTime(session.startime);
        row.setEndTime(session.endtime);
        row.setStartUserId(session.startUserId);
        row.setEndUserId(session.endUserId);
        row.setStartCash(session.startCash);
        row.setActualCash(session.actualCash);
        row.setRefunds(session.refund);
        row.setTips(session.tips);
        row.setSales(session.sales);
        row.setPayInOut(session.payInOut);
        return row;
    }

    // Items with their prices, tiles, printers, ingredients, modifier sets and taxes

    public static final Converter<Item, DBItem> itemToDbConverter = (item, flag) -> {
        // Writes only the item's own columns: categoryId goes to category, itemType to nodeType
        // and unitCid to stockUnitId. Prices, tiles, printers, ingredients and modifier-set links
        // are separate rows with their own converters.
        DBItem row = new DBItem();
        row.setClientId(item.clientId);
        row.setServerId(item.serverId);
        row.setEnabled(item.enabled);
        row.setUpdTime(item.updTime);
        row.setAddTime(item.addTime);
        row.setClientData(item.clientData);
        row.setName(item.name);
        row.setCategory(item.categoryId);
        row.setNodeType(item.itemType);
        row.setStockType(item.stockType);
        row.setDescription(item.description);
        row.setStockUnitId(item.unitCid);
        row.setDeliveryType(item.deliveryType);
        return row;
    };

    public static final Converter<ItemPrice, DBItemPrice> entityPriceToDbConverter = (price, flag) -> {
        DBItemPrice row = new DBItemPrice();
        row.setClientId(price.clientId);
        row.setServerId(price.serverId);
        row.setEnabled(price.enabled);
        row.setUpdTime(price.updTime);
        row.setAddTime(price.addTime);
        row.setClientData(price.clientData);
        row.setItemClientId(price.itemId);
        row.setName(price.name);
        row.setSequence(price.sequence);
        row.setPriceType(price.priceType);
        // The price is kept as plain text; dbPriceToEntityConverter reads empty or null text back
        // as a null price.
        row.setPrice(text(price.price));
        row.setNextAcceptChange(price.nextAcceptChange);
        row.setPendingDeliveryPriceChange(price.pendingDeliveryPriceChange);
        row.setActive(price.isActive);
        return row;
    };

    public static final Converter<DBItemPrice, ItemPrice> dbPriceToEntityConverter = (row, flag) -> {
        ItemPrice price = base(new ItemPrice(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        price.itemId = row.getItemClientId();
        price.name = row.getName();
        price.sequence = row.getSequence();
        price.priceType = row.getPriceType();
        price.price = decimal(row.getPrice());
        price.nextAcceptChange = row.getNextAcceptChange();
        price.pendingDeliveryPriceChange = row.getPendingDeliveryPriceChange();
        price.isActive = row.isActive();
        return price;
    };

    public static final Converter<ItemTile, DBItemTile> printerCacheToEntityConverter = (tile, flag) -> {
        DBItemTile row = new DBItemTile();
        row.setClientId(tile.clientId);
        row.setServerId(tile.serverId);
        row.setEnabled(tile.enabled);
        row.setUpdTime(tile.updTime);
        row.setAddTime(tile.addTime);
        row.setClientData(tile.clientData);
        row.setItemId(tile.itemId);
        row.setName(tile.name);
        // The tile's imageData is stored as Gson JSON, and toTile parses it back as a FileChange;
        // null stays null in both directions.
        row.setImageData(tile.imageData == null ? null : gson.toJson(tile.imageData));
        row.setColor(tile.color);
        row.setVersion(tile.version);
        return row;
    };

    private static ItemTile toTile(DBItemTile row) {
        ItemTile tile = base(new ItemTile(), row.getClientId(), row.getServerId(), row.isEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        tile.itemId = row.getItemId();
        tile.name = row.getName();
        tile.imageData = row.getImageData() == null ? null : gson.fromJson(row.getImageData(), FileChange.class);
        tile.color = row.getColor();
        tile.version = row.getVersion();
        return tile;
    }

    public static final Converter<ItemPrinterBinding, DBItemPrinter> toCartSectionEntity = (binding, flag) -> {
        DBItemPrinter row = new DBItemPrinter();
        row.setClientId(binding.clientId);
        row.setServerId(binding.serverId);
        row.setEnabled(binding.enabled);
        row.setUpdTime(binding.updTime);
        row.setAddTime(binding.addTime);
        row.setClientData(binding.clientData);
        row.setItemId(binding.itemId);
        // Links one item to one printer by their ids; toPrinterBinding reads both ids back.
        row.setPrinterId(binding.printerId);
        return row;
    };

    public static ItemPrinterBinding toPrinterBinding(DBItemPrinter row) {
        ItemPrinterBinding binding = base(new ItemPrinterBinding(), row.getClientId(), row.getServerId(), row.isEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        binding.itemId = row.getItemId();
        binding.printerId = row.getPrinterId();
        return binding;
    }

    public static final Converter<ItemIngredient, ItemIngredientEntity> ingredientConverter = (ingredient, flag) -> {
        ItemIngredientEntity row = new ItemIngredientEntity();
        row.setClientId(ingredient.clientId);
        row.setServerId(ingredient.serverId);
        row.setEnabled(ingredient.enabled);
        row.setUpdTime(ingredient.updTime);
        row.setAddTime(ingredient.addTime);
        row.setClientData(ingredient.clientData);
        row.setItemCid(ingredient.itemCid);
        row.setIngredientCid(ingredient.ingredientCid);
        row.setStockType(ingredient.stockType);
        row.setAmount(text(ingredient.amountConsume));
        row.setIngredientUnitCid(ingredient.ingredientUnitCid);
        row.setObjectCid(ingredient.objectCid);
        row.setObjectType(ingredient.objectType);
        // The converter's flag becomes the row's needsSync mark, so convertAll(list, true,
        // ingredientConverter) marks every row it writes.
        row.setNeedsSync(flag);
        return row;
    };

    public static ItemIngredient toItemIngredient(ItemIngredientEntity row) {
        ItemIngredient ingredient = base(new ItemIngredient(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        ingredient.itemCid = row.getItemCid();
        ingredient.ingredientCid = row.getIngredientCid();
        ingredient.stockType = row.getStockType();
        // An empty or null amount column reads back as a null amountConsume.
        ingredient.amountConsume = decimal(row.getAmount());
        ingredient.ingredientUnitCid = row.getIngredientUnitCid();
        ingredient.objectCid = row.getObjectCid();
        ingredient.objectType = row.getObjectType();
        return ingredient;
    }

    public static final Converter<ModifierItemLink, DBItemModSet> dbModelConverter = (link, flag) -> {
        DBItemModSet row = new DBItemModSet();
        row.setClientId(link.clientId);
        row.setServerId(link.serverId);
        row.setEnabled(link.enabled);
        row.setUpdTime(link.updTime);
        row.setAddTime(link.addTime);
        row.setClientData(link.clientData);
        row.setItemClientId(link.itemClientId);
        row.setModSetClientId(link.modSetClientId);
        row.setSequence(link.sequence);
        // isActive is its own column beside enabled, and toModSetLink reads both back.
        row.setActive(link.isActive);
        return row;
    };

    public static ModifierItemLink toModSetLink(DBItemModSet row) {
        ModifierItemLink link = base(new ModifierItemLink(), row.getClientId(), row.getServerId(), row.isEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        link.itemClientId = row.getItemClientId();
        link.modSetClientId = row.getModSetClientId();
        link.sequence = row.getSequence();
        link.isActive = row.isActive();
        return link;
    }

    /** The item with its prices, tile, printer, ingredients and modifier sets; disabled prices and links stay only with withDisabled. */
    public static Item toItem(DBItem row, boolean withDisabled) {
        // The relation getters on the row supply the related rows, and each one is converted by
        // the readers above.
        Item item = base(new Item(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        item.name = row.getName();
        item.categoryId = row.getCategory();
        item.itemType = row.getNodeType();
        item.stockType = row.getStockType();
        item.description = row.getDescription();
        item.unitCid = row.getStockUnitId();
        item.deliveryType = row.getDeliveryType();
        // Prices start from a new list, and a disabled price is skipped unless withDisabled is
        // set. For an item with one enabled and one disabled price, toItem(row) gives one price
        // and toItem(row, true) gives both.
        item.prices = new ArrayList<>();
        for (DBItemPrice price : row.getPrices()) {
            if (withDisabled || price.getEnabled()) {
                item.prices.add(dbPriceToEntityConverter.convert(price, withDisabled));
            }
        }
        // Each tile overwrites item.tile, so the last tile the row lists wins; with no tiles, the
        // field keeps the value a new Item has.
        for (DBItemTile tile : row.getTiles()) {
            item.tile = toTile(tile);
        }
        // Printers follow the same rule: the last binding listed becomes item.printer.
        for (DBItemPrinter printer : row.getPrinters()) {
            item.printer = toPrinterBinding(printer);
        }
        item.ingredients = new ArrayList<>();
        // Ingredients and modifier-set links follow the same rule as prices: disabled ones are
        // kept only with withDisabled.
        for (ItemIngredientEntity ingredient : row.getIngredients()) {
            if (withDisabled || ingredient.getEnabled()) {
                item.ingredients.add(toItemIngredient(ingredient));
            }
        }
        item.modSets = new ArrayList<>();
        for (DBItemModSet link : row.getModSets()) {
            if (withDisabled || link.isEnabled()) {
                item.modSets.add(toModSetLink(link));
            }
        }
        return item;
    }

    /**
     * The default read leaves out disabled prices, ingredients and modifier-set links.
     */
    public static Item toItem(DBItem row) {
        return toItem(row, false);
    }

    /**
     * dbCartConverter and dbCartWithTrueConverter differ only in the withDisabled value they pass
     * to toItem.
     */
    public static final Converter<DBItem, Item> dbCartConverter = (row, flag) -> toItem(row, false);

    public static final Converter<DBItem, Item> dbCartWithTrueConverter = (row, flag) -> toItem(row, true);

    /** Loads the relations afresh and leaves them unloaded again. */
    public static final Converter<DBItem, Item> dbCartResetConverter = (row, flag) -> {
        row.reset();
        Item item = toItem(row, false);
        row.reset();
        return item;
    };

    // Ingredients, their stock and units, and the stock units

    public static final Converter<Ingredient, DBIngredientData> ingredientModelToEntityConverter = (ingredient, flag) -> {
        // Writes only the ingredient's own columns; its stock row goes through
        // stockModelToEntityConverter.
        DBIngredientData row = new DBIngredientData();
        row.setClientId(ingredient.clientId);
        row.setServerId(ingredient.serverId);
        row.setEnabled(ingredient.enabled);
        row.setUpdTime(ingredient.updTime);
        row.setAddTime(ingredient.addTime);
        row.setClientData(ingredient.clientData);
        row.setName(ingredient.name);
        row.setDescription(ingredient.description);
        row.setActive(ingredient.isActive);
        row.setItemCid(ingredient.itemCid);
        row.setObjectCid(ingredient.objectCid);
        row.setObjectType(ingredient.objectType);
        row.setStockUnitId(ingredient.unitCid);
        return row;
    };

    public static final Converter<IngredientStock, IngredientStockEntity> stockModelToEntityConverter = (stock, flag) -> {
        IngredientStockEntity row = new IngredientStockEntity();
        row.setClientId(stock.clientId);
        row.setServerId(stock.serverId);
        row.setEnabled(stock.enabled);
        row.setUpdTime(stock.updTime);
        row.setAddTime(stock.addTime);
        row.setClientData(stock.clientData);
        row.setIngredientCid(stock.ingredientCid);
        // Remaining stock and the low threshold are both plain text; entityStockToModelConverter
        // turns empty or null text back into null.
        row.setStock(text(stock.stockRemain));
        row.setThresholdLow(text(stock.thresholdLow));
        return row;
    };

    public static final Converter<IngredientStockEntity, IngredientStock> entityStockToModelConverter = (row, flag) -> {
        IngredientStock stock = base(new IngredientStock(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        stock.ingredientCid = row.getIngredientCid();
        stock.stockRemain = decimal(row.getStock());
        stock.thresholdLow = decimal(row.getThresholdLow());
        return stock;
    };

    /** The ingredient with its stock row, when it has one. */
    public static final Converter<DBIngredientData, Ingredient> ingredientEntityConverter = (row, flag) -> {
        Ingredient ingredient = base(new Ingredient(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        ingredient.name = row.getName();
        ingredient.description = row.getDescription();
        ingredient.isActive = row.isActive();
        ingredient.itemCid = row.getItemCid();
        ingredient.objectCid = row.getObjectCid();
        ingredient.objectType = row.getObjectType();
        ingredient.unitCid = row.getStockUnitId();
        IngredientStockEntity stock = row.getStock();
        // The stock converter gets the same flag that this call received.
        ingredient.stock = stock == null ? null : entityStockToModelConverter.convert(stock, flag);
        return ingredient;
    };

    /**
     * Another name for the same converter object, not a copy.
     */
    public static final Converter<DBIngredientData, Ingredient> entityIngredientConverter = ingredientEntityConverter;

    public static final Converter<IngredientUnit, DBIngredientUnit> unitModelToEntityConverter = (unit, flag) -> {
        DBIngredientUnit row = new DBIngredientUnit();
        row.setClientId(unit.clientId);
        row.setServerId(unit.serverId);
        row.setEnabled(unit.enabled);
        row.setUpdTime(unit.updTime);
        row.setAddTime(unit.addTime);
        row.setClientData(unit.clientData);
        row.setIngredientCid(unit.ingredientCid);
        row.setName(unit.name);
        // convertWeight is written as plain text through text(), keeping its scale.
        row.setConvertWeight(text(unit.convertWeight));
        row.setUnitType(unit.unitType);
        return row;
    };

    public static final Converter<StockUsageRecord, DBStockUnit> entityOrderConverter = (unit, flag) -> {
        // Writes the name and the ingredient and item usage columns beside the sync fields;
        // dbPriceEntityConverter reads the same columns back.
        DBStockUnit row = new DBStockUnit();
        row.setClientId(unit.clientId);
        row.setServerId(unit.serverId);
        row.setEnabled(unit.enabled);
        row.setUpdTime(unit.updTime);
        row.setAddTime(unit.addTime);
        row.setClientData(unit.clientData);
        row.setName(unit.name);
        row.setIngredientUsage(unit.ingredientUsage);
        row.setItemUsage(unit.itemUsage);
        return row;
    };

    public static final Converter<DBStockUnit, StockUsageRecord> dbPriceEntityConverter = (row, flag) -> {
        StockUsageRecord unit = base(new StockUsageRecord(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        unit.name = row.getName();
        unit.ingredientUsage = row.getIngredientUsage();
        unit.itemUsage = row.getItemUsage();
        return unit;
    };

    // Grid pages and their cells

    public static final Converter<PageItem, Mergeable> entityPageToModelConverter = (cell, flag) -> {
        // The declared result is Mergeable, but the object is a GridCellEntity. A null itemType or
        // sequence is written as 0, so reading the row back through toPageItem gives 0, not null.
        // The flag becomes needSync.
        GridCellEntity row = new GridCellEntity();
        row.setClientId(cell.clientId);
        row.setServerId(cell.serverId);
        row.setEnabled(cell.enabled);
        row.setUpdateTime(cell.updTime);
        row.setAddTime(cell.addTime);
        row.setClientData(cell.clientData);
        row.setPageId(cell.pageId);
        row.setItemCid(cell.itemId);
        row.setItemType(cell.itemType == null ? 0 : cell.itemType);
        row.setPosition(cell.sequence == null ? 0 : cell.sequence);
        row.setNeedSync(flag);
        return row;
    };

    public static final Converter<PageGroup, Mergeable> modelSectionToEntityConverter = (page, flag) -> {
        GridPageEntity row = new GridPageEntity();
        row.setClientId(page.clientId);
        row.setServerId(page.serverId);
        row.setEnabled(page.enabled);
        row.setUpdateTime(page.updTime);
        row.setAddTime(page.addTime);
        row.setClientData(page.clientData);
        row.setName(page.name);
        // A null display index, sequence or icon type becomes 0, and a null isActive becomes
        // false. The flag becomes needSync, as it does for cells.
        row.setDisplayIndex(page.displayIndex == null ? 0 : page.displayIndex);
        row.setSequence(page.sequence == null ? 0 : page.sequence);
        row.setIconType(page.iconType == null ? 0 : page.iconType);
        row.setActive(page.isActive != null && page.isActive);
        row.setNeedSync(flag);
        return row;
    };

    private static PageItem toPageItem(GridCellEntity row) {
        // The model's updTime comes from the updateTime column, and its sequence comes from
        // position.
        PageItem cell = base(new PageItem(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdateTime(), row.getAddTime(), row.getClientData());
        cell.pageId = row.getPageId();
        cell.itemId = row.getItemCid();
        cell.itemType = row.getItemType();
        cell.sequence = row.getPosition();
        return cell;
    }

    /** The page with its enabled cells. */
    public static final Converter<GridPageEntity, PageGroup> sectionToModelConverter = (row, flag) -> {
        PageGroup page = base(new PageGroup(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdateTime(), row.getAddTime(), row.getClientData());
        page.name = row.getName();
        page.displayIndex = row.getDisplayIndex();
        page.sequence = row.getSequence();
        page.iconType = row.getIconType();
        page.isActive = row.isActive();
        page.pageContent = new ArrayList<>();
        // Cells keep the order that row.getCells gives, and disabled cells are left out with no
        // option to keep them.
        for (GridCellEntity cell : row.getCells()) {
            if (cell.getEnabled()) {
                page.pageContent.add(toPageItem(cell));
            }
        }
        return page;
    };

    // Areas and tables of the floor plan

    public static AreaEntity cartItemToEntityConverter(Area area, boolean dirty) {
        AreaEntity row = new AreaEntity();
        row.setClientId(area.clientId);
        row.setServerId(area.serverId);
        row.setEnabled(area.enabled);
        row.setUpdTime(area.updTime);
        row.setAddTime(area.addTime);
        row.setClientData(area.clientData);
        row.setName(area.name);
        // Image columns are set only when the area has image data; otherwise they keep the new
        // row's defaults. dirty comes from the parameter.
        if (area.mImageData != null) {
            row.setImageContent(area.mImageData.content);
            row.setImagePath(area.mImageData.path);
            row.setImageAction(area.mImageData.action);
        }
        row.setDirty(dirty);
        return row;
    }

    public static Area areaModelConverter(AreaEntity row) {
        Area area = base(new Area(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        area.name = row.getName();
        // Image data is rebuilt when either content or path is set; an action alone, with both of
        // the others null, gives no image data.
        if (row.getImageContent() != null || row.getImagePath() != null) {
            area.mImageData = new FileChange();
            area.mImageData.content = row.getImageContent();
            area.mImageData.path = row.getImagePath();
            area.mImageData.action = row.getImageAction();
        }
        return area;
    }

    public static final Converter<AreaEntity, Area> areaEntityConverter = (row, flag) -> areaModelConverter(row);

    /**
     * dirty comes from the parameter, as it does for areas; priceEntityConverter passes the
     * converter's flag into it.
     */
    public static TableEntity tableToEntityConverter(Table table, boolean dirty) {
        TableEntity row = new TableEntity();
        row.setClientId(table.clientId);
        row.setServerId(table.serverId);
        row.setEnabled(table.enabled);
        row.setUpdTime(table.updTime);
        row.setAddTime(table.addTime);
        row.setClientData(table.clientData);
        row.setName(table.name);
        row.setAreaClientId(table.areaClientId);
        row.setSizeType(table.sizeType);
        row.setShapeType(table.shapeType);
        row.setRadian(table.radian);
        row.setCenterX(table.centerX);
        row.setCenterY(table.centerY);
        row.setDirty(dirty);
        return row;
    }

    public static Table tableModelConverter(TableEntity row) {
        Table table = base(new Table(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        table.name = row.getName();
        table.areaClientId = row.getAreaClientId();
        table.sizeType = row.getSizeType();
        table.shapeType = row.getShapeType();
        table.radian = row.getRadian();
        table.centerX = row.getCenterX();
        table.centerY = row.getCenterY();
        return table;
    }

    public static final Converter<Table, TableEntity> priceEntityConverter = ModelConverters::tableToEntityConverter;

    public static final Converter<TableEntity, Table> modifierConverter = (row, flag) -> tableModelConverter(row);

    // Discounts and the categories they apply to

    public static final Converter<Discount, DiscountEntity> discountToEntity = (discount, flag) -> {
        DiscountEntity row = new DiscountEntity();
        row.setClientId(discount.clientId);
        row.setServerId(discount.serverId);
        row.setEnabled(discount.enabled);
        row.setUpdTime(discount.updTime);
        row.setAddTime(discount.addTime);
        row.setClientData(discount.clientData);
        row.setName(discount.name);
        row.setType(discount.type);
        // Written through text(). discountFromEntity reads null or empty text back as zero, unlike
        // the extra fee reader, which gives null.
        row.setValue(text(discount.value));
        return row;
    };

    public static final Converter<DiscountEntity, Discount> discountFromEntity = (row, flag) -> {
        Discount discount = base(new Discount(), row.getClientId(), row.getServerId(), row.getEnabled(), row.getUpdTime(), row.getAddTime(), row.getClientData());
        discount.name = row.getName();
        discount.type = row.getType();
        // For example, a saved "" comes back as 0 and "10" comes back as 10.
        discount.value = row.getValue() == null || row.getValue().isEmpty() ? BigDecimal.ZERO : new BigDecimal(row.getValue());
        return discount;
    };

    public static final Converter<DiscountCategory, DiscountCategoryEntity> discountCategoryToEntity = (category, flag) -> {
        DiscountCategoryEntity row = new DiscountCategoryEntity();
        row.setClientId(category.clientId);
        row.setServerId(category.serverId);
        row.setEnabled(category.enabled);
        row.setUpdTime(category.updTime);
        row.setAddTime(category.addTime);
        row.setClientData(category.clientData);
        row.setDiscountId(category.discountId);
        // Links a discount to a category by their ids, beside the sync fields.
        row.setCategoryId(category.categoryId);
        return row;
    };

    // The host's cart rows, under the names the host's stores use for CartMapper's

    public static Transformer<CartRow, Cart> getLoadCartFull() {
        // getLoadCartFull and getCartItemToDb both return CartMapper's full-load transform;
        // getLoadCartHeader returns its header-load transform.
        return CartMapper.Companion.getCartFullLoadTransform();
    }

    public static Transformer<CartRow, Cart> getCartItemToDb() {
        return CartMapper.Companion.getCartFullLoadTransform();
    }

    public static Transformer<CartRow, Cart> getLoadCartHeader() {
        return CartMapper.Companion.getCartHeaderLoadTransform();
    }

    /**
     * The methods from here down hand back CartMapper's transforms and helpers for carts, lines,
     * line prices, discounts, extra fees and members without changing them.
     */
    public static Transformer<Cart, Mergeable<?>> getCartToDb() {
        return CartMapper.Companion.getCartTransform();
    }

    public static Transformer<CartItem, Mergeable<?>> getItemToDb() {
        return CartMapper.Companion.getCartItemTransform();
    }

    public static Transformer<CartItemPrice, Mergeable<?>> getCartItemPriceToDb() {
        return CartMapper.Companion.getCartItemPriceTransform();
    }

    public static Transformer<CartDiscount, Mergeable<?>> getDiscountToDb() {
        return CartMapper.Companion.getCartDiscountTransform();
    }

    public static Transformer<CartExtraFee, Mergeable<?>> getExtraFeeToDb() {
        return CartMapper.Companion.getCartExtraFeeTransform();
    }

    public static Transformer<CartMember, Mergeable<?>> getMemberToDb() {
        return CartMapper.Companion.getCartMemberTransform();
    }

    /**
     * This toCart takes a CartRow and two flags; only its parameter types keep it apart from
     * toCart(app.db.entity.CartItem, boolean) below.
     */
    public static Cart toCart(CartRow row, boolean deleted, boolean shallow) {
        return CartMapper.Companion.toCart(row, deleted, shallow);
    }

    public static CartRow toDbCart(Cart cart, boolean deleted) {
        return CartMapper.Companion.toDbCart(cart, deleted);
    }

    public static CartMemberRow toDbMember(CartMember member, boolean deleted) {
        return CartMapper.Companion.toDbCartMember(member, deleted);
    }

    public static CartItemPrice toCartItemPrice(CartItemPriceRow row) {
        return CartMapper.Companion.toCartItemPrice(row);
    }

    // The carts kept in normal mode: the cart (DBCART), its lines, their prices, discounts, extra
    // fees and member. The flag of a model-to-row converter is the row's pending (not yet uploaded)
    // mark.

    private static final Type editingListType = new TypeToken<List<com.ixtefen.android.ocha.domain.interactor.cart.model.CartEditing>>() {}.getType();

    /**
     * Works like text(): plain digits with the scale kept, and null for null.
     */
    private static String decimal(BigDecimal value) {
        return value == null ? null : value.toPlainString();
    }

    /**
     * The caller picks the value for null or empty text: zero for most amounts, one for a line's
     * weight, and null for an order's rounding and payable amounts.
     */
    private static BigDecimal decimal(String value, BigDecimal otherwise) {
        return value == null || value.isEmpty() ? otherwise : new BigDecimal(value);
    }

    /**
     * An empty list is stored as null, the same as a null list, so it reads back as null; a cart
     * saved with no table entries loads with tables set to null.
     */
    private static String json(List<?> list) {
        return list == null || list.isEmpty() ? null : gson.toJson(list);
    }

    /**
     * T is taken from the assignment at the call site, and null or empty text gives null.
     */
    private static <T> T json(String text, Type type) {
        return text == null || text.isEmpty() ? null : gson.<T>fromJson(text, type);
    }

    public static app.db.entity.CartItem toCartEntity(Cart cart, boolean pending) {
        app.db.entity.CartItem row = new app.db.entity.CartItem();
        // Columns take other names here: pending goes to active, customerCount to quantity,
        // tableNumber to pax, dineType to priceTier, clientTime to total and uid to discountTotal.
        // toCartHeader reads each one from the same column.
        row.setKey(cart.clientId);
        row.setServerId(cart.serverId);
        row.setEnabled(cart.enabled);
        row.setUpdTime(cart.updTime);
        row.setAddTime(cart.addTime);
        row.setClientData(cart.clientData);
        row.setActive(pending);
        row.setQuantity(cart.customerCount);
        row.setName(cart.name);
        row.setNote(cart.note);
        row.setPax(cart.tableNumber);
        row.setPriceTier(cart.dineType);
        row.setTotal(cart.clientTime);
        row.setDiscountTotal(cart.uid);
        row.setStatus(cart.getStatus());
        // Only the member's client id is stored on the cart row; the member itself is a separate
        // row, written by toCartMemberEntity.
        row.setProductId(cart.member == null ? null : cart.member.clientId);
        row.setTotalPrice(decimal(cart.totalPrice));
        // Discount usages, edits, tables and actions go in as JSON lists, and each one is null
        // when its list is empty.
        row.setPercentageDiscountUsages(json(cart.percentDiscountUsageList));
        row.setPriceDiscountUsages(json(cart.priceDiscountUsageList));
        row.setCartEditData(json(cart.editings));
        row.setTablesData(json(cart.tables));
        row.setCartActions(json(cart.actions));
        row.setPrintingCount(cart.printingCount);
        row.setDeviceId(cart.deviceId);
        row.setAppType(cart.appType);
        row.setProvider(cart.provider);
        row.setReferenceNumber(cart.referenceNumber);
        row.setExtraData(cart.extraData == null ? null : gson.toJson(cart.extraData));
        row.setQueueNumber(cart.getQueueNumber());
        return row;
    }

    /** The cart with its lines, discounts, extra fees and member; disabled ones too when deleted is set. */
    public static Cart toCart(app.db.entity.CartItem row, boolean deleted) {
        Cart cart = toCartHeader(row);
        // Resetting after the header is read makes the getters below load the related rows again,
        // rather than use lists the row already holds.
        row.reset();
        for (com.ixtefen.android.ocha.framework.db.model.CartItem line : row.getCartItems()) {
            // A disabled line is taken only when deleted is set.
            if (deleted || line.getEnabled()) {
                CartItem item = toCartItem(line);
                // Each line's price row is looked up on the cart row by the line's price id, and a
                // line with no match gets a null price.
                app.db.entity.CartItemPrice price = row.getCartItemPrice(line.getCartItemPriceId());
                item.cartItemPrice = price == null ? null : toCartItemPrice(price);
                cart.items.add(item);
            }
        }
        // Discounts and extra fees are not filtered here; the row getters receive deleted
        // directly.
        for (app.db.entity.ModifierGroup discount : row.getDiscounts(deleted)) {
            cart.discounts.add(toCartDiscount(discount));
        }
        for (app.db.entity.CartExtraFee fee : row.getItems(deleted)) {
            cart.extraFees.add(toCartExtraFee(fee));
        }
        // The member is loaded only when the cart row names one; a null or empty product id leaves
        // cart.member as a new Cart has it.
        if (row.getProductId() != null && !row.getProductId().isEmpty()) {
            app.db.entity.CartMemberData member = row.getProduct();
            cart.member = member == null ? null : toCartMember(member);
        }
        return cart;
    }

    /** The cart row's own fields, without its lines. */
    public static Cart toCartHeader(app.db.entity.CartItem row) {
        Cart cart = new Cart();
        cart.clientId = row.getKey();
        cart.serverId = row.getServerId();
        cart.enabled = row.isEnabled();
        cart.updTime = row.getUpdTime();
        cart.addTime = row.getSyncedAt();
        cart.clientData = row.getClientData();
        cart.customerCount = row.getQuantity();
        cart.name = row.getName();
        cart.note = row.getNote();
        cart.tableNumber = row.getPax();
        cart.dineType = row.getPriceTier();
        cart.clientTime = row.getTotal();
        cart.uid = row.getDiscountTotal();
        cart.setStatus(row.getStatus());
        // A missing total reads as zero.
        cart.totalPrice = decimal(row.getTotalPrice(), BigDecimal.ZERO);
        cart.percentDiscountUsageList = json(row.getPercentageDiscountUsages(), cartItemTypeListType);
        cart.priceDiscountUsageList = json(row.getPriceDiscountUsages(), cartItemTypeListType);
        cart.editings = json(row.getCartEditData(), editingListType);
        cart.tables = json(row.getTablesData(), printerListType);
        // After parsing, each table entry gets this cart's client id as its cartCid, whatever was
        // stored.
        if (cart.tables != null) {
            for (table.TableInfo table : cart.tables) {
                table.cartCid = cart.clientId;
            }
        }
        cart.actions = json(row.getCartActions(), toUsageList);
        cart.printingCount = row.getPrintingCount();
        cart.deviceId = row.getDeviceId();
        cart.appType = row.getAppType();
        cart.provider = row.getProvider();
        cart.referenceNumber = row.getReferenceNumber();
        cart.setQueueNumber(row.getQueueNumber());
        if (row.getExtraData() != null) {
            // Extra data is parsed only when present; otherwise cart.extraData keeps the value a
            // new Cart has.
            cart.extraData = gson.fromJson(row.getExtraData(), Cart.CartExtraData.class);
        }
        return cart;
    }

    public static com.ixtefen.android.ocha.framework.db.model.CartItem toCartItemEntity(CartItem item, boolean pending) {
        com.ixtefen.android.ocha.framework.db.model.CartItem row = new com.ixtefen.android.ocha.framework.db.model.CartItem();
        row.setClientId(item.clientId);
        row.setServerId(item.serverId);
        row.setClientData(item.clientData);
        row.setEnabled(item.enabled);
        row.setUpdateTime(item.updTime);
        row.setAddTime(item.addTime);
        row.setDirty(pending);
        row.setCartId(item.cartCid);
        row.setItemId(item.itemId);
        row.setItemName(item.itemName);
        row.setCategoryId(item.categoryId);
        row.setCategoryName(item.categoryName);
        row.setPriceName(item.priceName);
        row.setNote(item.note);
        row.setQuantity(item.quantity);
        row.setSequence(item.sequence);
        row.setPercentageDiscountUsages(json(item.percentageDiscountUsages));
        // The line's price row is linked by its client id; the price itself is written separately,
        // by toCartItemPriceEntity.
        row.setCartItemPriceId(item.cartItemPrice == null ? null : item.cartItemPrice.clientId);
        row.setModifierOptionList(json(item.modifierOptionList));
        row.setUid(item.uid);
        row.setDeviceId(item.deviceId);
        row.setCartItemType(item.cartItemType);
        row.setReturnedQuantity(item.returnedQuantity);
        row.setUnitCid(item.unitCid);
        row.setUnitName(item.unitName);
        row.setWeight(decimal(item.weight));
        // Attributes are written as JSON when present, and parseItemAttributes reads them back.
        row.setItemAttributes(item.itemAttributes == null ? null : gson.toJson(item.itemAttributes));
        return row;
    }

    public static CartItem toCartItem(com.ixtefen.android.ocha.framework.db.model.CartItem row) {
        CartItem item = new CartItem();
        item.clientId = row.getClientId();
        item.serverId = row.getServerId();
        item.clientData = row.getClientData();
        item.enabled = row.getEnabled();
        item.updTime = row.getUpdateTime();
        item.addTime = row.getAddTime();
        item.cartCid = row.getCartId();
        item.itemId = row.getItemId();
        item.itemName = row.getItemName();
        item.categoryId = row.getCategoryId();
        item.categoryName = row.getCategoryName();
        item.priceName = row.getPriceName();
        item.note = row.getNote();
        item.quantity = row.getQuantity();
        item.sequence = row.getSequence();
        item.percentageDiscountUsages = json(row.getPercentageDiscountUsages(), cartItemTypeListType);
        item.modifierOptionList = json(row.getModifierOptionList(), modifierOptionListType);
        item.uid = row.getUid();
        item.deviceId = row.getDeviceId();
        item.cartItemType = row.getCartItemType();
        item.returnedQuantity = row.getReturnedQuantity();
        item.unitCid = row.getUnitCid();
        item.unitName = row.getUnitName();
        // A null or empty weight reads as one, so a line saved without a weight loads with weight
        // 1 and originalWeight 1. Both fields refer to the same BigDecimal, which can't change.
        item.weight = decimal(row.getWeight(), BigDecimal.ONE);
        item.originalWeight = item.weight;
        item.itemAttributes = parseItemAttributes(row.getItemAttributes());
        return item;
    }

    public static app.db.entity.CartItemPrice toCartItemPriceEntity(CartItemPrice price, boolean pending) {
        app.db.entity.CartItemPrice row = new app.db.entity.CartItemPrice();
        row.setClientId(price.clientId);
        row.setServerId(price.serverId);
        row.setClientData(price.clientData);
        row.setEnabled(price.enabled);
        row.setUpdateTime(price.updTime);
        row.setAddTime(price.addTime);
        // pending sets the dirty column, and toCartItemPrice doesn't read it back.
        row.setDirty(pending);
        row.setCartItemId(price.itemCid);
        row.setItemPriceId(price.itemPriceId);
        row.setName(price.name);
        row.setPrice(decimal(price.price));
        row.setUid(price.uid);
        row.setDeviceId(price.deviceId);
        return row;
    }

    public static CartItemPrice toCartItemPrice(app.db.entity.CartItemPrice row) {
        CartItemPrice price = new CartItemPrice();
        price.clientId = row.getClientId();
        price.serverId = row.getServerId();
        price.clientData = row.getClientData();
        price.enabled = row.getEnabled();
        price.updTime = row.getUpdateTime();
        price.addTime = row.getAddTime();
        price.itemCid = row.getCartItemId();
        price.itemPriceId = row.getItemPriceId();
        price.name = row.getName();
        // A missing price reads as zero.
        price.price = decimal(row.getPrice(), BigDecimal.ZERO);
        price.uid = row.getUid();
        price.deviceId = row.getDeviceId();
        return price;
    }

    public static app.db.entity.ModifierGroup toCartDiscountEntity(CartDiscount discount, boolean pending) {
        app.db.entity.ModifierGroup row = new app.db.entity.ModifierGroup();
        // A cart discount goes into a ModifierGroup row under other column names. clientId goes to
        // key, serverId to remoteId, enabled to required, updTime to rank, addTime to modifiedAt
        // and pending to hidden. discountType goes to minChoices, quantity to maxChoices, uid to
        // createdAt, deviceId to updatedAt and discountedValue to tag. toCartDiscount reads the
        // same columns back, except hidden.
        row.setKey(discount.clientId);
        row.setRemoteId(discount.serverId);
        row.setCartId(discount.cartCid);
        row.setRequired(discount.enabled);
        row.setRank(discount.updTime);
        row.setModifiedAt(discount.addTime);
        row.setHidden(pending);
        row.setDiscountId(discount.discountId);
        row.setName(discount.name);
        row.setValue(decimal(discount.value));
        row.setMinChoices(discount.discountType);
        row.setMaxChoices(discount.quantity);
        row.setCreatedAt(discount.uid);
        row.setUpdatedAt(discount.deviceId);
        row.setTag(decimal(discount.discountedValue));
        return row;
    }

    public static CartDiscount toCartDiscount(app.db.entity.ModifierGroup row) {
        CartDiscount discount = new CartDiscount();
        discount.clientId = row.getKey();
        discount.serverId = row.getRemoteId();
        discount.cartCid = row.getCartId();
        discount.enabled = row.isRequired();
        discount.updTime = row.getRank();
        discount.addTime = row.getModifiedAt();
        discount.discountId = row.getDiscountId();
        discount.name = row.getName();
        // The value and the discounted value both fall back to zero.
        discount.value = decimal(row.getValue(), BigDecimal.ZERO);
        discount.discountType = row.getMinChoices();
        discount.quantity = row.getMaxChoices();
        discount.uid = row.getCreatedAt();
        discount.deviceId = row.getUpdatedAt();
        discount.discountedValue = decimal(row.getTag(), BigDecimal.ZERO);
        return discount;
    }

    public static app.db.entity.CartExtraFee toCartExtraFeeEntity(CartExtraFee fee, boolean pending) {
        app.db.entity.CartExtraFee row = new app.db.entity.CartExtraFee();
        row.setClientId(fee.clientId);
        row.setServerId(fee.serverId);
        row.setClientData(fee.clientData);
        row.setEnabled(fee.enabled);
        row.setUpdateTime(fee.updTime);
        row.setAddTime(fee.addTime);
        // pending sets dirty. The percent and the value are stored as plain text, and
        // toCartExtraFee reads them back as zero when they are missing.
        row.setDirty(pending);
        row.setCartId(fee.cartCid);
        row.setUid(fee.uid);
        row.setDeviceId(fee.deviceId);
        row.setSection(fee.section);
        row.setSequence(fee.sequence);
        row.setText(fee.text);
        row.setTextEn(fee.textEn);
        row.setPercent(decimal(fee.percent));
        row.setType(fee.type);
        row.setExtraFeeId(fee.extraFeeId);
        row.setValue(decimal(fee.value));
        return row;
    }

    public static CartExtraFee toCartExtraFee(app.db.entity.CartExtraFee row) {
        CartExtraFee fee = new CartExtraFee();
        fee.clientId = row.getClientId();
        fee.serverId = row.getServerId();
        fee.clientData = row.getClientData();
        fee.enabled = row.getEnabled();
        fee.updTime = row.getUpdateTime();
        fee.addTime = row.getAddTime();
        fee.cartCid = row.getCartId();
        fee.uid = row.getUid();
        fee.deviceId = row.getDeviceId();
        fee.section = row.getSection();
        fee.sequence = row.getSequence();
        fee.text = row.getText();
        fee.textEn = row.getTextEn();
        fee.percent = decimal(row.getPercent(), BigDecimal.ZERO);
        fee.type = row.getType();
        fee.extraFeeId = row.getExtraFeeId();
        fee.value = decimal(row.getValue(), BigDecimal.ZERO);
        return fee;
    }

    public static app.db.entity.CartMemberData toCartMemberEntity(CartMember member, boolean pending) {
        app.db.entity.CartMemberData row = new app.db.entity.CartMemberData();
        row.setClientId(member.clientId);
        row.setServerId(member.serverId);
        row.setClientData(member.clientData);
        row.setEnabled(member.enabled);
        row.setUpdateTime(member.updTime);
        row.setAddTime(member.addTime);
        row.setDirty(pending);
        // A null member id or null redeem points is stored as 0, so toCartMember gives 0 for them,
        // not null.
        row.setMemberId(member.memberId == null ? 0L : member.memberId);
        row.setCartCid(member.cartCid);
        row.setRedeemPoints(member.usePoint == null ? 0L : member.usePoint);
        row.setRedeemValue(decimal(member.redeemValue));
        return row;
    }

    public static CartMember toCartMember(app.db.entity.CartMemberData row) {
        CartMember member = new CartMember();
        member.clientId = row.getClientId();
        member.serverId = row.getServerId();
        member.clientData = row.getClientData();
        member.enabled = row.getEnabled();
        member.updTime = row.getUpdateTime();
        member.addTime = row.getAddTime();
        member.memberId = row.getMemberId();
        member.cartCid = row.getCartCid();
        member.usePoint = row.getRedeemPoints();
        member.redeemValue = decimal(row.getRedeemValue(), BigDecimal.ZERO);
        return member;
    }

    /**
     * Method references: the flag arrives as each writer's pending parameter, so convertAll(carts,
     * true, CART_TO_ENTITY) marks every row pending.
     */
    public static final Converter<Cart, Mergeable> CART_TO_ENTITY = ModelConverters::toCartEntity;
    /**
     * Here the flag is toCart's deleted argument, which decides whether disabled lines and their
     * children come along.
     */
    public static final Converter<app.db.entity.CartItem, Cart> ENTITY_TO_CART = ModelConverters::toCart;
    /**
     * Fixes deleted to true, so disabled lines, discounts and fees are included.
     */
    public static final Converter<app.db.entity.CartItem, Cart> ENTITY_TO_CART_FOR_UPLOAD = (row, flag) -> toCart(row, true);
    /**
     * Reads only the header and leaves the related rows alone.
     */
    public static final Converter<app.db.entity.CartItem, Cart> ENTITY_TO_CART_FOR_LOOKUP = (row, flag) -> toCartHeader(row);
    public static final Converter<CartItem, Mergeable> ITEM_TO_ENTITY = ModelConverters::toCartItemEntity;
    public static final Converter<CartItemPrice, Mergeable> ITEM_PRICE_TO_ENTITY = ModelConverters::toCartItemPriceEntity;
    public static final Converter<CartDiscount, Mergeable> DISCOUNT_TO_ENTITY = ModelConverters::toCartDiscountEntity;
    public static final Converter<CartExtraFee, Mergeable> EXTRA_FEE_TO_ENTITY = ModelConverters::toCartExtraFeeEntity;

    // The orders kept in normal mode (DBORDER): the order's pack travels as JSON. An order that
    // is not being paid is finished; its order time is its client time.

    public static app.db.entity.Order toOrderEntity(com.ixtefen.android.ocha.domain.interactor.order.model.Order order, boolean pending) {
        app.db.entity.Order row = new app.db.entity.Order();
        row.setClientId(order.clientId);
        row.setServerId(order.serverId);
        row.setClientData(order.clientData);
        row.setUpdateTime(order.updTime);
        row.setAddTime(order.addTime);
        row.setStatus(order.status);
        row.setUid(order.uid);
        row.setCashierName(order.cashierName);
        row.setMoneyRounding(decimal(order.moneyRounding));
        row.setMoneyPayable(decimal(order.moneyPayable));
        row.setClientTime(order.clientTime);
        row.setCartCid(order.cartCid);
        // The pack is stored as Gson JSON only when present; a null pack gives a null column.
        row.setOrderPack(order.pack == null ? null : gson.toJson(order.pack));
        row.setDirty(pending);
        row.setEnabled(order.enabled);
        row.setOrderTime(order.clientTime);
        row.setFinished(order.status != com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus.ORDER_STATUS_PAYING.id);
        row.setDeviceId(order.deviceId);
        row.setAppType(order.appType);
        row.setProvider(order.provider);
        return row;
    }

    public static com.ixtefen.android.ocha.domain.interactor.order.model.Order toOrder(app.db.entity.Order row) {
        com.ixtefen.android.ocha.domain.interactor.order.model.Order order = new com.ixtefen.android.ocha.domain.interactor.order.model.Order();
        order.clientId = row.getClientId();
        order.serverId = row.getServerId();
        order.clientData = row.getClientData();
        order.updTime = row.getUpdateTime();
        order.addTime = row.getAddTime();
        order.status = row.getStatus();
        order.uid = row.getUid();
        order.cashierName = row.getCashierName();
        // Rounding and payable fall back to null, not zero, when the column is empty.
        order.moneyRounding = decimal(row.getMoneyRounding(), null);
        order.moneyPayable = decimal(row.getMoneyPayable(), null);
        order.clientTime = row.getClientTime();
        order.cartCid = row.getCartCid();
        order.enabled = row.getEnabled();
        order.deviceId = row.getDeviceId();
        order.appType = row.getAppType();
        order.provider = row.getProvider();
        // dirty, finished and orderTime are not read back, and a row without a pack leaves
        // order.pack as a new Order has it.
        if (row.getOrderPack() != null) {
            order.pack = gson.fromJson(row.getOrderPack(), com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack.class);
        }
        return order;
    }

    /**
     * The flag becomes pending, which is stored in the dirty column.
     */
    public static final Converter<com.ixtefen.android.ocha.domain.interactor.order.model.Order, app.db.entity.Order> ORDER_TO_ENTITY = (order, pending) -> toOrderEntity(order, pending);
    public static final Converter<app.db.entity.Order, com.ixtefen.android.ocha.domain.interactor.order.model.Order> ENTITY_TO_ORDER = (row, flag) -> toOrder(row);
}
