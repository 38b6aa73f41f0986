/*
 * Builds a new DefaultThreadModule on every call; ModuleDeployer passes the shared INSTANCE to
 * ModuleLoader.load along with ThreadModuleApi.
 */
package com.dalveren.hamster.core.workflow;

import java.util.concurrent.Callable;

import thread.DefaultThreadModule;

final class ThreadModuleFactory<V> implements Callable<DefaultThreadModule> {
    public static final ThreadModuleFactory INSTANCE = new ThreadModuleFactory();

    @Override
    public final DefaultThreadModule call() {
        return new DefaultThreadModule();
    }
}
