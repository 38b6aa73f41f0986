/*
 * Drives the kitchen ticket renderer with a cart diff and reads each returned stream back as UTF-8
 * text. On the first pass the cart is not yet printed, and the test expects one ticket that holds
 * only the added items allowed for the printer's client id. The job is then marked printed and the
 * printer's purpose and mode are changed, and the test expects a second stream with the deleted
 * item under CANCEL as plain text.
 */
package app.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.printing2.PrinterJob;
import cartdiff.CartDiff;
import org.junit.Test;

public class ReceiptPrinterTest {

    private static CartItem item(String id, String name, int quantity) {
        CartItem item = new CartItem();
        item.itemId = id;
        item.itemName = name;
        item.quantity = quantity;
        return item;
    }

    /**
     * Sizes the buffer by available() and reads once, so it gets the whole stream only when all
     * its bytes are available at once.
     */
    private static String text(InputStream stream) throws Exception {
        byte[] bytes = new byte[stream.available()];
        stream.read(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void aKitchenTicketPrintsOnlyThisPrintersChangesAndCancelsOnceTheCartWasPrinted() throws Exception {
        Printer kitchen = new Printer();
        kitchen.clientId = "bar";
        kitchen.printerPurpose = 2;
        PrinterJob job = new PrinterJob();
        job.cart = new Cart();
        job.cart.name = "Table 5";
        job.cartRules = new CartDiff();
        job.cartRules.addedItems = Arrays.asList(item("latte", "Latte", 2), item("pho", "Pho", 1));
        job.cartRules.deletedItems = Arrays.asList(item("tea", "Tea", 1));
        job.allowedItemIds = new HashMap<>();
        // Only latte and tea are allowed for client id "bar", so Pho must stay off this printer's
        // ticket even though it was added.
        job.allowedItemIds.put("bar", new ArrayList<>(Arrays.asList("latte", "tea")));

        List<InputStream> tickets = new KitchenTicketListRenderer().call(job, kitchen);
        assertEquals(1, tickets.size());
        String ticket = text(tickets.get(0));
        // The ticket must start with an escape sequence and hold the cart name and "quantity x
        // name" lines.
        assertTrue(ticket.startsWith("\u001b@"));
        assertTrue(ticket.contains("Table 5") && ticket.contains("2 x Latte"));
        assertFalse(ticket.contains("Pho") || ticket.contains("Tea"));

        job.printed = true;
        kitchen.printerPurpose = 1;
        kitchen.mode = 2;
        // With the job marked printed, the same diff yields two streams, and the second is the
        // cancel slip for the deleted tea.
        List<InputStream> slips = new KitchenTicketListRenderer().call(job, kitchen);
        assertEquals(2, slips.size());
        String cancel = text(slips.get(1));
        assertTrue(cancel.contains("CANCEL") && cancel.contains("1 x Tea"));
        assertFalse(cancel.contains("\u001b"));
    }
}
