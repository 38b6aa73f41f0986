/*
 * Builds a new DefaultMemoryCellingModule on every call; ModuleDeployer passes the shared INSTANCE
 * to ModuleLoader.load along with MemoryCellingModuleApi.
 */
package com.dalveren.hamster.core.workflow;

import java.util.concurrent.Callable;

import memorycelling.DefaultMemoryCellingModule;

final class MemoryCellingModuleFactory<V> implements Callable<DefaultMemoryCellingModule> {
    public static final MemoryCellingModuleFactory INSTANCE = new MemoryCellingModuleFactory();

    @Override
    public final DefaultMemoryCellingModule call() {
        return new DefaultMemoryCellingModule();
    }
}
