/*
 * Builds a new DefaultStorageModule on every call; ModuleDeployer passes the shared INSTANCE to
 * ModuleLoader.load along with StorageModuleApi.
 */
package com.dalveren.hamster.core.workflow;

import java.util.concurrent.Callable;

import storage.DefaultStorageModule;

final class StorageModuleFactory<V> implements Callable<DefaultStorageModule> {
    public static final StorageModuleFactory INSTANCE = new StorageModuleFactory();

    @Override
    public final DefaultStorageModule call() {
        return new DefaultStorageModule();
    }
}
