package com.dalveren.hamster.core.workflow;

import android.app.Application;
import android.os.SystemClock;

import com.dalveren.hamster.base.apm.task.manager.TaskManager;
import com.dalveren.hamster.base.log.HamsterLog;

import app.hamster.HamsterEntry;
import com.dalveren.android.filecache.service.FileCacheService;
import com.dalveren.hamster.net.record.NetRecordManager;
import com.dalveren.hamster.netquality.status.NetStatusManager;
import com.dalveren.hamster.netquality.status.NetStatusObserver;
import com.dalveren.hamster.netquality.strength.SignalStrengthManager;

import appcontext.AppContextHolder;
import kotlinx.coroutines.Dispatchers;
import hamster.apmutil.DeviceEnableKtKt;

/**
 * Stand-in for the APM SDK's workflow under its short names: b_5.l keeps the application and sets
 * up the file cache, j loads and deploys the modules, starts their tasks and the network status
 * and signal watchers, unless the config turns the SDK off for this device; m ends the start-up
 * phase and logs how long it took.
 */
public final class b_2 {
    private b_2() {
    }

    public static final class b_5 {
        private static long initTime;

        private b_5() {
        }

        public static void l(Application app) {
            AppContextHolder.INSTANCE.setContext(app);
            FileCacheService.INSTANCE.init(app, Dispatchers.getIO(), false);
            initTime = SystemClock.elapsedRealtime();
        }

        public static void j() {
            if (!DeviceEnableKtKt.totalEnable(HamsterEntry.INSTANCE.getConfigService().getConfig())) {
                return;
            }
            ModuleDeployer.INSTANCE.loadAllModules();
            ModuleDeployer.INSTANCE.deploy();
            TaskManager.INSTANCE.start();
            Application app = (Application) AppContextHolder.INSTANCE.getContext();
            new NetStatusManager(new NetStatusObserver(app), NetRecordManager.INSTANCE).register();
            new SignalStrengthManager().startListening();
        }

        public static void m() {
            HamsterLog.INSTANCE.info("HamsterSpearCollector", "start-up took " + (SystemClock.elapsedRealtime() - initTime) + " ms");
        }
    }
}
