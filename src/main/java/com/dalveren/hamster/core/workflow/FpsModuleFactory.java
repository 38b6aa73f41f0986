/*
 * Builds a new DefaultFpsModule on every call; ModuleDeployer passes the shared INSTANCE to
 * ModuleLoader.load with FpsModuleApi.
 */
package com.dalveren.hamster.core.workflow;

import fps.DefaultFpsModule;

import java.util.concurrent.Callable;

final class FpsModuleFactory<V> implements Callable<DefaultFpsModule> {
    public static final FpsModuleFactory INSTANCE = new FpsModuleFactory();

    @Override
    public final DefaultFpsModule call() {
        return new DefaultFpsModule();
    }
}
