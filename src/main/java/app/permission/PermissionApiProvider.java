/*
 * Dagger-style factory for PermissionApi that holds a factory for PermissionService rather than a
 * service itself.
 */
package app.permission;

import com.ixtefen.android.ocha.framework.service.permission.PermissionService;

public final class PermissionApiProvider implements dagger.internal.Factory {
    private final dagger.internal.Factory<PermissionService> serviceProvider;

    public PermissionApiProvider(dagger.internal.Factory<PermissionService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static PermissionApiProvider create(dagger.internal.Factory<PermissionService> serviceProvider) {
        return new PermissionApiProvider(serviceProvider);
    }

    /**
     * Static path for building the API from a service already at hand, with no factory involved.
     */
    public static PermissionApi provide(PermissionService service) {
        return new PermissionApi(service);
    }

    @Override
    public PermissionApi get() {
        // Each get() asks the service factory again and builds a new PermissionApi, so no instance
        // is cached here.
        return provide(serviceProvider.get());
    }
}
