/*
 * Plain printer ticket record. The no-argument constructor leaves every field at null, 0 or false,
 * and the eight-argument one assigns each field in declaration order. Every field has one getter
 * and one setter with no checks, so copies may be set to zero or a negative number, and cancelled
 * and reprinted can both be true.
 */
package app.db.entity;

public class PrinterTicket {

        private String ticketCode;
        private long printedAt;
        private long createdAt;
        private boolean reprinted;
        private String printerName;
        private String printerId;
        /**
         * Stored as given: nothing here clamps or validates it.
         */
        private int copies;
        private boolean cancelled;
        public PrinterTicket() {

        }
        public PrinterTicket(String ticketCode, long printedAt, long createdAt, boolean reprinted, String printerName, String printerId, int copies, boolean cancelled) {
            this.ticketCode = ticketCode;
            this.printedAt = printedAt;
            this.createdAt = createdAt;
            this.reprinted = reprinted;
            this.printerName = printerName;
            this.printerId = printerId;
            this.copies = copies;
            this.cancelled = cancelled;
        }
        public long getPrintedAt() {
            return printedAt;

        }

        public boolean isReprinted() {
            return reprinted;

        }

        public String getTicketCode() {
            return ticketCode;

        }


        public String getPrinterName() {
            return printerName;

        }

        public boolean isCancelled() {
            return cancelled;

        }

        public int getCopies() {
            return copies;

        }

        public String getPrinterId() {
            return printerId;

        }

        public long getCreatedAt() {
            return createdAt;

        }

        public void setPrintedAt(long printedAt) {
            this.printedAt=printedAt;

        }

        public void setReprinted(boolean reprinted) {
            this.reprinted=reprinted;

        }

        public void setTicketCode(String ticketCode) {
            this.ticketCode=ticketCode;

        }

        public void setPrinterName(String printerName) {
            this.printerName=printerName;

        }

        public void setCancelled(boolean cancelled) {
            this.cancelled=cancelled;

        }

        public void setCopies(int copies) {
            this.copies=copies;

        }

        public void setPrinterId(String printerId) {
            this.printerId=printerId;

        }

        public void setCreatedAt(long createdAt) {
            this.createdAt=createdAt;

        }
    }
