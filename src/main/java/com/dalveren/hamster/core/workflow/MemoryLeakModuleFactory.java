/*
 * Builds a new DefaultMemoryLeakModule on every call; ModuleDeployer passes the shared INSTANCE to
 * ModuleLoader.load with MemoryLeakModuleApi.
 */
package com.dalveren.hamster.core.workflow;

import java.util.concurrent.Callable;

import memoryleak.DefaultMemoryLeakModule;

final class MemoryLeakModuleFactory<V> implements Callable<DefaultMemoryLeakModule> {
    public static final MemoryLeakModuleFactory INSTANCE = new MemoryLeakModuleFactory();

    @Override
    public final DefaultMemoryLeakModule call() {
        return new DefaultMemoryLeakModule();
    }
}
