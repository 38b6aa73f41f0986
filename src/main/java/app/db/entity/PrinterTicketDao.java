/*
 * Binds PrinterTicket rows to the PRINTER_TICKET table through EntityDao, keyed by a String rather
 * than a Long, with Properties naming its eight columns for queries.
 */
package app.db.entity;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.CartItemPropertyList;

/**
 * DAO of PRINTER_TICKET rows (PrinterTicket).
 */
public class PrinterTicketDao extends EntityDao<PrinterTicket, String> {
    public static final String TABLENAME = "PRINTER_TICKET";

    public static class Properties {
        /**
         * The ticket code is the key: it is the only entry passing true, and its column keeps the
         * name TICKET_CODE instead of _id, in line with the String key type in the class
         * declaration.
         */
        public static final CartItemPropertyList TicketCode = new CartItemPropertyList(0, String.class, "ticketCode", true, "TICKET_CODE");
        public static final CartItemPropertyList PrintedAt = new CartItemPropertyList(1, Long.class, "printedAt", false, "PRINTED_AT");
        public static final CartItemPropertyList CreatedAt = new CartItemPropertyList(2, Long.class, "createdAt", false, "CREATED_AT");
        /**
         * Reprinted and Cancelled are separate Boolean columns, so setting one says nothing about
         * the other; Copies is the only Integer column.
         */
        public static final CartItemPropertyList Reprinted = new CartItemPropertyList(3, Boolean.class, "reprinted", false, "REPRINTED");
        public static final CartItemPropertyList PrinterName = new CartItemPropertyList(4, String.class, "printerName", false, "PRINTER_NAME");
        public static final CartItemPropertyList PrinterId = new CartItemPropertyList(5, String.class, "printerId", false, "PRINTER_ID");
        public static final CartItemPropertyList Copies = new CartItemPropertyList(6, Integer.class, "copies", false, "COPIES");
        public static final CartItemPropertyList Cancelled = new CartItemPropertyList(7, Boolean.class, "cancelled", false, "CANCELLED");
    }

    public PrinterTicketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
