/*
 * Plain order record with getters and setters and no logic. The twelve-argument constructor fills
 * the core columns, and clientData, pricingMode, active and itemSpecific stay null, 0 or false
 * until their setters run. The no-argument constructor leaves every field at its default.
 */
package app.db.entity;

public class OrderRecord {
    private String orderId;
    private long createdAt;
    private String customerName;
    private String note;
    private int status;
    private boolean paid;
    private long amount;
    private long updatedAt;
    private boolean voided;
    private String receiptNo;
    private int queueNo;
    private String clientData;
    private int pricingMode;
    private boolean active;
    private boolean itemSpecific;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or set it
     * without the accessors.
     */
    boolean printed;
    public OrderRecord() {

    }
    /**
     * Arguments follow the field order up to queueNo, and printed comes last. The four later
     * fields are not parameters.
     */
    public OrderRecord(String orderId, long createdAt, String customerName, String note, int status, boolean paid, long amount, long updatedAt, boolean voided, String receiptNo, int queueNo, boolean printed) {
        this.orderId = orderId;
        this.createdAt = createdAt;
        this.customerName = customerName;
        this.note = note;
        this.status = status;
        this.paid = paid;
        this.amount = amount;
        this.updatedAt = updatedAt;
        this.voided = voided;
        this.receiptNo = receiptNo;
        this.queueNo = queueNo;
        this.printed = printed;
    }

    public long getAmount() {
        return amount;

    }

    public String getReceiptNo() {
        return receiptNo;

    }

    public String getOrderId() {
        return orderId;

    }

    public boolean isPrinted() {
        return printed;

    }

    public boolean isVoided() {
        return voided;

    }

    public boolean isPaid() {
        return paid;

    }

    public String getCustomerName() {
        return customerName;

    }

    public String getNote() {
        return note;

    }

    public int getStatus() {
        return status;

    }

    public long getCreatedAt() {
        return createdAt;

    }

    public int getQueueNo() {
        return queueNo;

    }

    public long getUpdatedAt() {
        return updatedAt;

    }

    public void setAmount(long amount) {
        this.amount=amount;

    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo=receiptNo;

    }

    public void setOrderId(String orderId) {
        this.orderId=orderId;

    }

    public void setPrinted(boolean printed) {
        this.printed=printed;

    }

    public void setVoided(boolean voided) {
        this.voided=voided;

    }

    public void setPaid(boolean paid) {
        this.paid=paid;

    }

    public void setCustomerName(String customerName) {
        this.customerName=customerName;

    }

    public void setNote(String note) {
        this.note=note;

    }

    public void setStatus(int status) {
        this.status=status;

    }

    public void setCreatedAt(long createdAt) {
        this.createdAt=createdAt;

    }

    public void setQueueNo(int queueNo) {
        this.queueNo=queueNo;

    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt=updatedAt;

    }

    /**
     * The columns from here on can be set only through these setters, since neither constructor
     * assigns them.
     */
    public String getClientData() {
        return clientData;
    }

    public void setClientData(String clientData) {
        this.clientData = clientData;
    }

    public int getPricingMode() {
        return pricingMode;
    }

    public void setPricingMode(int pricingMode) {
        this.pricingMode = pricingMode;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isItemSpecific() {
        return itemSpecific;
    }

    public void setItemSpecific(boolean itemSpecific) {
        this.itemSpecific = itemSpecific;
    }
}
