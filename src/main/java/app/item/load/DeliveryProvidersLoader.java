/*
 * Background task that loads the enum values of the delivery-provider enum through the print job
 * service. The RxTask base runs the observable from createTask using the given executor and
 * scheduler provider.
 */
package app.item.load;

import com.ixtefen.android.ocha.domain.interactor.enumdata.EnumType;

import java.util.List;

import app.configuration.PrintJobService;
import app.config3.EnumDefinition;
import app.task.RxTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;

public class DeliveryProvidersLoader extends RxTask<List<EnumDefinition.EnumValue>> {

    private PrintJobService service;

    public DeliveryProvidersLoader(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrintJobService service) {
        super(backgroundExecutor, schedulerProvider);
        this.service = service;
    }

    @Override
    public Observable<List<EnumDefinition.EnumValue>> createTask() {
        // The enum is looked up by the name string held on ENUM_DELIVERY_PROVIDER, not by the
        // constant itself.
        return service.getEnumValues(EnumType.ENUM_DELIVERY_PROVIDER.enumName);
    }
}
