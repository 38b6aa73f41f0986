/*
 * Supplies a ServiceConfig by giving a VersionCheckService to
 * ServiceModule.createVersionCheckRepository, which returns a new VersionCheckRepository typed as
 * ServiceConfig. The service is resolved from the provider on each get(), and this class stores no
 * result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import auth.ServiceConfig;

import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;

import dagger.internal.Preconditions;

import inject.DependencyProvider;

public final class VersionCheckRepositoryFactory implements DependencyProvider {
    private final ServiceModule module;

    /**
     * The service is the only input, so the repository depends solely on which VersionCheckService
     * this provider hands back.
     */
    private final DependencyProvider<VersionCheckService> versionCheckServiceProvider;

    public VersionCheckRepositoryFactory(ServiceModule module,
            DependencyProvider<VersionCheckService> versionCheckServiceProvider) {
        this.module = module;
        this.versionCheckServiceProvider = versionCheckServiceProvider;
    }

    public static VersionCheckRepositoryFactory create(ServiceModule module,
            DependencyProvider<VersionCheckService> versionCheckServiceProvider) {
        return new VersionCheckRepositoryFactory(module, versionCheckServiceProvider);
    }

    /**
     * A null from the module becomes a NullPointerException.
     */
    public static ServiceConfig provideVersionCheckRepository(ServiceModule module,
            VersionCheckService service) {
        return Preconditions.checkNotNullFromProvides(module.createVersionCheckRepository(service));
    }

    @Override
    public ServiceConfig get() {
        return provideVersionCheckRepository(this.module, this.versionCheckServiceProvider.get());
    }
}
