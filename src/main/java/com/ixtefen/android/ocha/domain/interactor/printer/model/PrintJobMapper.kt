/*
 * Turns a PrinterJob into a PrintJob. The job's content diff becomes PrintSections, and its cart
 * is wrapped in a new CartInfo. The other job fields pass straight through, together with the
 * optional printerInfo. Three private helpers turn the count, title and note pairs into LabelPair
 * values or null, and each has its own rule for keeping a pair.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo
import common.Pair
import app.printing2.PrinterJob

fun PrinterJob.buildPrintJob(printerInfo: List<String>? = null): PrintJob {
    val cartDiff = content
    val printSections = PrintSections(
        cartDiff.addedItems,
        cartDiff.changedItems,
        cartDiff.removedItems,
        toPair(cartDiff.countPair),
        toLabelPair(cartDiff.titlePair),
        toOptionalLabelPair(cartDiff.notePair)
    )

    // The cart is read into a local first because inside the apply block below the name cart
    // resolves to the CartInfo's own property, not the job's.
    val jobCart = cart
    val cartInfo = CartInfo().apply {
        cart = jobCart
        uuid = jobCart.uuid
        items = jobCart.items
        discounts = jobCart.discounts
        extraFees = jobCart.extraFees
    }

    return PrintJob(
        uniqueId,
        cartInfo,
        printSections,
        targetPrinters,
        isReprint,
        isPreview,
        isVoid,
        printerInfo,
        printTime,
        remark
    )
}

private fun toPair(pair: Pair<Int?, Int?>?): LabelPair? {
    val first = pair?.first
    val second = pair?.second
    // Both counts must be present and non-negative: (2, 5) becomes the labels "2" and "5", while
    // (2, -1) or (null, 5) gives null.
    return if (first != null && first >= 0 && second != null && second >= 0) {
        LabelPair(first.toString(), second.toString())
    } else {
        null
    }
}

private fun toLabelPair(pair: Pair<String?, String?>?): LabelPair? {
    val first  = pair?.first
    val second = pair?.second
    // Unlike the optional variant below, an empty string counts as missing here, so ("Table", "")
    // gives null.
    return if (first.isNullOrEmpty() || second.isNullOrEmpty()) {
        null
    } else LabelPair(first, second)
}

// Kept when at least one side is present, even if the other is null.
private fun toOptionalLabelPair(pair: Pair<String?, String?>?): LabelPair? {
    return if (pair != null && (pair.first != null || pair.second != null)) {
        LabelPair(pair.first, pair.second)
    } else {
        null
    }
}
