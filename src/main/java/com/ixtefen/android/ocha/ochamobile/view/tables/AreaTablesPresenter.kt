/*
 * Loads three kinds of data for the table screens (the enabled areas, the tables of one area, and
 * the carts grouped by key) and passes each result to the view. Each load is started on a task
 * field and given an rx Subscriber. onNext sends the result to a matching view method, onError
 * sends the exception to showException, and onCompleted does nothing.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import area.AreaItem
import logging.Logger2
import table.Area
import app.presenter.view
import java.util.ArrayList
import java.util.HashMap

class AreaTablesPresenter(viewArea: TableBillsView) :
    TablePresenter<TableBillsView>(viewArea) {

    fun loadAreas() {
        // The flag is set to true on every call, before the subscriber is attached to the task.
        mLoadTableAreaTask.needNotify = true
        mLoadTableAreaTask.executeWith(object : rx.Subscriber<List<Area?>?>() {
            override fun onCompleted() { // do noting
            }

            override fun onError(e: Throwable) {
                getView()?.showException(e)
            }

            override fun onNext(areas: List<Area?>?) {
                // A null or empty list still reaches showBills as an empty list. Null entries and
                // disabled areas are dropped, so [enabled A, null, disabled B] becomes one
                // AreaItem.
                val areaList: MutableList<AreaItem> = ArrayList()
                if (!areas.isNullOrEmpty()) {
                    for (area in areas) {
                        if (area != null && area.enabled) {
                            areaList.add(AreaItem(area))
                        }
                    }
                }
                getView()?.showBills(areaList)
            }
        })

    }

    fun loadTablesOfArea(selectedAreaId: String) {
        // cancel2 is called on the task before each new request for an area.
        mLoadTableTask.cancel2()
        mLoadTableTask.loadProduct(selectedAreaId, object : rx.Subscriber<Area>() {
            override fun onCompleted() { // do noting
            }

            override fun onError(e: Throwable) {
                getView()?.showException(e)
            }

            override fun onNext(area: Area?) {
                // Checks both the imported view property and the area. Nothing is shown if either
                // is null.
                if (view == null || area == null) {
                    return
                }
                getView()?.showTable(area)
            }
        })
    }

    fun loadCartList() {
        mLoadCartsTask.notifyCartReload(true, object : rx.Subscriber<HashMap<String, List<Cart>>>() {
            override fun onCompleted() {
                // do nothing
            }

            override fun onError(e: Throwable) {
                getView()?.showException(e)
            }

            override fun onNext(cartMap: HashMap<String, List<Cart>>) {
                // The logged number is the count of keys in the map, not the total number of
                // carts.
                Logger2.info("load cart list %d", cartMap.size)
                getView()?.showCartsByTable(cartMap)
            }
        })
    }

}
