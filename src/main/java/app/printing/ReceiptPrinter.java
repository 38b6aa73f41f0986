package app.printing;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartModifier;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.print.PrintContext;
import app.print.PrintSettings;
import app.printing2.PrinterJob;
import cartdiff.CartDiff;

/**
 * Renders bills and kitchen tickets as the bytes a receipt printer takes: ESC/POS text (initialise,
 * bold headings, feed and cut) or, for a printer that takes no ESC/POS commands, the plain text
 * lines alone. A bill on 58 mm paper holds 32 characters a line, else 48, as do kitchen tickets
 * (a kitchen printer keeps no paper width).
 */
public final class ReceiptPrinter {
    private static final byte[] INIT = {0x1B, 0x40};
    private static final byte[] BOLD_ON = {0x1B, 0x45, 1};
    private static final byte[] BOLD_OFF = {0x1B, 0x45, 0};
    private static final byte[] FEED_AND_CUT = {0x1B, 0x64, 4, 0x1D, 0x56, 1};

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final boolean escPos;
    private final int columns;

    private ReceiptPrinter(boolean escPos, boolean compact) {
        this.escPos = escPos;
        this.columns = compact ? 32 : 48;
        command(INIT);
    }

    /** The bill of the checked-out cart: shop, lines, total and footers, once per copy. */
    public static InputStream renderBill(PrintContext bill) {
        PrintSettings settings = bill.printSettings == null ? new PrintSettings() : bill.printSettings;
        ReceiptPrinter receipt = new ReceiptPrinter(true, settings.isCompactMode());
        for (int copy = 0; copy < Math.max(1, settings.getCopies()); copy++) {
            if (bill.printer != null) {
                receipt.heading(bill.printer.name);
            }
            Cart cart = bill.cartSnapshot;
            if (cart != null) {
                if (cart.name != null && !cart.name.isEmpty()) {
                    receipt.line(cart.name);
                }
                receipt.rule();
                for (CartItem item : cart.items) {
                    if (item.enabled) {
                        receipt.item(item, settings.isModifierOnSeparateLine(),
                                item.getUnitPrice().multiply(BigDecimal.valueOf(item.quantity)));
                    }
                }
                receipt.rule();
            }
            BigDecimal total = bill.orderSnapshot != null && bill.orderSnapshot.moneyPayable != null
                    ? bill.orderSnapshot.moneyPayable : cart != null ? cart.totalPrice : null;
            if (total != null) {
                receipt.bold(true);
                receipt.columns("TOTAL", total.toPlainString());
                receipt.bold(false);
            }
            receipt.optional(bill.tableLabel);
            receipt.optional(bill.receiptFooter);
            receipt.end(settings.isCutPaper());
        }
        return receipt.stream();
    }

    /** One ticket with every line of the job that this printer makes. */
    public static InputStream renderKitchenTicket(PrinterJob job, Printer printer, boolean isESCPOS) {
        ReceiptPrinter ticket = new ReceiptPrinter(isESCPOS, false);
        ticket.ticketHeader(job);
        for (Section section : sections(job, printer)) {
            ticket.section(section);
        }
        ticket.end(true);
        return ticket.stream();
    }

    /** The job's lines for this printer on one ticket, as the one stream of a list. */
    public static List<InputStream> renderKitchenTicketList(PrinterJob job, Printer printer, boolean isESCPOS) {
        return Collections.singletonList(renderKitchenTicket(job, printer, isESCPOS));
    }

    /** One ticket for each line of the job that this printer makes. */
    public static List<InputStream> renderKitchenTickets(PrinterJob job, Printer printer, boolean isESCPOS) {
        List<InputStream> tickets = new ArrayList<>();
        for (Section section : sections(job, printer)) {
            for (CartItem item : section.items) {
                ReceiptPrinter ticket = new ReceiptPrinter(isESCPOS, false);
                ticket.ticketHeader(job);
                ticket.section(new Section(section.title, Collections.singletonList(item)));
                ticket.end(true);
                tickets.add(ticket.stream());
            }
        }
        return tickets;
    }

    /** A titled group of ticket lines: the items added, or those taken back. */
    private static final class Section {
        final String title;
        final List<CartItem> items;

        Section(String title, List<CartItem> items) {
            this.title = title;
            this.items = items;
        }
    }

    /**
     * The job's changes that this printer makes: added items, and once the cart was printed, the
     * deleted and returned ones; a job without changes prints the cart's enabled items.
     */
    private static List<Section> sections(PrinterJob job, Printer printer) {
        List<Section> sections = new ArrayList<>();
        CartDiff diff = job.cartRules;
        if (diff != null && diff.hasChanges(job.printed)) {
            addSection(sections, null, diff.addedItems, job, printer);
            if (job.printed) {
                addSection(sections, "CANCEL", diff.deletedItems, job, printer);
                addSection(sections, "RETURN", diff.returnedItems, job, printer);
            }
        } else if (job.cart != null) {
            List<CartItem> enabled = new ArrayList<>();
            for (CartItem item : job.cart.items) {
                if (item.enabled) {
                    enabled.add(item);
                }
            }
            addSection(sections, null, enabled, job, printer);
        }
        return sections;
    }

    private static void addSection(List<Section> sections, String title, List<CartItem> items, PrinterJob job, Printer printer) {
        List<CartItem> allowed = new ArrayList<>();
        if (items != null) {
            for (CartItem item : items) {
                if (job.isItemAllowed(item.itemId, printer)) {
                    allowed.add(item);
                }
            }
        }
        if (!allowed.isEmpty()) {
            sections.add(new Section(title, allowed));
        }
    }

    private void ticketHeader(PrinterJob job) {
        if (job.cart != null) {
            heading(job.cart.name != null && !job.cart.name.isEmpty() ? job.cart.name
                    : job.cart.tableNumber > 0 ? "#" + job.cart.tableNumber : null);
        }
        if (job.reprint) {
            line("REPRINT");
        }
        line(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date(job.createdAt)));
        rule();
    }

    private void section(Section section) {
        if (section.title != null) {
            heading(section.title);
        }
        for (CartItem item : section.items) {
            item(item, true, null);
        }
    }

    /** "2 x Latte (Large)", its modifiers and note, and its amount at the right when given. */
    private void item(CartItem item, boolean modifiersOnSeparateLines, BigDecimal amount) {
        StringBuilder name = new StringBuilder(item.quantity + " x " + item.itemName);
        if (item.priceName != null && !item.priceName.isEmpty()) {
            name.append(" (").append(item.priceName).append(')');
        }
        List<String> modifiers = new ArrayList<>();
        if (item.modifierOptionList != null) {
            for (CartModifier modifier : item.modifierOptionList) {
                if (modifier.enabled) {
                    modifiers.add(modifier.modQuantity > 1 ? modifier.modQuantity + " x " + modifier.modOptionName : modifier.modOptionName);
                }
            }
        }
        if (!modifiersOnSeparateLines && !modifiers.isEmpty()) {
            name.append(", ").append(String.join(", ", modifiers));
        }
        if (amount != null) {
            columns(name.toString(), amount.toPlainString());
        } else {
            bold(true);
            line(name.toString());
            bold(false);
        }
        if (modifiersOnSeparateLines) {
            for (String modifier : modifiers) {
                line("  + " + modifier);
            }
        }
        if (item.note != null && !item.note.isEmpty()) {
            line("  * " + item.note);
        }
    }

    private void heading(String text) {
        if (text != null) {
            bold(true);
            line(text);
            bold(false);
        }
    }

    private void optional(String text) {
        if (text != null && !text.isEmpty()) {
            line(text);
        }
    }

    /** Text at the left and right of one line; a left text too long goes on a line of its own. */
    private void columns(String left, String right) {
        int gap = columns - left.length() - right.length();
        if (gap < 1) {
            line(left);
            gap = columns - right.length();
            left = "";
        }
        line(left + " ".repeat(Math.max(1, gap)) + right);
    }

    private void rule() {
        line("-".repeat(columns));
    }

    private void line(String text) {
        byte[] bytes = (text + "\n").getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    private void bold(boolean on) {
        command(on ? BOLD_ON : BOLD_OFF);
    }

    private void end(boolean cut) {
        if (cut) {
            command(FEED_AND_CUT);
        } else {
            line("\n\n\n");
        }
    }

    private void command(byte[] command) {
        if (escPos) {
            out.write(command, 0, command.length);
        }
    }

    private InputStream stream() {
        return new ByteArrayInputStream(out.toByteArray());
    }
}
