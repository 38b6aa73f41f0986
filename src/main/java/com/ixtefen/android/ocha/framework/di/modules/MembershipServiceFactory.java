/*
 * Supplies a MembershipService proxy made by ServiceModule.createMembershipService through
 * Retrofit.create. Each get() resolves a Retrofit from the provider and asks the module for a
 * fresh proxy. Calls share nothing beyond what that Retrofit instance itself shares.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.membership.MembershipService;

import dagger.internal.Preconditions;

import inject.DependencyProvider;

import retrofit2.Retrofit;

public final class MembershipServiceFactory implements DependencyProvider {
    private final ServiceModule module;

    private final DependencyProvider<Retrofit> retrofitProvider;

    public MembershipServiceFactory(ServiceModule module, DependencyProvider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static MembershipServiceFactory create(ServiceModule module,
            DependencyProvider<Retrofit> retrofitProvider) {
        return new MembershipServiceFactory(module, retrofitProvider);
    }

    /**
     * A null from the module is turned into a NullPointerException rather than returned.
     */
    public static MembershipService provideMembershipService(ServiceModule module,
            Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.createMembershipService(retrofit));
    }

    @Override
    public MembershipService get() {
        return provideMembershipService(this.module, this.retrofitProvider.get());
    }
}
