/*
 * Builds a new DefaultActivityModule on every call; ModuleDeployer passes the shared INSTANCE to
 * ModuleLoader.load along with ActivityModuleApi.
 */
package com.dalveren.hamster.core.workflow;

import activity.DefaultActivityModule;

import java.util.concurrent.Callable;

final class ActivityModuleFactory<V> implements Callable<DefaultActivityModule> {
    public static final ActivityModuleFactory INSTANCE = new ActivityModuleFactory();

    @Override
    public final DefaultActivityModule call() {
        return new DefaultActivityModule();
    }
}
