/*
 * Builds a new DefaultStartupModule on every call; ModuleDeployer passes the shared INSTANCE to
 * ModuleLoader.load along with StartupModuleApi.
 */
package com.dalveren.hamster.core.workflow;

import java.util.concurrent.Callable;

import startup.DefaultStartupModule;

final class StartupModuleFactory<V> implements Callable<DefaultStartupModule> {
    public static final StartupModuleFactory INSTANCE = new StartupModuleFactory();

    @Override
    public final DefaultStartupModule call() {
        return new DefaultStartupModule();
    }
}
