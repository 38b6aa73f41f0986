/*
 * Builds a new DefaultFileModule on every call; ModuleDeployer passes the shared INSTANCE to
 * ModuleLoader.load with FileModuleApi.
 */
package com.dalveren.hamster.core.workflow;

import file.DefaultFileModule;

import java.util.concurrent.Callable;

final class FileModuleFactory<V> implements Callable<DefaultFileModule> {
    public static final FileModuleFactory INSTANCE = new FileModuleFactory();

    @Override
    public final DefaultFileModule call() {
        return new DefaultFileModule();
    }
}
