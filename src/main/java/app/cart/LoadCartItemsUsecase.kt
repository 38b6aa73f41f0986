/*
 * Recomputes the per-item surcharge list each time the tax settings or the staging cart emits,
 * using the latest value of each. For every update it converts the staging cart, totals each line,
 * and turns fixed-value discounts into fractions of the cart total. It then runs discounts,
 * included taxes and, for dine-in carts only, dine-in charges on the same totals map. Finally it
 * builds surcharges with the cart's extra fees and sorts them by sortKey.
 */
package app.cart

import com.ixtefen.android.ocha.domain.interactor.cart.model.Discount
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType
import app.event.EventBus
import executor.BackgroundExecutor
import executor.SchedulerProvider
import money.MoneyMath
import rx.Observable
import app.task.ConfiguredTask
import tax.Surcharge
import tax.TaxConfig
import tax.TaxUtil
import app.vat.TaxSettingLoader
import java.math.BigDecimal

public class LoadCartItemsUsecase protected constructor(
    eventBus: EventBus?,
    batchExecutor: BackgroundExecutor?,
    postExecutionThread: SchedulerProvider?,
    private val loadTaxInfoAndSettingTask: TaxSettingLoader,
    private val loadStagingCartUsecase: CartItemWatchUsecase
) : ConfiguredTask<List<Surcharge>>(eventBus, batchExecutor, postExecutionThread) {
    /**
     * Nothing is emitted until both sources have emitted at least once. Only the first element of
     * the tax pair, the TaxConfig, is used.
     */
    override fun createTask(): Observable<List<Surcharge>> {
        return Observable.combineLatest(
            loadTaxInfoAndSettingTask.loadTaxAndSettings(), this.loadStagingCartUsecase.createTask()
        ) { taxInfo, stagingCart -> buildSortedItems(stagingCart, taxInfo.first) }
    }

    private fun buildSortedItems(
        stagingCart: StagingCart,
        taxInfo: TaxConfig
    ): List<Surcharge> {
        return calculateItems(stagingCart, taxInfo).sortedBy { it.sortKey }
    }

    private fun calculateItems(
        stagingCart: StagingCart,
        taxConfig: TaxConfig
    ): List<Surcharge> {
        val cart = TaxUtil.toCart(stagingCart)
        val itemTotals = TaxUtil.calculateItemTotals(cart.items)
        // Cart total is the sum of the line totals. It is the denominator for the fixed-discount
        // shares below.
        var totalPrice = BigDecimal.ZERO
        for (lineTotal in itemTotals.values) {
            totalPrice = MoneyMath.add(totalPrice, lineTotal)
        }

        // Share of each fixed-value discount in the cart total
        val fixedDiscountPercentages: MutableMap<String, BigDecimal> = HashMap()
        // This guard prevents dividing by zero. When the total is zero or negative, no fixed
        // discount gets a share and the map stays empty. Example: a fixed discount of 20 on a 200
        // total is stored as 0.1, subject to MoneyMath.divide rounding.
        if (totalPrice.compareTo(BigDecimal.ZERO) > 0) {
            val fixedDiscounts: MutableList<Discount> = ArrayList()
            for (discount in cart.discounts) {
                if (discount.discountType == DiscountType.DISCOUNT_FIXED_VALUE.id) {
                    fixedDiscounts.add(discount)
                }
            }
            for (discount in fixedDiscounts) {
                fixedDiscountPercentages[discount.clientId] =
                    MoneyMath.divide(discount.value, totalPrice)
            }
        }

        // These steps run in this order on the same itemTotals map: discounts first, then included
        // taxes, then dine-in charges.
        TaxUtil.applyDiscounts(
            cart.items,
            itemTotals,
            cart.priceDiscountUsageList,
            fixedDiscountPercentages,
            cart.discounts
        )
        TaxUtil.applyIncludedTaxes(itemTotals, taxConfig.taxes, taxConfig)

        // Dine-in charges apply only when the cart's dine type equals the DINE_IN id.
        if (stagingCart.dineType == DineType.DINE_IN.id) {
            TaxUtil.applyDineInCharges(itemTotals, taxConfig)
        }

        return TaxUtil.buildSurcharges(itemTotals, stagingCart.getExtraFees())
    }
}
