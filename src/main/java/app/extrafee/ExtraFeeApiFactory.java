/*
 * Dagger factory for ExtraFeeApi: get() takes an ExtraFeeService from the given provider on every
 * call and builds a new ExtraFeeApi through provideExtraFeeApi, which callers may also use
 * directly with a service in hand.
 */
package app.extrafee;

import com.ixtefen.android.ocha.framework.service.extrafee.ExtraFeeService;

public final class ExtraFeeApiFactory implements dagger.internal.Factory {
    private final dagger.internal.Factory<ExtraFeeService> serviceProvider;

    public ExtraFeeApiFactory(dagger.internal.Factory<ExtraFeeService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static ExtraFeeApiFactory create(dagger.internal.Factory<ExtraFeeService> serviceProvider) {
        return new ExtraFeeApiFactory(serviceProvider);
    }

    public static ExtraFeeApi provideExtraFeeApi(ExtraFeeService service) {
        return new ExtraFeeApi(service);
    }

    @Override
    public ExtraFeeApi get() {
        return provideExtraFeeApi(serviceProvider.get());
    }
}
