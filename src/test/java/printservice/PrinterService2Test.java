/*
 * Renders a kitchen ticket for a one-item cart and prints it through the print service to a local
 * LAN printer server. It checks that the final event is a success and that the server received
 * exactly the rendered bytes.
 */
package printservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import app.core.NetworkUtil;
import app.printing.KitchenTicketRenderer;
import app.printing2.PrinterJob;
import lanprinter.LanPrinterServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrinterService2Test {

    @Test
    public void aKitchenTicketIsRenderedAndPrintedOnTheKitchenPrinterOverTheLan() throws Exception {
        try (LanPrinterServer lan = new LanPrinterServer()) {
            Printer kitchen = new Printer();
            kitchen.clientId = "bar";
            kitchen.printerPurpose = 2;
            kitchen.connectProto = 1;
            kitchen.ip = lan.getHost();
            kitchen.port = lan.getPort();
            PrinterJob job = new PrinterJob();
            job.cart = new Cart();
            job.cart.name = "Table 5";
            CartItem pho = new CartItem();
            pho.itemName = "Pho";
            pho.quantity = 2;
            job.cart.items.add(pho);

            InputStream ticket = new KitchenTicketRenderer().call(job, kitchen);
            // Reads out the rendered bytes for the later comparison, then resets the stream so the
            // service reads it from the start. This depends on available() giving the whole length
            // and on the stream supporting reset.
            byte[] bytes = new byte[ticket.available()];
            ticket.read(bytes);
            ticket.reset();
            NetworkUtil.init(RuntimeEnvironment.getApplication());
            PrinterService2 service = new PrinterService2(RuntimeEnvironment.getApplication());
            // Skips null events and the CONNECTED state, so first() yields the outcome of the
            // print. The 20 second timeout turns a missing outcome into an error instead of a
            // hang.
            PrinterEvent result = service.printKitchen(RuntimeEnvironment.getApplication(), kitchen, ticket)
                    .filter(event -> event != null && event.getState() != PrinterEvent.PrinterState.CONNECTED)
                    .timeout(20, TimeUnit.SECONDS).toBlocking().first();

            assertEquals(PrinterEvent.PrinterState.PRINT_SUCCEED, result.getState());
            assertArrayEquals(bytes, lan.getPrinted());
        }
    }
}
