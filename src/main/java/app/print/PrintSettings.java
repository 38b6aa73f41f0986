/*
 * Receipt print options, built either empty or from shop settings, with chainable setters for the
 * options the settings do not cover. The layout value drives isModifierOnSeparateLine and,
 * together with compact mode and the unit-price flag, canShowUnitPrice.
 */
package app.print;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;

import app.net.config.ShopSettings;

public class PrintSettings {
    private int copies;
    private boolean compactMode;
    private boolean cutPaper;
    private boolean showLogo;
    private boolean hideDineType;
    // 1: modifiers printed inline, 2: modifiers printed on a separate line
    private int modifierLayout = 1;
    private boolean printQueueNumber;
    private boolean printSequence;
    private boolean printUnitPrice;

    public PrintSettings() {
    }

    /**
     * A null argument keeps the defaults: layout 1 and every flag false. Four options count as on
     * only when the stored value is exactly the string "1", while the queue-number option uses
     * isSettingEnabled instead. Copies, compact mode, paper cut and logo are never read from the
     * settings.
     */
    public PrintSettings(ShopSettings shopSettingsStringSparseArray) {
        if (shopSettingsStringSparseArray != null) {
            // Example: a stored value of "1" gives layout 2, and any other or missing value gives
            // layout 1.
            modifierLayout = "1".equals(shopSettingsStringSparseArray.getShopSettingValue(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_ITEM_MODIFIER_ON_SEPARATE_LINE)) ? 2 : 1;
            printUnitPrice = "1".equals(shopSettingsStringSparseArray.getShopSettingValue(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_UNIT_PRICE_ON_RECEIPT));
            printSequence = "1".equals(shopSettingsStringSparseArray.getShopSettingValue(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_SEQUENCE_NUMBER_ON_RECEIPT));
            hideDineType = "1".equals(shopSettingsStringSparseArray.getShopSettingValue(ShopSettingField.SETTING_PRINTING_FORMAT_HIDE_DINE_TYPE_ON_RECEIPT));
            printQueueNumber = shopSettingsStringSparseArray.isSettingEnabled(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_QUEUE_NUMBER_ON_RECEIPT);
        }
    }

    public int getCopies() {
        return copies;
    }

    public int getModifierLayout() {
        return modifierLayout;
    }

    public boolean isCompactMode() {
        return compactMode;
    }

    public boolean isHideDineType() {
        return hideDineType;
    }

    public boolean isCutPaper() {
        return cutPaper;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public boolean isModifierOnSeparateLine() {
        return modifierLayout == 2;
    }

    public boolean isPrintQueueNumber() {
        return printQueueNumber;
    }

    public boolean isPrintSequence() {
        return printSequence;
    }

    public boolean isPrintUnitPrice() {
        return printUnitPrice;
    }

    /**
     * Each setter returns this, so calls can be chained, for example
     * setCopies(2).setCutPaper(true).
     */
    public PrintSettings setCopies(int i) {
        copies = i;
        return this;
    }

    public PrintSettings setCompactMode(boolean b) {
        this.compactMode = b;
        return this;
    }

    public PrintSettings setCutPaper(boolean b) {
        cutPaper = b;
        return this;
    }

    public PrintSettings setShowLogo(boolean b) {
        showLogo = b;
        return this;
    }

    /**
     * True only when all three hold: not compact, layout 2 and the unit-price option on. With
     * compactMode true it is false whatever the settings say.
     */
    public boolean canShowUnitPrice() {
        return !compactMode && modifierLayout == 2 && printUnitPrice;
    }
}
