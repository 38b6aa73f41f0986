/*
 * Mutable holder for everything one print job needs, passed through public fields with no
 * accessors. Only reprint has an initializer, false, and every other field stays null or 0 until a
 * caller assigns it.
 */
package app.print;

import app.net.config.PromptPaySetting;
import app.net.config.Shop;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.order.model.BillImage;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import com.ixtefen.android.ocha.domain.interactor.order.model.QRCodeData;

public class PrintContext {
    public boolean reprint = false;
    public Shop printer;
    public BillImage orderSummary;
    public QRCodeData payment;
    public StagingCart cartSnapshot;
    public Order orderSnapshot;
    public String tableLabel;
    public String receiptTitle;
    public String receiptFooter;
    public PrintSettings printSettings;
    public long printedAt;
    public PromptPaySetting receiptData;
}
