package printersettings;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.util.List;

import app.network.model.HostConfig;
import app.presenter.BaseView;

/**
 * The printer settings screen: the cashier printer's state and the kitchen printers.
 */
public interface PrinterSettingView extends BaseView {
    void showPrinters(List<Printer> printerList);

    void showPrinterSection(HostConfig hostConfig);

    void setCashierPrinterConnected(boolean connected);
}
