/*
 * Brings monitoring modules up in two phases. In the first phase, loadAllModules asks ModuleLoader
 * to load each module API, passing the API interface, a class name and a factory. In the second,
 * deploy fetches each API's instance from ServiceRegistry in a fixed order and hands it to
 * installModule, which installs it, queues its tasks with TaskManager and counts it. deploy throws
 * as soon as an API has no registered instance, so instances must be registered before it runs.
 * deploy covers the same APIs as loadAllModules except DebugViewApi. The install count is static,
 * so it is shared by every caller.
 */
package com.dalveren.hamster.core.workflow;

import activity.ActivityModuleApi;

import block.BlockModuleApi;

import com.dalveren.hamster.base.apm.api.log.HamsterLogState;
import com.dalveren.hamster.base.apm.task.manager.TaskManager;
import com.dalveren.hamster.base.log.HamsterLog;

import crash.CrashModuleApi;

import debugview.DebugViewApi;

import file.FileModuleApi;

import fps.FpsModuleApi;

import memorycelling.MemoryCellingModuleApi;

import memoryleak.MemoryLeakModuleApi;

import modules.ModuleLoader;
import modules.ModuleServiceManager;

import okhttp.OkHttpModuleApi;

import oktcp.OkTcpModuleApi;

import react.ReactModuleApi;

import service.ServiceRegistry;

import startup.StartupModuleApi;

import storage.StorageModuleApi;

import task.Task;
import task.TaskModule;

import thread.ThreadModuleApi;

import vm.VmModuleApi;

public final class ModuleDeployer {
    public static final ModuleDeployer INSTANCE = new ModuleDeployer();

    /**
     * Counts the modules that installModule accepted. Nothing here resets it, so repeated deploy
     * calls keep adding to the same total.
     */
    private static int installedCount;

    /**
     * Each *Loaded helper follows this shape: an API interface, a fully qualified class name and a
     * factory for the default module go to ModuleLoader.load, and its boolean comes back to the
     * caller.
     */
    private final boolean activityModuleLoaded() {
        return ModuleLoader.INSTANCE.load(ActivityModuleApi.class,
                "com.argusapm.android.core.job.activity.ActivityModule", ActivityModuleFactory.INSTANCE);
    }

    private final boolean blockModuleLoaded() {
        return ModuleLoader.INSTANCE.load(BlockModuleApi.class,
                "com.dalveren.hamster.block.BlockModule", BlockModuleFactory.INSTANCE);
    }

    private final boolean crashModuleLoaded() {
        return ModuleLoader.INSTANCE.load(CrashModuleApi.class,
                "com.dalveren.hamster.crash.crash.CrashModule", CrashModuleFactory.INSTANCE);
    }

    private final boolean debugViewLoaded() {
        return ModuleLoader.INSTANCE.load(DebugViewApi.class,
                "com.dalveren.hamster.ui.preview.DebugViewApiImpl", DebugViewModuleFactory.INSTANCE);
    }

    private final boolean fileModuleLoaded() {
        return ModuleLoader.INSTANCE.load(FileModuleApi.class,
                "com.dalveren.hamster.file.FileModule", FileModuleFactory.INSTANCE);
    }

    private final boolean fpsModuleLoaded() {
        return ModuleLoader.INSTANCE.load(FpsModuleApi.class,
                "com.dalveren.hamster.fps.FpsModule", FpsModuleFactory.INSTANCE);
    }

    private final boolean memoryCellingModuleLoaded() {
        return ModuleLoader.INSTANCE.load(MemoryCellingModuleApi.class,
                "com.dalveren.hamster.memory.celling.MemoryCellingModule", MemoryCellingModuleFactory.INSTANCE);
    }

    private final boolean memoryLeakModuleLoaded() {
        return ModuleLoader.INSTANCE.load(MemoryLeakModuleApi.class,
                "com.dalveren.hamster.memory.leak.MemoryLeakModule", MemoryLeakModuleFactory.INSTANCE);
    }

    private final boolean okHttpModuleLoaded() {
        return ModuleLoader.INSTANCE.load(OkHttpModuleApi.class,
                "com.argusapm.android.okhttp3.OkHttpModule", OkHttpModuleFactory.INSTANCE);
    }

    private final boolean okTcpModuleLoaded() {
        return ModuleLoader.INSTANCE.load(OkTcpModuleApi.class,
                "com.dalveren.hamster.oktcp.OkTcpModule", OkTcpModuleFactory.INSTANCE);
    }

    private final boolean reactModuleLoaded() {
        return ModuleLoader.INSTANCE.load(ReactModuleApi.class,
                "com.dalveren.hamster.react.ReactModule", ReactModuleFactory.INSTANCE);
    }

    private final boolean startupModuleLoaded() {
        return ModuleLoader.INSTANCE.load(StartupModuleApi.class,
                "com.argusapm.android.core.job.startup.StartupModule", StartupModuleFactory.INSTANCE);
    }

    private final boolean storageModuleLoaded() {
        return ModuleLoader.INSTANCE.load(StorageModuleApi.class,
                "com.dalveren.hamster.storage.StorageModule", StorageModuleFactory.INSTANCE);
    }

    private final boolean threadModuleLoaded() {
        return ModuleLoader.INSTANCE.load(ThreadModuleApi.class,
                "com.dalveren.hamster.thread.ThreadModule", ThreadModuleFactory.INSTANCE);
    }

    private final boolean vmModuleLoaded() {
        return ModuleLoader.INSTANCE.load(VmModuleApi.class,
                "com.dalveren.hamster.memory.vm.VmModule", VmModuleFactory.INSTANCE);
    }

    /**
     * Accepts only TaskModule instances. Null or any other type returns false, and the count and
     * TaskManager are left untouched. install is called before the tasks are read, so the tasks
     * are collected only after installation.
     */
    private final boolean installModule(Object module) {
        if (module == null || !(module instanceof TaskModule)) {
            return false;
        }

        TaskModule task = (TaskModule) module;
        task.install();

        Task mainTask = task.getTask();
        // A module may expose no main task; a null one is skipped rather than added.
        if (mainTask != null) {
            TaskManager.INSTANCE.addTask(mainTask);
        }

        Iterable<? extends Task> subTasks = task.getTasks();
        // A null list means there are no extra tasks. Each element is passed to addTask as it is.
        if (subTasks != null) {
            for (Task subTask : subTasks) {
                TaskManager.INSTANCE.addTask(subTask);
            }
        }

        // Incremented only after install and every addTask call return; if any of them throws,
        // this module is not counted.
        installedCount++;

        HamsterLog log = HamsterLog.INSTANCE;
        // Logs only when the configured level is at or above DEBUG's value: a level equal to
        // DEBUG's value prints the message, a lower one skips it.
        if (log.getLogLevel() >= HamsterLogState.DEBUG.getValue()) {
            log.getLogger().debug("HamsterSpearCollector", "[installAndAddTask] " + module.getClass().getSimpleName());
        }

        return true;
    }

    public final int getInstalledCount() {
        return installedCount;
    }

    /**
     * Loads fifteen APIs in this fixed order. Every returned boolean is ignored, so a false from
     * one load does not prevent the loads after it; an exception still stops the sequence.
     */
    public final void loadAllModules() {
        // init module in order
        activityModuleLoaded();
        blockModuleLoaded();
        fpsModuleLoaded();
        fileModuleLoaded();
        memoryCellingModuleLoaded();
        memoryLeakModuleLoaded();
        okTcpModuleLoaded();
        reactModuleLoaded();
        startupModuleLoaded();
        storageModuleLoaded();
        threadModuleLoaded();
        vmModuleLoaded();
        okHttpModuleLoaded();
        crashModuleLoaded();
        debugViewLoaded();
    }

    /**
     * Installs fourteen modules in the same relative order that loadAllModules uses, leaving out
     * the debug view. Each step repeats the same pattern of lookup, null check and install.
     */
    public final void deploy() {
        // deploy module in order
        ModuleServiceManager registry = ModuleServiceManager.INSTANCE;

        Class<?> managedTargetInterface =
                ActivityModuleApi.class;
        // A missing instance aborts deploy with a RuntimeException. Modules earlier in the order
        // stay installed and counted, and later ones are never reached.
        Object activityModule = ServiceRegistry.get(managedTargetInterface);
        if (activityModule == null) {
            throw new RuntimeException("get " + managedTargetInterface.getName()
                    + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector");
        }
        // installModule's result is ignored: an instance that is not a TaskModule is skipped, and
        // deploy carries on with the next API.
        installModule(activityModule);

        Class<?> managedTargetInterface1 =
                BlockModuleApi.class;
        Object blockModule = ServiceRegistry.get(managedTargetInterface1);
        if (blockModule == null) {
            throw new RuntimeException("get " + managedTargetInterface1.getName()
                    + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector");
        }
        // Block installs only after activity has finished installing and queuing its tasks,
        // because each step runs synchronously in turn.
        installModule(blockModule);

        Class<?> managedTargetInterface2 =
                FpsModuleApi.class;
        Object fpsModule = ServiceRegistry.get(managedTargetInterface2);
        if (fpsModule == null) {
            throw new RuntimeException("get " + managedTargetInterface2.getName()
                    + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector");
        }
        installModule(fpsModule);

        Class<?> managedTargetInterface3 =
                FileModuleApi.class;
        Object fileModule = ServiceRegistry.get(managedTargetInterface3);
        if (fileModule == null) {
            throw new RuntimeException("get " + managedTargetInterface3.getName()
                    + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector");
        }
        installModule(fileModule);

        Class<?> managedTargetInterface4 =
                MemoryCellingModuleApi.class;
        Object memoryCellingModule = ServiceRegistry.get(managedTargetInterface4);
        if (memoryCellingModule == null) {
            throw new RuntimeException("get " + managedTargetInterface4.getName()
                    + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector");
        }
        installModule(memoryCellingModule);

        Class<?> managedTargetInterface5 =
                MemoryLeakModuleApi.class;
        Object memoryLeakModule = ServiceRegistry.get(managedTargetInterface5);
        if (memoryLeakModule == null) {
            throw new RuntimeException("get " + managedTargetInterface5.getName()
                    + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector");
        }
        // By this point, up to six modules may already be counted; a failure at any later lookup
        // leaves those in place.
        installModule(memoryLeakModule);

        Class<?> managedTargetInterface6 =
                OkTcpModuleApi.class;
        Object okTcpModule = ServiceRegistry.get(managedTargetInterface6);
        if (okTcpModule == null) {
            throw new RuntimeException("get " + managedTargetInterface6.getName()
                    + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector");
        }
        // okTcp is installed here, while okHttp waits until near the end, just before crash.
        installModule(okTcpModule);

        Class<?> managedTargetInterface7 =
                ReactModuleApi.class;
        Object reactModule = ServiceRegistry.get(managedTargetInterface7);
        if (reactModule == null) {
            throw new RuntimeException("get " + managedTargetInterface7.getName()
                    + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector");
        }
        installModule(reactModule);

        Class<?> managedTargetInterface8 =
                StartupModuleApi.class;
        Object startupModule = ServiceRegistry.get(managedTargetInterface8);
        if (startupModule == null) {
            throw new RuntimeException("get " + managedTargetInterface8.getName()
                    + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector");
        }
        installModule(startupModule);

        Class<?> managedTargetInterface9 =
                StorageModuleApi.class;
        Object storageModule = ServiceRegistry.get(managedTargetInterface9);
        if (storageModule == null) {
            throw new RuntimeException("get " + managedTargetInterface9.getName()
                    + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector");
        }
        installModule(storageModule);

        Class<?> managedTargetInterface10 =
                ThreadModuleApi.class;
        Object threadModule = ServiceRegistry.get(managedTargetInterface10);
        if (threadModule == null) {
            throw new RuntimeException("get " + managedTargetInterface10.getName()
                    + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector");
        }
        // The thread module is installed after storage and before vm, following the load order.
        installModule(threadModule);

        Class<?> managedTargetInterface11 =
                VmModuleApi.class;
        Object vmModule = ServiceRegistry.get(managedTargetInterface11);
        if (vmModule == null) {
            throw new RuntimeException("get " + managedTargetInterface11.getName()
                    + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector");
        }
        installModule(vmModule);

        Class<?> managedTargetInterface12 =
                OkHttpModuleApi.class;
        Object okHttpModule = ServiceRegistry.get(managedTargetInterface12);
        if (okHttpModule == null) {
            throw new RuntimeException("get " + managedTargetInterface12.getName()
                    + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector");
        }
        // okHttp is installed second to last, after every monitoring module above it.
        installModule(okHttpModule);

        Class<?> managedTargetInterface13 =
                CrashModuleApi.class;
        Object crashModule = ServiceRegistry.get(managedTargetInterface13);
        if (crashModule == null) {
            throw new RuntimeException("get " + managedTargetInterface13.getName()
                    + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector");
        }
        // Crash is installed last, after every other module has queued its tasks.
        installModule(crashModule);

        HamsterLog log = HamsterLog.INSTANCE;
        if (log.getLogLevel() >= HamsterLogState.DEBUG.getValue()) {
            // Reports the cumulative static count. For example, if all fourteen instances are
            // TaskModules on both of two deploy calls, the second message shows 28 rather than 14.
            log.getLogger().debug("HamsterSpearCollector", "[deploy] " + INSTANCE.getInstalledCount() + " task");
        }
    }

    /**
     * Private, so INSTANCE is the only instance; the only state is the static count.
     */
    private ModuleDeployer() {

    }
}
