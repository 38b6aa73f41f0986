/*
 * Builds a new DefaultBlockModule on every call; ModuleDeployer passes the shared INSTANCE to
 * ModuleLoader.load with BlockModuleApi.
 */
package com.dalveren.hamster.core.workflow;

import block.DefaultBlockModule;

import java.util.concurrent.Callable;

final class BlockModuleFactory<V> implements Callable<DefaultBlockModule> {
    public static final BlockModuleFactory INSTANCE = new BlockModuleFactory();

    @Override
    public final DefaultBlockModule call() {
        return new DefaultBlockModule();
    }
}
