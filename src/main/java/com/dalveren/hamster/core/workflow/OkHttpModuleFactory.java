/*
 * Builds a new DefaultOkHttpModule on every call; ModuleDeployer passes the shared INSTANCE to
 * ModuleLoader.load along with OkHttpModuleApi.
 */
package com.dalveren.hamster.core.workflow;

import java.util.concurrent.Callable;

import okhttp.DefaultOkHttpModule;

final class OkHttpModuleFactory<V> implements Callable<DefaultOkHttpModule> {
    public static final OkHttpModuleFactory INSTANCE = new OkHttpModuleFactory();

    @Override
    public final DefaultOkHttpModule call() {
        return new DefaultOkHttpModule();
    }
}
