/*
 * Bundles a shop's profile, e-mail, receipt, host, dual-screen ad and PromptPay settings with two
 * lists of field-id/value entries read from JSON. Newer lists are folded in by mergeSettings and
 * mergeFeatures, which update matching ids in place and append the rest. The getters scan the misc
 * list linearly, treat "1" as on, parse numeric values, and fall back to a fixed default when no
 * entry matches.
 */
package app.net.config;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.model.HostConfig;
import app.order2.StringUtils;
import app.order2.UserSession;
import zendevo.ZendeVoSettingInfo;

/**
 * A bundle of various frequently used shop settings.
 */
public class ShopSettings {

    @SerializedName("shop_profile")
    public Shop shopProfile;

    @SerializedName("email")
    public EmailSetting emailSetting;

    @SerializedName("receipt")
    public ReceiptSetting receiptSetting;

    @SerializedName("misc_settings")
    public List<FieldUpdate> shopSettings;

    @SerializedName("feature_settings")
    public List<FeatureSetting> shopFeatures;

    @SerializedName("shop_host_info")
    public HostConfig hostInfo;

    @SerializedName("dual_screen_ad_setting")
    public ZendeVoSettingInfo zendeVoSettingInfo;

    @SerializedName("promptpay_setting")
    public PromptPaySetting promptPaySetting;


    public ShopSettings() {
    }

    /**
     * Folds new entries into the misc list by field id. A matching entry gets the new value and
     * the given dirty flag, while an unmatched one is appended as is with its own dirty flag. E.g.
     * existing [3="0"] with updates [3="1", 7="5"] gives [3="1", 7="5"]. Null or empty input
     * changes nothing.
     */
    public void mergeSettings(List<FieldUpdate> fieldUpdates, boolean dirty) {
        if (fieldUpdates == null || fieldUpdates.isEmpty()) {
            return;
        }

        if (shopSettings == null) {
            // Takes the caller's list itself, so that list must allow add() for later merges.
            shopSettings = fieldUpdates;
        } else {
            // If the existing list repeats an id, the map keeps the later entry, so only that one
            // is updated.
            Map<Integer, FieldUpdate> updateMap = new HashMap<>();
            for (FieldUpdate fieldUpdate : shopSettings) {
                updateMap.put(fieldUpdate.field, fieldUpdate);
            }

            for (FieldUpdate fieldUpdate : fieldUpdates) {
                FieldUpdate fu = updateMap.get(fieldUpdate.field);
                if (fu == null) {
                    // Appended entries are not put in the map, so an id repeated within one batch
                    // and absent before is appended twice.
                    shopSettings.add(fieldUpdate);
                } else {
                    fu.value = fieldUpdate.value;
                    fu.dirty = dirty;
                }
            }
        }
    }


    /**
     * Same merge by fieldId as mergeSettings, minus the dirty flag.
     */
    public void mergeFeatures(List<FeatureSetting> featureUpdates) {
        if (featureUpdates == null || featureUpdates.isEmpty()) {
            return;
        }

        if (shopFeatures == null) {
            shopFeatures = featureUpdates;
        } else {
            Map<Integer, FeatureSetting> updateMap = new HashMap<>();
            for (FeatureSetting featureSetting : shopFeatures) {
                updateMap.put(featureSetting.fieldId, featureSetting);
            }

            for (FeatureSetting featureSetting : featureUpdates) {
                FeatureSetting fs = updateMap.get(featureSetting.fieldId);
                if (fs == null) {
                    shopFeatures.add(featureSetting);
                } else {
                    fs.value = featureSetting.value;
                }
            }
        }
    }

    /**
     * True only for the exact string "1"; a missing entry or a null value gives false.
     */
    public boolean isSettingEnabled(ShopSettingField shopSettingField) {
        return "1".equals(getShopSettingValue(shopSettingField));
    }

    /**
     * Unlike the other lookups it scans the whole list, so the last matching entry decides; with
     * no entry the drawer counts as closed.
     */
    public boolean isCashDrawerOpen() {
        boolean result = false;
        if (shopSettings != null) {
            for (FieldUpdate fu : shopSettings) {
                if (fu.field == ShopSettingField.SHOP_SETTING_FIELD_CASH_DRAWER_STATUS.id) {
                    result = "1".equals(fu.value);
                }
            }
        }

        return result;
    }

    /**
     * The first matching entry wins, and with none the count is 1. A non-numeric or null value
     * throws NumberFormatException.
     */
    public int getReceiptCount() {
        int result = 1;
        if (shopSettings != null) {
            for (FieldUpdate fu : shopSettings) {
                if (fu.field == ShopSettingField.RECEIPT_COUNT.id) {
                    return Integer.parseInt(fu.value);
                }
            }
        }

        return result;
    }

    public String getSettingValue(ShopSettingField shopSettingField) {
        return getShopSettingValue(shopSettingField);
    }

    /**
     * Returns the value of the first entry with this field's id, or null when there is none or the
     * list is null.
     */
    public String getShopSettingValue(ShopSettingField shopSettingField) {
        String result = null;
        if (shopSettings != null) {
            for (FieldUpdate fu : shopSettings) {
                if (fu.field == shopSettingField.id) {
                    return fu.value;
                }
            }
        }

        return result;
    }

    /**
     * The first matching entry with a non-empty value wins, so an empty one is skipped in favour
     * of a later match; with none the limit is 0.
     */
    public int getPrintTimesLimit() {
        int result = 0;
        if (shopSettings != null) {
            for (FieldUpdate fu : shopSettings) {
                if (fu.field == ShopSettingField.SETTING_PRINT_TIMES_LIMIT.id && !StringUtils.isEmpty(fu.value)) {
                    return Integer.parseInt(fu.value);
                }
            }
        }
        return result;
    }

    /**
     * Builds a new object on each call. For each field the last matching entry wins; empty table
     * counts and empty duration limits are skipped.
     */
    public OpenBillSetting getOpenBillSetting() {
        OpenBillSetting setting = new OpenBillSetting();
        if (shopSettings != null) {
            for (FieldUpdate fu : shopSettings) {
                if (fu.field == ShopSettingField.OPEN_BILL_ENABLED.id) {
                    setting.enabled = "1".equals(fu.value);
                }

                if (fu.field == ShopSettingField.OPEN_BILL_N_TABLES.id && !StringUtils.isEmpty(fu.value)) {
                    setting.nTables = Integer.parseInt(fu.value);
                }

                if (fu.field == ShopSettingField.OPEN_BILL_SHOW_DURATION.id) {
                    setting.showDuration = "1".equals(fu.value);
                }

                if (fu.field == ShopSettingField.TABLE_MANAGEMENT_ENABLED.id) {
                    setting.tableManagementEnabled = "1".equals(fu.value);
                }
                if (fu.field == ShopSettingField.OPEN_BILL_DURATION_LIMIT.id && !StringUtils.isEmpty(fu.value)) {
                    setting.durationLimit = Integer.parseInt(fu.value) ;
                }
            }
        }
        return setting;
    }

    /**
     * Never returns null. When unset it builds a new empty object on each call and does not store
     * it, so edits to that object are lost.
     */
    public PromptPaySetting getPromptPaySetting()
    {
        if (promptPaySetting != null)
        {
            return promptPaySetting;
        }
        else {
            return new PromptPaySetting();
        }
    }

    /**
     * The first entry with this id decides, and only "1" counts as on; with no entry the feature
     * is off.
     */
    public boolean isFeatureEnabled(int fieldId) {
        boolean result = false;
        if (shopFeatures != null) {
            for (FeatureSetting fs : shopFeatures) {
                if (fs.fieldId == fieldId) {
                    return fs.value.contentEquals("1");
                }
            }
        }
        return result;
    }

    /**
     * Each matching entry that parses overwrites the result, so the last parsable one decides
     * whether it equals UserSession.getDeviceId(). Unparsable values are skipped and leave the
     * earlier result.
     */
    public boolean isDeliveryOrderToThisDevice() {
        boolean result = false;
        if (shopSettings != null) {
            for (FieldUpdate fu : shopSettings) {
                if (fu.field == ShopSettingField.SETTING_RECEIVE_DELIVERY_ORDER_TO_CASH_DRAWER_DEVICE_ID.id) {
                    try {
                        long deviceId = Long.valueOf(fu.value);
                        result = UserSession.getDeviceId() == deviceId;
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        return result;
    }

    public boolean isPrintCartIssueBillEnabled() {
        // Defaults to true when no entry exists, unlike the other flags.
        boolean result = true;
        if (shopSettings != null) {
            for (FieldUpdate fu : shopSettings) {
                if (fu.field == ShopSettingField.SETTING_PRINT_CART_ISSUE_BILL_ENABLED.id) {
                    return "1".equals(fu.value);
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "CompactSetting{" +
                "shopProfile=" + shopProfile +
                ", emailSetting=" + emailSetting +
                ", receiptSetting=" + receiptSetting +
                ", shopSettings=" + shopSettings +
                ", shopFeatures=" + shopFeatures +
                ", hostInfo=" + hostInfo +
                ", zendeVoSettingInfo=" + zendeVoSettingInfo +
                ", promptPaySetting=" + promptPaySetting +
                '}';
    }
}
