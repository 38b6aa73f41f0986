/*
 * Immutable carrier of a kitchen ticket, filled once through the constructor and serialized by
 * Gson under the snake_case names on its fields. The host turns it into a PrinterJob with
 * getPrintData. That method copies the id, the cart, the sections as a cart diff, the target
 * printers, the reprint flag and a positive print time. The preview and void flags, failed
 * printers and remark travel with the ticket but are not read by that method.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.util.List;

import app.printing2.PrinterJob;

/**
 * A kitchen ticket as it travels between a waiter and the host: the cart, what changed, the
 * printers it goes to and, in the host's list of failed tickets, the printers that failed it.
 */
public class PrintJob {
    @SerializedName("unique_id")
    private final String uniqueId;

    @SerializedName("cart_pack")
    private final CartInfo cartPack;

    @SerializedName("sections")
    private final PrintSections sections;

    @SerializedName("target_printers")
    private final List<Printer> targetPrinters;

    @SerializedName("reprint")
    private final boolean reprint;

    @SerializedName("preview")
    private final boolean preview;

    @SerializedName("void")
    private final boolean voided;

    @SerializedName("failed_printers")
    private final List<String> printerInfo;

    @SerializedName("print_time")
    private final long printTime;

    @SerializedName("remark")
    private final String remark;

    public PrintJob(String uniqueId, CartInfo cartPack, PrintSections sections, List<Printer> targetPrinters,
                    boolean reprint, boolean preview, boolean voided, List<String> printerInfo, long printTime, String remark) {
        this.uniqueId = uniqueId;
        this.cartPack = cartPack;
        this.sections = sections;
        this.targetPrinters = targetPrinters;
        this.reprint = reprint;
        this.preview = preview;
        this.voided = voided;
        this.printerInfo = printerInfo;
        this.printTime = printTime;
        this.remark = remark;
    }

    public CartInfo getCartPack() {
        return cartPack;
    }

    /** The printer job the host queues for this ticket. */
    public PrinterJob getPrintData() {
        PrinterJob job = new PrinterJob();
        job.label = uniqueId;
        // A ticket without a cart pack yields a job with a null cart instead of failing.
        job.cart = cartPack == null ? null : cartPack.cart;
        // Null sections likewise give null cart rules; otherwise each call builds a fresh
        // CartDiff.
        job.cartRules = sections == null ? null : sections.toCartDiff();
        job.items = targetPrinters;
        job.reprint = reprint;
        // A print time of 0 or less leaves createdAt at whatever value PrinterJob itself sets.
        if (printTime > 0) {
            job.createdAt = printTime;
        }
        return job;
    }
}
