/*
 * Presenter for a TableDataView's table screen. It loads the enabled areas, the tables of one
 * area, the saved carts grouped by area and the shop's open-bill setting, and it merges the open
 * cart into a target cart. Each public method hands an rx Subscriber to one injected task and
 * passes onNext results or onError throwables to the nullable view through ?. calls. Every
 * lateinit task must be assigned before any method or detach runs, or an
 * UninitializedPropertyAccessException is thrown. After a merge succeeds, the target cart is
 * loaded into staging and both merged carts are passed on for refresh.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables

import table.Area
import app.cart6.LoadCartsTask
import app.cart6.MergeCartTask
import app.cart6.MergeResult
import app.cart6.SavedCarts
import app.cart.CartListUsecase
import app.cart.LoadSavedCartTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ocha.mobile.vn.R
import app.config4.LoadSettingTask2
import area.AreaItem
import app.presenter.view
import app.presenter.BasePresenter
import rx.Subscriber
import app.net.config.OpenBillSetting
import app.net.config.ShopSettings
import app.cart.staging.LoadEnabledAreasTask
import app.cart.staging.ProductLoader
import app.printing.ToastUtil

class CartItemView(view: TableDataView) :
    BasePresenter<TableDataView?>(view) {
    lateinit var mLoadSavedCartToStagingCartTask: LoadSavedCartTask
    lateinit var mCreateOrUpdateCartWithServerTask: CartListUsecase
    lateinit var mLoadTableAreaTask: LoadEnabledAreasTask
    lateinit var mLoadTableTask: ProductLoader
    lateinit var mLoadCartsTask: LoadCartsTask
    lateinit var mLoadSettingTask: LoadSettingTask2
    /**
     * The last open-bill setting received by loadSettings. It stays null until that call's onNext
     * gets a non-null ShopSettings.
     */
    private var openBillSetting: OpenBillSetting? = null
    lateinit var mMergeBillTask: MergeCartTask
    /**
     * Calls super.detach first, then cancel2 on six of the tasks held here.
     */
    override fun detach() {
        super.detach()
        mLoadSavedCartToStagingCartTask.cancel2()
        mLoadCartsTask.cancel2()
        mLoadTableAreaTask.cancel2()
        mLoadTableTask.cancel2()
        mLoadSettingTask.cancel2()
        mMergeBillTask.cancel2()
    }

    fun loadEnabledAreas() {
        mLoadTableAreaTask.needNotify = true
        mLoadTableAreaTask.executeWith(object : Subscriber<List<Area?>?>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            // Keeps only the areas that are non-null and enabled, wrapping each one in an
            // AreaItem. For example, [A enabled, null, B disabled] yields one item. A null list,
            // an empty list or a list of only disabled areas still reaches showAreas, as an empty
            // list.
            override fun onNext(areas: List<Area?>?) {
                val areaItems = ArrayList<AreaItem?>()
                if (areas != null && !areas.isEmpty()) {
                    for (area in areas) {
                        if (area != null && area.enabled) {
                            areaItems.add(AreaItem(area))
                        }
                    }
                }
                view?.showAreas(areaItems)
            }
        })
    }

    fun loadArea(areaId: String) {
        // The one ProductLoader instance is reused for every area, so cancel2 is called on it
        // before the new request for areaId starts.
        mLoadTableTask.cancel2()
        mLoadTableTask.loadProduct(areaId, object : Subscriber<Area>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onNext(data: Area) {
                view?.showTableList(data)
            }
        })
    }

    fun mergeTables(targetCart: String) {
        // Only a false canProceed stops the merge. When view is null, the comparison null == false
        // is false, so the merge still starts.
        if (view?.canProceed() == false) return

        view?.showLoading()
        mMergeBillTask.setTargetCartId(targetCart)
        mMergeBillTask.executeWith(object : Subscriber<MergeResult?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.hideLoading()
                view?.showError(e)
            }

            override fun onNext(mergeResult: MergeResult?) {
                view?.hideLoading()
                // A null MergeResult counts as a failure. It shows the database error toast and
                // skips both the staging reload and the refresh.
                if (mergeResult == null) {
                    ToastUtil.showErrorToastRes(R.string.oc_error_database)
                    return
                }
                ToastUtil.showSuccessToastRes(R.string.oc_label_merge_success)
                // Loads the merge target into the staging cart with repeat-after-save turned on,
                // before the refresh starts.
                mLoadSavedCartToStagingCartTask.setSavedCartId(targetCart)
                mLoadSavedCartToStagingCartTask.setRepeatAfterSave(true)
                mLoadSavedCartToStagingCartTask.execute(true)
                // Collects whichever of currentCart and mergeTarget are non-null, in that order,
                // so refreshCarts can receive zero, one or two carts.
                val carts: MutableList<Cart> = ArrayList()
                if (mergeResult.currentCart != null) {
                    carts.add(mergeResult.currentCart!!)
                }
                if (mergeResult.mergeTarget != null) {
                    carts.add(mergeResult.mergeTarget!!)
                }
                mCreateOrUpdateCartWithServerTask.refreshCarts(carts)
                view?.showLoadingState()
            }
        })
    }

    fun loadSavedCarts() {
        mLoadCartsTask.executeWith(object : Subscriber<SavedCarts>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onNext(savedCarts: SavedCarts) {
                // Only the map field of SavedCarts reaches the view.
                view?.showCartsByArea(savedCarts.map)
            }
        })
    }

    fun loadSettings() {
        mLoadSettingTask.executeWith(object : Subscriber<ShopSettings?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onNext(setting: ShopSettings?) {
                // A null ShopSettings is ignored, so neither the stored openBillSetting nor the
                // view changes.
                if (setting != null) {
                    openBillSetting = setting.openBillSetting
                    view?.showTableStatus(setting.openBillSetting)
                }
            }
        })
    }
}
