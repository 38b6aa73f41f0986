/*
 * createTask builds a fresh CashDrawerSession and chains two repository calls on it,
 * setItemEnabled first and then isItemAvailable. A failure of the second call becomes false, so
 * the chain still completes. Whatever the two calls return, the subscriber receives the session
 * object built here. subscribe and stop hand off to the RxTask base through executeWith and
 * cancel2.
 */
package session;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;

import app.order2.UserSession;
import app.task.RxTask;
import cashier.CashDrawerSession;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import repository.ItemRepository;

import java.math.BigDecimal;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Starts a cash drawer session with the starting cash that the caller set: a new opened session
 * is stored and sent to the server through the drawer store, then handed to the subscriber.
 */
public class SessionDelegate extends RxTask<CashDrawerSession> {
    private final ItemRepository sessionRepository;
    /**
     * Defaults to zero, so a session started without setStartCash records a starting cash of "0".
     */
    private BigDecimal startCash = BigDecimal.ZERO;

    public SessionDelegate(ItemRepository sessionRepository, BackgroundExecutor executor,
                           SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.sessionRepository = sessionRepository;
    }

    /**
     * createTask reads this value when it runs, and a null makes it fail at toPlainString.
     */
    public void setStartCash(BigDecimal startCash) {
        this.startCash = startCash;
    }

    public void subscribe(Subscriber<CashDrawerSession> subscriber) {
        executeWith(subscriber);
    }

    public void stop() {
        cancel2();
    }

    @Override
    protected Observable<CashDrawerSession> createTask() {
        final CashDrawerSession session = new CashDrawerSession();
        // The value is in epoch seconds, so 1700000000123 ms becomes 1700000000, and the three
        // times below share it.
        long now = System.currentTimeMillis() / 1000;
        session.clientId = UserSession.generateClientId();
        session.enabled = true;
        session.addTime = now;
        session.updTime = now;
        session.startime = now;
        session.status = CashSessionStatus.CASH_DRAWER_OPENED.id;
        session.startUserId = UserSession.getUserId();
        // Written as plain text, so a value such as 1E+3 is stored as 1000.
        session.startCash = startCash.toPlainString();
        session.flows = new ArrayList<>();
        return sessionRepository.setItemEnabled(session, true)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean saved) {
                        // Only this step's error is swallowed, and an error from setItemEnabled
                        // still reaches the subscriber.
                        return sessionRepository.isItemAvailable(session)
                                .onErrorReturn(new Func1<Throwable, Boolean>() {
                                    @Override
                                    public Boolean call(Throwable throwable) {
                                        // Offline: the session stays stored and opened here.
                                        return false;
                                    }
                                });
                    }
                })
                .map(new Func1<Boolean, CashDrawerSession>() {
                    @Override
                    public CashDrawerSession call(Boolean uploaded) {
                        // The booleans from both steps are dropped, so the subscriber can't tell
                        // whether the upload succeeded.
                        return session;
                    }
                });
    }
}
