/*
 * Keeps drawer state in volatile fields that a background RxJava subscription refreshes and
 * callers read from any thread. Monitoring starts in the constructor: the active-cart stream
 * (mapped to the drawer switch flag), the default drawer session, the shop's amount total and the
 * shop's count are merged with combineLatest. Each emission overwrites session, start cash, switch
 * and count together. Getters read those fields, and canOpenCashDrawer combines them with a role
 * permission check. restartMonitor tears down and rebuilds the subscription.
 */
package cashdrawer;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;

import app.order2.Logger3;
import app.order2.UserSession;
import app.net.config.ShopSettings;
import app.cart5.CartStateStore;
import app.scheduler.SchedulerProvider;
import cashier.CashDrawerSession;
import executor.BackgroundExecutor;
import permission.RolePermissionManager;
import repository.ItemRepository;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func4;

import java.math.BigDecimal;

/**
 * Keeps the cash drawer switch, the current drawer session and its starting cash up to date.
 */
public class CashDrawerManager {
    /**
     * Volatile because the monitor writes these on the scheduler thread while getters run on
     * caller threads.
     */
    private volatile boolean switchOn = false;
    private volatile CashDrawerSession session = null;
    private volatile BigDecimal startCash = BigDecimal.ZERO;
    private volatile long sessionTime = 0L;

    private Subscription subscription = null;
    private ItemRepository sessionRepository;
    private CartStateStore orderSource;
    private final BackgroundExecutor schedulerProvider;

    public CashDrawerManager(ItemRepository sessionRepository, CartStateStore orderSource,
                             BackgroundExecutor schedulerProvider) {
        this.sessionRepository = sessionRepository;
        this.orderSource = orderSource;
        this.schedulerProvider = schedulerProvider;
        startMonitor(sessionRepository);
    }

    private void startMonitor(ItemRepository sessionRepository) {
        Logger3.log(" CashDrawerManager start monitor... ");

        // Drops any earlier subscription first, so two monitors never race to write the same
        // fields.
        stopMonitor();

        final Scheduler scheduler = SchedulerProvider.newThreadScheduler(schedulerProvider);
        subscription = Observable.combineLatest(
                orderSource.observeActiveCart().map(new Func1<ShopSettings, Boolean>() {
                    @Override
                    public Boolean call(ShopSettings shopSettings) {
                        if (shopSettings == null) {
                            return false;
                        }
                        return shopSettings.isCashDrawerOpen();
                    }
                }).subscribeOn(scheduler).onBackpressureLatest(),
                sessionRepository.getDefaultItem().subscribeOn(scheduler).onBackpressureLatest(),
                sessionRepository.getAmountTotal(UserSession.getShopId()).subscribeOn(scheduler).onBackpressureLatest(),
                sessionRepository.countByShop(UserSession.getShopId()).subscribeOn(scheduler).onBackpressureLatest(),

                new Func4<Boolean, CashDrawerSession, BigDecimal, Long, String>() {
                    @Override
                    public String call(Boolean cashDrawerFlag,
                                    CashDrawerSession drawerSession, BigDecimal cashAmount, Long count) {
                        Logger3.log(" CashDrawerManager reset Switch->%s StartCash->%s Session->%s",
                                cashDrawerFlag, cashAmount, drawerSession);

                        session = drawerSession;

                        startCash = cashAmount;

                        // A null flag leaves the previous switch value in place.
                        if (cashDrawerFlag != null) {
                            switchOn = cashDrawerFlag;
                        }
                        sessionTime = count;

                        return "done";
                    }
                }).subscribeOn(scheduler).observeOn(scheduler).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Logger3.log(" CashDrawerManager begin to reset switch with: %s", s);
            }
        }, new Action1<Throwable>() {
            // An error is only logged; the subscription then ends and fields stay as they were
            // until restartMonitor.
            @Override
            public void call(Throwable throwable) {
                Logger3.log(" CashDrawerManager monitor error: %s", throwable);
            }
        });

        Logger3.log(" CashDrawerManager started monitor done! ");
    }

    public void stopMonitor() {
        Subscription s = this.subscription;
        if (s != null) {
            s.unsubscribe();
            this.subscription = null;
        }
    }

    public BigDecimal getStartCash() {
        return startCash;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public boolean isCashDrawerOpened() {
        // Copying the volatile field once makes the null check and the status read use the same
        // session.
        CashDrawerSession current = session;
        return current != null && current.status == CashSessionStatus.CASH_DRAWER_OPENED.id;
    }

    /**
     * All three must hold: e.g. switch on but a session already opened gives false.
     */
    public boolean canOpenCashDrawer() {
        return RolePermissionManager.hasPermission(UserAction.CHARGE) && isSwitchOn()
                && !isCashDrawerOpened();
    }

    public void restartMonitor() {
        startMonitor(sessionRepository);
    }
}
