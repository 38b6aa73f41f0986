/*
 * Adds an item to the cart, gated by an optional stock check. createTask pushes the configured
 * fields into the add-to-cart action and then loads the active cart's settings. Only when
 * inventory is enabled and the check is not skipped does it ask the stock-status task before
 * adding; a low or missing stock status ends the stream with an exception instead. Callers set
 * item and itemPrice before each run and can call reset to restore the other defaults.
 */
package app.cart

import app.discount.model.Discount
import app.item.model.Item
import app.item.model.ItemPrice
import app.net.config.ShopSettings
import app.task.RxTask
import app.cart5.CartStateStore
import com.ixtefen.android.ocha.domain.exception.LowStockException
import com.ixtefen.android.ocha.domain.exception.NoStockException
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartModifier
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus
import executor.BackgroundExecutor
import executor.SchedulerProvider
import java.math.BigDecimal
import java.util.ArrayList
import rx.Observable
import stock.CheckStockStatusTask

/**
 * skipStockCheck 用来跳过库存检查
 */
class AddItemWithStockCheckTask protected constructor(
    private val addItemToCartTask: AddItemCartAction,
    private val checkStockStatusTask: CheckStockStatusTask,
    private val settingDataStore: CartStateStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<Any>(batchExecutor, postExecutionThread) {
    /**
     * Read once per createTask call, so changing it after the observable is built has no effect on
     * that run.
     */
    var skipStockCheck: Boolean = false

    lateinit var item: Item

    lateinit var itemPrice: ItemPrice

    var options: List<Discount> = ArrayList()

    var modifiers: List<CartModifier>? = null

    var quantity: Int = 1

    var note: String = ""

    /**
     * Passed to the add action as the weight, and defaults to one.
     */
    var price: BigDecimal? = BigDecimal.ONE

    override fun createTask(): Observable<Any> {
        val skipCheck = skipStockCheck
        // The add action is configured eagerly here, when the observable is built rather than on
        // subscription; item and itemPrice must already be set or the lateinit access throws.
        addItemToCartTask
            .setItem(item)
            .setPrice(itemPrice)
            .setNote(note)
            .setItemList(options)
            .setQuantity(quantity)
            .setWeight(price)
            .setModifierOptions(modifiers)
            .enable()

        return settingDataStore.loadActiveCart()
            .flatMap { shopSettings -> checkInventoryAndAdd(skipCheck, shopSettings) }
    }

    private fun checkInventoryAndAdd(
        skipCheck: Boolean,
        shopSettings: ShopSettings?
    ): Observable<out Any?> {
        // Inventory counts as enabled only when the setting value is exactly "1"; null settings or
        // any other value add without a check.
        val enabled = "1".equals(
            shopSettings?.getShopSettingValue(ShopSettingField.INVENTORY_ENABLED)
        )
        return if (enabled) {
            if (!skipCheck) {
                checkStockStatusTask.setItem(item)
                return checkStockStatusTask.createTask()
                    .flatMap { stockStatus -> handleStockStatus(stockStatus) }
            } else {
                addItemToCartTask.createTask()
            }
        } else {
            addItemToCartTask.createTask()
        }
    }

    private fun handleStockStatus(status: StockStatus?): Observable<out Any> {
        // A throw inside the flatMap lambda becomes onError on the returned stream, so only ENOUGH
        // reaches the add action; null is treated the same as NO_STOCK.
        return when (status) {
            StockStatus.ENOUGH -> { // 库存足够继续添加
                addItemToCartTask.createTask()
            }
            StockStatus.LOW_STOCK      -> {
                throw LowStockException("low stock")
            }
            StockStatus.NO_STOCK -> {
                throw NoStockException("no stock")
            }
            null -> {
                throw NoStockException("no stock")
            }
        }
    }

    /**
     * 重置为默认的预设参数
     */
    fun reset() {
        // Leaves item, itemPrice and skipStockCheck untouched.
        note = ""
        options = ArrayList()
        quantity = 1
        price = BigDecimal.ONE
        modifiers = null
    }
}
