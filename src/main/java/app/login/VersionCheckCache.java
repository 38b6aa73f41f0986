/*
 * Fetches version-check data from the remote ServiceConfig, caches the raw AppVersionInfo as JSON
 * with a save timestamp, and reduces it to one VersionRelease. The same pickVersion logic runs on
 * fresh and cached data. This lets getVersionRelease fall back to the cached answer when the
 * remote call errors. Results are null when no release is chosen or when the cache is empty or
 * unreadable.
 */
package app.login;

import com.ixtefen.android.ocha.domain.interactor.login.model.AppVersionInfo;
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionRelease;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.FileLockedException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.InvalidKeyException;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Callable;

import app.batch.ServerUrls;
import cache.GCache;
import logging.Logger2;
import auth.ServiceClient;
import auth.ServiceConfig;
import app.order2.Logger3;
import app.order2.MathUtil;
import app.order2.TimeUtils;
import rx.Observable;
import rx.functions.Func1;

public class VersionCheckCache implements ServiceClient {

	private  static String cacheTimeKey = "KEY_VERSION_CHECK_CACHE_TIME";
	private GCache store;
	private Gson gson;
	private ServiceConfig remote;

	public VersionCheckCache(GCache store, Gson gson, ServiceConfig remote) {
		this.store = store;
		this.gson = gson;
		this.remote = remote;
	}

	/**
	 * Sorts the list in place in ascending order, keeps the highest release at or below
	 * ServerUrls.versionCode, and stops at the first release above it. With versionCode 10 and
	 * releases 9, 12, 8, 11, the sorted walk takes 8, then 9, then returns 11. Releases 8 and 9
	 * alone give 9.
	 */
	private VersionRelease pickVersion(AppVersionInfo appVersionInfo) {
		VersionRelease newer = null;

		if(appVersionInfo != null) {
			if(appVersionInfo.versionArray != null && appVersionInfo.versionArray.size() > 0) {
				Collections.sort(appVersionInfo.versionArray, new Comparator<VersionRelease>() {
					@Override
					public int compare(VersionRelease o1, VersionRelease o2) {
						return o1.versionNumber - o2.versionNumber;
					}
				});

				for(VersionRelease release: appVersionInfo.versionArray) {
					if(newer == null || newer.versionNumber <= ServerUrls.versionCode) {
						if(release.versionNumber <= ServerUrls.versionCode) {
							newer = release;
							continue;
						}
					} else if(newer.versionNumber >= release.versionNumber) {
						continue;
					}
					newer = release;
					break;
				}
			}

			// support status 2 or 3 with no release picked: add one a version above ServerUrls.versionCode
			if((appVersionInfo.supportStatus == 2 || appVersionInfo.supportStatus == 3) && newer == null) {
				newer = new VersionRelease();
				newer.versionNumber = ServerUrls.versionCode + 1;
				// Replaces the caller's list with just this release, so the object saved
				// afterwards records it too.
				appVersionInfo.versionArray = new ArrayList<>();
				appVersionInfo.versionArray.add(newer);
			}

			if(newer != null) {
				newer.supportStatus = appVersionInfo.supportStatus;
				newer.lastSupportDay = appVersionInfo.lastSupportDay;
			}
		}
		return newer;
	}

	@Override
	public boolean saveVersionCheck(AppVersionInfo appVersionInfo) {
		try {
			// The timestamp is written first, so it can change even when the JSON write after it
			// fails. True means both writes succeeded.
			store.put(cacheTimeKey, MathUtil.toBytes(TimeUtils.currentTimeMillis()));
			store.put("VERSION_CHECK", gson.toJson(appVersionInfo).getBytes());
			return true;
		} catch (DiskIoOnMainThreadException | IOException | InvalidKeyException | FileLockedException e) {
			Logger2.logError(e);
		}
		return false;
	}

	private Observable<VersionRelease> fetchVersionCheck(String data) {
		return remote.checkVersion(data).map(new Func1<AppVersionInfo, VersionRelease>() {
			@Override
			public VersionRelease call(AppVersionInfo appVersionInfo) {
				// Picking runs before saving, so the stored JSON already holds the sorted array,
				// any synthetic release and the status fields copied onto the chosen release.
				final VersionRelease newerRel = pickVersion(appVersionInfo);
				if(appVersionInfo != null) {
					saveVersionCheck(appVersionInfo);
				}
				return newerRel;
			}
		});
	}

	@Override
	public Observable<VersionRelease> getVersionRelease(String data, int cacheTime) {
		// Any error from the fetch observable is logged and replaced by the result read from the
		// cache.
		return fetchVersionCheck(data).onErrorResumeNext(new Func1<Throwable, Observable<? extends VersionRelease>>() {
			@Override
			public Observable<? extends VersionRelease> call(Throwable throwable) {
				Logger3.log(throwable);
				return getCachedVersion();
			}
		});
	}

	@Override
	public Observable<VersionRelease> getCachedVersion() {
		return Observable.fromCallable(new Callable<VersionRelease>() {
			@Override
			public VersionRelease call() {
				VersionRelease newer = null;
				try {
					final byte[] data = store.get("VERSION_CHECK");
					if (data != null) {
						AppVersionInfo appVersionInfo = gson.fromJson(new String(data), AppVersionInfo.class);
						// The method returns null when nothing is cached or when reading or
						// parsing throws, and that null is the value emitted.
						newer = pickVersion(appVersionInfo);
					}
				} catch (Exception e) {
					Logger2.logError(e);
				}
				return newer;
			}
		});
	}
}
