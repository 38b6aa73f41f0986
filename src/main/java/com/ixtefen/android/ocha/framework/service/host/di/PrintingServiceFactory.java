/*
 * Dagger factory for AppModule's printing service.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import printing.PrintingService;

@SuppressWarnings("rawtypes")
public final class PrintingServiceFactory implements dagger.internal.Factory {
    private final AppModule module;

    public PrintingServiceFactory(AppModule module) {
        this.module = module;
    }

    public static PrintingServiceFactory create(AppModule module) {
        return new PrintingServiceFactory(module);
    }

    @Override
    public PrintingService get() {
        // Each call builds a new PrinterService2 over the application context, cast to
        // Application; a null result throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createPrintingService());
    }
}
