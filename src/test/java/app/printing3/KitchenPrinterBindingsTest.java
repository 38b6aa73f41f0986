/*
 * Runs the kitchen printer binding tasks against a printer data store on a fresh per-shop database
 * and cache, with an in-memory menu grid as the item source. One test saves two kitchen printers
 * and binds every menu item to the first. It checks that the second binds nothing and loads the
 * bound items back, then disables the first and expects the items unbound and every stored binding
 * disabled. The other test saves a label printer with one binding and expects the label use case
 * to return that printer with the bound id. Every task runs blocking, on the application
 * component's executor and scheduler.
 */
package app.printing3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.converter.DatabaseModule;
import app.delivery.order.DeliveryOrderRepository;
import app.grid.model.GridState;
import app.item.model.Item;
import app.printer.ItemPrinterBinding;
import app.printing.repository.PrinterDataStore;
import labelprinter.LabelPrinterUseCase;
import printer.PrinterResult;
import cache.GCacheImpl;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

@RunWith(RobolectricTestRunner.class)
public class KitchenPrinterBindingsTest {

    @Test
    public void theFirstKitchenPrinterTakesEveryMenuItemAndGivesThemUpWhenDisabled() {
        Application app = RuntimeEnvironment.getApplication();
        PrinterDataStore printers = new PrinterDataStore(new GCacheImpl(app), new DatabaseModule(app, "1001", "").store, null);
        GridState menu = new GridState();
        menu.items = new ArrayList<>(Arrays.asList(item("tea", "Tea"), item("pho", "pho")));
        Printer kitchen = printer("Bar", 2);
        // The printer is saved before use; printer() never sets clientId, so the id read below
        // comes from this save.
        printers.update(kitchen).toBlocking().single();

        FirstKitchenPrinterBinding first = new FirstKitchenPrinterBinding(printers, menu, noOrders(), executor(), scheduler());
        first.setPrinter(kitchen);
        assertTrue(first.createTask().toBlocking().single());
        // After the task, the first menu item points at the kitchen printer's id.
        assertEquals(kitchen.clientId, menu.items.get(0).printer.printerId);
        // A second kitchen printer is not the first: it takes no items.
        Printer second = printer("Grill", 2);
        printers.update(second).toBlocking().single();
        first.setPrinter(second);
        // With the second printer set, the task reports false, and the load below still finds both
        // items on the first printer.
        assertFalse(first.createTask().toBlocking().single());

        KitchenPrinterItemLoader items = new KitchenPrinterItemLoader(printers, menu, executor(), scheduler());
        items.setKitchenPrinterId(kitchen.clientId);
        List<Item> bound = items.createTask().toBlocking().single();
        // The expected order is pho then tea, the reverse of the menu's order.
        assertEquals(Arrays.asList("pho", "tea"), Arrays.asList(bound.get(0).clientId, bound.get(1).clientId));

        // The printer is flagged disabled before the disabler is given it.
        kitchen.enabled = false;
        PrinterDisabler disabler = new PrinterDisabler(printers, menu, executor(), scheduler());
        disabler.setPrinter(kitchen);
        disabler.createTask().toBlocking().single();
        // Disabling clears the printer reference on the menu item, and the loop below expects
        // every stored binding for the printer to be off.
        assertNull(menu.items.get(0).printer);
        for (ItemPrinterBinding binding : printers.getBindings(kitchen.clientId).toBlocking().single()) {
            assertFalse(binding.enabled);
        }
    }

    @Test
    public void theLabelPrinterComesWithTheItemsBoundToIt() {
        Application app = RuntimeEnvironment.getApplication();
        PrinterDataStore printers = new PrinterDataStore(new GCacheImpl(app), new DatabaseModule(app, "1002", "").store, null);
        GridState menu = new GridState();
        menu.items = new ArrayList<>(Arrays.asList(item("tea", "Tea"), item("pho", "Pho")));
        Printer label = printer("Label", 1);
        printers.update(label).toBlocking().single();
        ItemPrinterBinding tea = new ItemPrinterBinding();
        tea.itemId = "tea";
        tea.printerId = label.clientId;
        tea.enabled = true;
        // Only tea is bound to the label printer, and pho stays unbound.
        printers.saveBindings(Arrays.asList(tea)).toBlocking().single();

        LabelPrinterUseCase useCase = new LabelPrinterUseCase(printers, new KitchenPrinterItemLoader(printers, menu, executor(), scheduler()), executor(), scheduler());
        // With bonding needed, the result must carry the bound item ids along with the printer.
        useCase.setNeedBonding(true);
        PrinterResult result = useCase.load().toBlocking().single();
        assertEquals(label.clientId, result.getPrinter().clientId);
        assertEquals(Arrays.asList("tea"), result.getClientIds());
    }

    private static BackgroundExecutor executor() {
        return ((OchaMobileApp) RuntimeEnvironment.getApplication()).getApplicationComponent().backgroundExecutor();
    }

    private static SchedulerProvider scheduler() {
        return ((OchaMobileApp) RuntimeEnvironment.getApplication()).getApplicationComponent().schedulerProvider();
    }

    /** The items are all on the staged menu, so the item store is not read. */
    private static DeliveryOrderRepository noOrders() {
        // A dynamic proxy whose every method throws an AssertionError naming the method, so any
        // call into the order repository fails the test.
        return (DeliveryOrderRepository) Proxy.newProxyInstance(KitchenPrinterBindingsTest.class.getClassLoader(),
                new Class<?>[] {DeliveryOrderRepository.class}, (proxy, method, args) -> {
                    throw new AssertionError(method.getName());
                });
    }

    private static Item item(String clientId, String name) {
        Item item = new Item();
        item.clientId = clientId;
        item.name = name;
        return item;
    }

    /**
     * Builds an enabled printer with the given name and purpose number and leaves clientId unset.
     */
    private static Printer printer(String name, int purpose) {
        Printer printer = new Printer();
        printer.name = name;
        printer.printerPurpose = purpose;
        printer.enabled = true;
        return printer;
    }
}
