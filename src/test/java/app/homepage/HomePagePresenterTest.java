/*
 * Runs HomePagePresenter in a SignedIn session built from an edited copy of the seed and a proxy
 * view that records callback arguments by method name. checkVersion, loadAppSetting and
 * loadSetting are called in turn, and the test polls for each one's callback before the next. The
 * version arrives through onLogin. The app setting arrives through onUpdate, together with a
 * ReceiptValue posted on the application's event bus. The shop settings arrive through
 * onTaskResult. The four presenter tasks are cancelled before the session closes.
 */
package app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionRelease;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.net.config.FlagPair;
import app.net.config.ShopSettings;
import app.result.ReceiptValue;
import rx.Subscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's presenter as the session graph fills it after sign-in, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomePagePresenterTest {

    @Test
    public void theHomeScreenChecksTheVersionAndLoadsTheAppSettingTheStagingMenuAndTheShopSettings() throws Exception {
        // The stand-in offers a release newer than the installed 1.33.0 (13300).
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/cloud/seed.json")))).getAsJsonObject();
        // Only the first release's version_number is changed; the rest of the seed is kept as
        // loaded.
        seed.getAsJsonObject("client_release").getAsJsonArray("releases").get(0).getAsJsonObject().addProperty("version_number", 13400);
        // The edited seed goes to a temporary file, which finally deletes even when an assertion
        // fails.
        File seedFile = File.createTempFile("seed", ".json");
        Files.write(seedFile.toPath(), seed.toString().getBytes());

        try (SignedIn session = new SignedIn(seedFile.getPath())) {
            Map<String, Object[]> calls = new ConcurrentHashMap<>();
            // The proxy stores each call's arguments under the method name, so a later call to the
            // same method replaces earlier ones. It returns true for boolean methods and null
            // otherwise. A concurrent map lets callbacks write while await polls.
            SyncListener view = (SyncListener) Proxy.newProxyInstance(SyncListener.class.getClassLoader(), new Class<?>[]{SyncListener.class},
                    (proxy, method, args) -> {
                        calls.put(method.getName(), args == null ? new Object[0] : args);
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                    });
            HomePagePresenter presenter = new HomePagePresenter(view);
            // The session graph fills the presenter's dependencies before any of its load methods
            // run.
            session.app.getSessionComponent().injectHomePresenter(presenter);

            presenter.checkVersion();
            SignedIn.await(() -> calls.containsKey("onLogin"));
            assertEquals(13400, ((VersionRelease) calls.get("onLogin")[0]).versionNumber);

            Map<String, Object> posted = new ConcurrentHashMap<>();
            // Subscribing before loadAppSetting ensures a ReceiptValue posted during that load is
            // caught.
            session.app.getApplicationComponent().eventBus().subscribe(ReceiptValue.class, new Subscriber<ReceiptValue>() {
                @Override public void onCompleted() {}
                @Override public void onError(Throwable e) {}
                @Override public void onNext(ReceiptValue menu) {
                    posted.put("menu", menu.getData());
                }
            });
            presenter.loadAppSetting();
            // Waits for both the view callback and the bus event, whichever comes first.
            SignedIn.await(() -> calls.containsKey("onUpdate") && posted.containsKey("menu"));
            // The app setting loaded after sign-in has first false.
            assertFalse(((FlagPair) calls.get("onUpdate")[0]).first);
            assertNotNull(posted.get("menu"));
            presenter.loadSetting();
            SignedIn.await(() -> calls.containsKey("onTaskResult"));
            assertNotNull(((ShopSettings) calls.get("onTaskResult")[0]).getOpenBillSetting());

            // The tasks started here; detach would also cancel those the session graph doesn't fill yet.
            presenter.mVersionCheckTask.cancel2();
            presenter.mLoadAppSettingTask.cancel2();
            presenter.mLoadStagingMenuDataTask.cancel2();
            presenter.mLoadSettingTask.cancel2();
        } finally {
            seedFile.delete();
        }
    }
}
