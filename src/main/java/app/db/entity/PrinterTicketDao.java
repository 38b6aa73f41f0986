package app.db.entity;

import app.db.entity.DaoSession;
import dao.EntityDao;
import org.greenrobot.greendao.internal.DaoConfig;
import query.DbProperty;

/**
 * DAO of PRINTER_TICKET rows (PrinterTicket).
 */
public class PrinterTicketDao extends EntityDao<PrinterTicket, String> {
    public static final String TABLENAME = "PRINTER_TICKET";

    public static class Properties {
        public static final DbProperty TicketCode = new DbProperty(0, String.class, "ticketCode", true, "TICKET_CODE");
        public static final DbProperty PrintedAt = new DbProperty(1, Long.class, "printedAt", false, "PRINTED_AT");
        public static final DbProperty CreatedAt = new DbProperty(2, Long.class, "createdAt", false, "CREATED_AT");
        public static final DbProperty Reprinted = new DbProperty(3, Boolean.class, "reprinted", false, "REPRINTED");
        public static final DbProperty PrinterName = new DbProperty(4, String.class, "printerName", false, "PRINTER_NAME");
        public static final DbProperty PrinterId = new DbProperty(5, String.class, "printerId", false, "PRINTER_ID");
        public static final DbProperty Copies = new DbProperty(6, Integer.class, "copies", false, "COPIES");
        public static final DbProperty Cancelled = new DbProperty(7, Boolean.class, "cancelled", false, "CANCELLED");
    }

    public PrinterTicketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
