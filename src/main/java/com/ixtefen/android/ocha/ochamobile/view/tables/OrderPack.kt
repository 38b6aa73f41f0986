/*
 * Presenter that loads the carts on one table and the shop's open-bill setting for a
 * TableMergeView. loadCartsOnTable writes the table and a client filter flag onto a shared
 * LoadTableCartsUsecase before executing it. Both loads send their results to showMergeCarts or
 * showTableStatus and their errors to showError. detach cancels both tasks after the parent's
 * detach.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables

import table.Table
import app.presenter.view
import app.cart.LoadTableCartsUsecase
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import app.config4.LoadSettingTask2
import rx.Subscriber
import app.net.config.ShopSettings

class OrderPack(view: TableMergeView) : TablePresenter<TableMergeView?>(view) {
    lateinit var mLoadCartListOnTableUsecase: LoadTableCartsUsecase
    lateinit var mLoadSettingTask: LoadSettingTask2

    /**
     * 加载台号单据
     *
     * @param tableData 台号
     */
    fun loadCartsOnTable(tableData: Table, clientOpt: Boolean = true) {
        // Both fields are written on every call. For example, a call with clientOpt = false
        // followed by a call that uses the default sets the filter back to true.
        mLoadCartListOnTableUsecase.tableData = tableData
        mLoadCartListOnTableUsecase.clientFilter = clientOpt
        mLoadCartListOnTableUsecase.executeWith(object : Subscriber<List<Cart>>() {
            override fun onCompleted() {
                // Nothing is implemented here.
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            // The list is passed unchanged, including when it is empty.
            override fun onNext(carts: List<Cart>) {
                view?.showMergeCarts(carts)
            }

        })
    }

    override fun detach() {
        super.detach()
        mLoadCartListOnTableUsecase.cancel2()
        mLoadSettingTask.cancel2()
    }

    fun loadTableStatus() {
        mLoadSettingTask.executeWith(object : Subscriber<ShopSettings?>() {
            override fun onCompleted() {
                // Nothing is implemented here.
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onNext(setting: ShopSettings?) {
                // A null ShopSettings leaves the view unchanged.
                if (setting != null && view != null) {
                    view?.showTableStatus(setting.openBillSetting)
                }
            }
        })
    }
}
