/*
 * Builds a new DefaultOkTcpModule on every call; ModuleDeployer passes the shared INSTANCE to
 * ModuleLoader.load with OkTcpModuleApi.
 */
package com.dalveren.hamster.core.workflow;

import java.util.concurrent.Callable;

import oktcp.DefaultOkTcpModule;

final class OkTcpModuleFactory<V> implements Callable<DefaultOkTcpModule> {
    public static final OkTcpModuleFactory INSTANCE = new OkTcpModuleFactory();

    @Override
    public final DefaultOkTcpModule call() {
        return new DefaultOkTcpModule();
    }
}
