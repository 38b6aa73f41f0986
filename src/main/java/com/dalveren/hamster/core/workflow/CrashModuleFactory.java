/*
 * Builds a new DefaultCrashModule on every call; ModuleDeployer passes the shared INSTANCE to
 * ModuleLoader.load with CrashModuleApi.
 */
package com.dalveren.hamster.core.workflow;

import crash.DefaultCrashModule;

import java.util.concurrent.Callable;

final class CrashModuleFactory<V> implements Callable<DefaultCrashModule> {
    public static final CrashModuleFactory INSTANCE = new CrashModuleFactory();

    @Override
    public final DefaultCrashModule call() {
        return new DefaultCrashModule();
    }
}
