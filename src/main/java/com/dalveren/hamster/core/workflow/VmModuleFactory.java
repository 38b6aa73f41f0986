/*
 * Builds a new DefaultVmModule on every call; ModuleDeployer passes the shared INSTANCE to
 * ModuleLoader.load with VmModuleApi.
 */
package com.dalveren.hamster.core.workflow;

import java.util.concurrent.Callable;

import vm.DefaultVmModule;

final class VmModuleFactory<V> implements Callable<DefaultVmModule> {
    public static final VmModuleFactory INSTANCE = new VmModuleFactory();

    @Override
    public final DefaultVmModule call() {
        return new DefaultVmModule();
    }
}
