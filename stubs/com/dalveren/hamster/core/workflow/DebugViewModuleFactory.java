package com.dalveren.hamster.core.workflow;

import java.util.concurrent.Callable;

import debugview.DebugViewApi;

/** Stand-in for the APM SDK's debug view factory: a debug view that shows nothing. */
final class DebugViewModuleFactory implements Callable<DebugViewApi> {
    public static final DebugViewModuleFactory INSTANCE = new DebugViewModuleFactory();

    @Override
    public DebugViewApi call() {
        return new DebugViewApi() {
        };
    }
}
