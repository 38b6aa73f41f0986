/*
 * Wires a setting presenter to real load and update tasks over an app-setting store backed by the
 * cache, and runs both synchronously through a direct executor and the immediate scheduler. A
 * recording view collects each shown value. Loading and then turning the switch on must show false
 * then true and end with loading hidden. A fresh forced load must then read the saved true from
 * the store. The view throws on any error, so a failure in either task fails the test.
 */
package app.settings.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config4.LoadSettingTask;
import app.config4.UpdateSettingTask;
import app.datastore.AppSettingDataStoreImpl;
import app.eventbus.RxEventBus;
import app.net.config.FlagPair;
import cache.GCacheImpl;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class SettingPresenterTest {

    /** Records what the presenter shows. */
    static class ScreenView implements SettingView {
        /**
         * Holds the first value of each shown flag pair, in the order shown.
         */
        final List<Boolean> shown = new ArrayList<>();
        boolean loading;

        @Override public void showSetting(FlagPair setting) { shown.add(setting.first); }
        @Override public void showLoading() { loading = true; }
        @Override public void showLoadingWhite() { }
        @Override public void hideLoading() { loading = false; }
        @Override public void showError(Throwable e) { throw new AssertionError(e); }
        @Override public void showMessage(int messageId) { }
        @Override public boolean checkNetworkAvailable() { return true; }
    }

    @Test
    public void keepScreenOnIsShownAsStoredAndATurnedOnSwitchIsSavedAndShownAgain() {
        AppSettingDataStoreImpl store = new AppSettingDataStoreImpl(
                new GCacheImpl(RuntimeEnvironment.getApplication()), new Gson(), null, new RxEventBus());
        // Runs each background job on the calling thread.
        BackgroundExecutor now = Runnable::run;
        // The immediate scheduler runs each step in place, so results reach the view before the
        // next line runs.
        SchedulerProvider immediate = Schedulers::immediate;
        ScreenView view = new ScreenView();
        SettingPresenter presenter = new SettingPresenter(view);
        presenter.mLoadSettingTask = new LoadSettingTask(store, now, immediate);
        presenter.mUpdateSettingTask = new UpdateSettingTask(store, now, immediate);

        // The store's event bus subscribes on the io scheduler; run that at once here, so that the
        // saved value can't be posted before the loaded stream listens.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        try {
            presenter.loadSetting();
            presenter.updateSetting(true);
        } finally {
            // Restoring the hook in finally gives later tests the default io scheduler even if a
            // call throws.
            RxJavaHooks.setOnIOScheduler(null);
        }

        assertEquals(List.of(false, true), view.shown);
        assertFalse(view.loading);
        LoadSettingTask reload = new LoadSettingTask(store, now, immediate);
        // Forcing a refresh makes this new task read the store, where the update must have saved
        // true.
        reload.setForceRefresh(true);
        assertTrue(reload.createTask().toBlocking().single().first);
        presenter.detach();
    }
}
