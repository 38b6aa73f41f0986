package printer;

import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.framework.service.printer.PrinterService;

import java.util.List;

import printers.GetPrintersRequestModel;
import printers.GetPrintersResponseModel;
import printers.UpdatePrinterRequestModel;
import rx.Observable;

/**
 * The shop's printers on the server: those changed after a version, and changes sent back. A
 * reply with an error code fails with a NetworkException carrying it.
 */
public class PrinterRepository {
    private final PrinterService service;

    public PrinterRepository(PrinterService service) {
        this.service = service;
    }

    public Observable<GetPrintersResponseModel> getPrinters(long version) {
        return service.getPrinters(new GetPrintersRequestModel(version)).map(reply -> {
            if (!reply.isSuccess()) {
                throw new NetworkException(reply.errorCode, reply.errorMessage);
            }
            return reply;
        });
    }

    public Observable<List<Printer>> updatePrinters(List<Printer> printers) {
        return service.updatePrinter(new UpdatePrinterRequestModel(printers)).map(reply -> {
            if (!reply.isSuccess()) {
                throw new NetworkException(reply.errorCode, reply.errorMessage);
            }
            return reply.printers;
        });
    }
}
