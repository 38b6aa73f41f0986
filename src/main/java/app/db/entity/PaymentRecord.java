/*
 * Plain payment record with no logic. One constructor sets all ten fields in declaration order,
 * and the other leaves them at their defaults. Every field except tipIncluded has a getter and a
 * setter; tipIncluded has only a getter.
 */
package app.db.entity;

public class PaymentRecord {
    private String paymentId;
    /**
     * Amounts are longs, and this class fixes no unit or scale for them.
     */
    private long amountPaid;
    private String method;
    private String reference;
    private boolean refunded;
    private boolean cleared;
    private long paidAt;
    private long changeDue;
    private String cardNo;
    /**
     * Package-private, so classes in this package can read or change it directly as well as
     * through isTipIncluded. It has no setter.
     */
    boolean tipIncluded;
    public PaymentRecord(String paymentId, long amountPaid, String method, String reference, boolean refunded, boolean cleared, long paidAt, long changeDue, String cardNo, boolean tipIncluded) {
        this.paymentId = paymentId;
        this.amountPaid = amountPaid;
        this.method = method;
        this.reference = reference;
        this.refunded = refunded;
        this.cleared = cleared;
        this.paidAt = paidAt;
        this.changeDue = changeDue;
        this.cardNo = cardNo;
        this.tipIncluded = tipIncluded;
    }

    public PaymentRecord() {

    }
    public long getChangeDue() {
        return changeDue;

    }

    public String getCardNo() {
        return cardNo;

    }

    public String getPaymentId() {
        return paymentId;

    }

    public boolean isTipIncluded() {
        return tipIncluded;

    }

    public boolean isCleared() {
        return cleared;

    }

    public boolean isRefunded() {
        return refunded;

    }

    public String getReference() {
        return reference;

    }

    public long getAmountPaid() {
        return amountPaid;

    }

    public String getMethod() {
        return method;

    }

    public long getPaidAt() {
        return paidAt;

    }

    public void setChangeDue(long changeDue) {
        this.changeDue=changeDue;

    }

    public void setCardNo(String cardNo) {
        this.cardNo=cardNo;

    }

    public void setPaymentId(String paymentId) {
        this.paymentId=paymentId;

    }

    public void setCleared(boolean cleared) {
        this.cleared=cleared;

    }

    public void setRefunded(boolean refunded) {
        this.refunded=refunded;

    }

    public void setReference(String reference) {
        this.reference=reference;

    }

    public void setAmountPaid(long amountPaid) {
        this.amountPaid=amountPaid;

    }

    public void setMethod(String method) {
        this.method=method;

    }

    public void setPaidAt(long paidAt) {
        this.paidAt=paidAt;

    }
}
