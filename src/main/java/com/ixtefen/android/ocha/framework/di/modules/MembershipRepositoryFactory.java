/*
 * Supplies a MembershipRepository by handing a MembershipService to
 * ServiceModule.createMembershipRepository, which wraps it in a new repository. The service comes
 * from the provider given at construction and is resolved again on each get(). The repository is
 * never cached here.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.membership.MembershipService;

import dagger.internal.Preconditions;

import inject.DependencyProvider;

import app.membership.MembershipRepository;

public final class MembershipRepositoryFactory implements DependencyProvider {
    private final ServiceModule module;

    /**
     * Only the service is needed, because createMembershipRepository takes nothing else.
     */
    private final DependencyProvider<MembershipService> membershipServiceProvider;

    public MembershipRepositoryFactory(ServiceModule module,
            DependencyProvider<MembershipService> membershipServiceProvider) {
        this.module = module;
        this.membershipServiceProvider = membershipServiceProvider;
    }

    public static MembershipRepositoryFactory create(ServiceModule module,
            DependencyProvider<MembershipService> membershipServiceProvider) {
        return new MembershipRepositoryFactory(module, membershipServiceProvider);
    }

    /**
     * A null from the module raises NullPointerException here.
     */
    public static MembershipRepository provideMembershipRepository(ServiceModule module,
            MembershipService membershipService) {
        return Preconditions.checkNotNullFromProvides(module.createMembershipRepository(membershipService));
    }

    @Override
    public MembershipRepository get() {
        return provideMembershipRepository(this.module, this.membershipServiceProvider.get());
    }
}
