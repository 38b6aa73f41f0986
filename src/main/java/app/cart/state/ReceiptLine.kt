/*
 * Builds the text and amounts for one printed receipt line from a PricedOrderItem and the print
 * settings. An empty item name falls back to a localized custom-amount label. Weight items show
 * their weight and unit as the quantity text. With modifiers on separate lines, totals use only
 * the base price, and the name gains the price name and, optionally, the unit price. Otherwise
 * totals include modifiers, and the name lists the price name, weight and modifiers grouped by
 * set, followed by the unit price on a new line.
 */
package app.cart.state

import android.text.TextUtils
import app.print.PrintSettings
import app.util.AppUtils
import app.util.MoneyFormatter
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ocha.mobile.vn.R

import java.math.BigDecimal

class ReceiptLine constructor(orderItemEx: PricedOrderItem, paperData: PrintSettings) {
    var name: String
        private set

    var quantityText: String
        private set

    var quantity = 1
        private set

    var unitPriceTotal = BigDecimal.ZERO
        private set
    var lineTotal = BigDecimal.ZERO
        private set

    init {
        val isModifierOnSeparateLine = paperData.isModifierOnSeparateLine
        val orderItem = orderItemEx.item
        this.name = orderItem.itemName
        if (TextUtils.isEmpty(name)) {
            this.name =
                OchaMobileApp.get().langContext.getString(R.string.oc_label_custom_amount)
        }
        quantity = orderItemEx.quantity
        var weightedUnitName = ""
        if (orderItem.isWeightItem) {
            weightedUnitName = "" + AppUtils.formatDecimalTrimmed(orderItemEx.weight) + (orderItem.unitName ?: "")
            // A joined weight and unit of six characters or fewer is used as is; anything longer
            // is rebuilt with a space between number and unit. For non-weight items
            // weightedUnitName stays empty, so no weight text is added to the name later.
            this.quantityText = if (weightedUnitName.length <= 6) {
                weightedUnitName
            } else {
                AppUtils.formatDecimalTrimmed(orderItemEx.weight) + " " + (orderItem.unitName ?: "")
            }
        } else {
            this.quantityText = quantity.toString()
        }
        // Without itemPrice, both totals stay zero and the name is not extended. Without
        // unitPrice, the totals stay zero but the name is still built.
        if (orderItem.itemPrice != null) {
            if (orderItem.itemPrice.unitPrice != null) {
                // Modifier prices are left out here: lineTotal is unit price times weight times
                // quantity, so 20.00 at quantity 3 gives 60.00.
                if (isModifierOnSeparateLine) {
                    unitPriceTotal = unitPriceTotal.add(orderItem.itemPrice.unitPrice)
                    lineTotal = orderItem.itemPrice.unitPrice
                        .multiply(orderItemEx.weightOrOne)
                        .multiply(BigDecimal(quantity))
                } else {
                    unitPriceTotal = unitPriceTotal.add(orderItemEx.unitPriceWithModifier)
                    lineTotal = orderItemEx.totalPrice
                }
            }

            val builder = StringBuilder(name)
            if (isModifierOnSeparateLine) {
                val priceNameBuilder = StringBuilder()
                if (!TextUtils.isEmpty(orderItem.itemPrice.priceName)) {
                    priceNameBuilder.append(" (").append(orderItem.itemPrice.priceName)
                }

                // With a price name "Large" this yields " (Large - price)"; without one it yields
                // " (price)".
                if (paperData.isCompactMode && paperData.isPrintUnitPrice) {
                    val hasPrefix = priceNameBuilder.length > 0
                    if (hasPrefix) {
                        priceNameBuilder.append(" - ")
                    } else {
                        priceNameBuilder.append(" (")
                    }
                    priceNameBuilder.append(MoneyFormatter.formatDecimal(unitPriceTotal)).append(")")
                } else {
                    // Closes the parenthesis only if a price name opened it.
                    val hasPrefix = priceNameBuilder.length > 0
                    if (hasPrefix) {
                        priceNameBuilder.append(")")
                    }
                }
                builder.append(priceNameBuilder)
            } else {
                val modifiers = orderItem.modOptionList
                val hasModifier = modifiers != null && !modifiers.isEmpty()
                // When modifiers follow, the parenthesis opened here stays open and is closed
                // after the modifier list.
                if (!TextUtils.isEmpty(orderItem.itemPrice.priceName)) {
                    builder.append("(").append(orderItem.itemPrice.priceName)
                    builder.append(" ").append(weightedUnitName)
                    if (!hasModifier) {
                        builder.append(")")
                    }
                } else if (!TextUtils.isEmpty(weightedUnitName)) {
                    builder.append("(").append(weightedUnitName).append(")")
                }

                if (hasModifier) {
                    // Groups options by set name in first-seen order, joining options of the same
                    // set with "+" and adding " xN" when the option quantity times the multiplier
                    // exceeds 1, e.g. ", Size: L, Topping: Egg x2".
                    val modifierMap = LinkedHashMap<String, String>()
                    for (option in modifiers!!) {
                        var value = modifierMap[option.modSetName]
                        if (value == null) {
                            value = ""
                        }
                        if (TextUtils.isEmpty(value)) {
                            value = option.modOptionName
                        } else {
                            value += "+" + option.modOptionName
                        }
                        val quantity = option.modQuantity * orderItemEx.multiplier
                        if (quantity > 1) {
                            value += " x$quantity"
                        }
                        modifierMap[option.modSetName] = value
                    }

                    val entrySet = modifierMap.entries
                    for ((key, value) in entrySet) {
                        builder.append(", ").append(key).append(": ").append(value)
                    }
                    if (!TextUtils.isEmpty(orderItem.itemPrice.priceName)) {
                        builder.append(")")
                    }
                }

                if ("vietnam" == "vietnam") {
                    // The unit price, including modifiers, goes on its own line under the name.
                    builder.append("\n").append(MoneyFormatter.formatDecimal(unitPriceTotal))
                }
            }
            this.name = builder.toString()
        }
    }
}
