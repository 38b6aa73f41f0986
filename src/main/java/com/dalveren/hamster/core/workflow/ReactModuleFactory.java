/*
 * Builds a new DefaultReactModule on every call; ModuleDeployer passes the shared INSTANCE to
 * ModuleLoader.load with ReactModuleApi.
 */
package com.dalveren.hamster.core.workflow;

import java.util.concurrent.Callable;

import react.DefaultReactModule;

final class ReactModuleFactory<V> implements Callable<DefaultReactModule> {
    public static final ReactModuleFactory INSTANCE = new ReactModuleFactory();

    @Override
    public final DefaultReactModule call() {
        return new DefaultReactModule();
    }
}
