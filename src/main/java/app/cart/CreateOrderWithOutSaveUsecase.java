/*
 * Supplies the createTask that the base class leaves throwing, returning the order assembled by
 * buildOrder; nothing in this class stores the order.
 */
package app.cart;

import app.event.EventBus;
import app.order.OrderRepository;
import app.order2.Logger3;
import app.orderitem.OrderItemRepository;
import app.payment2.ChargeFlowTask;
import app.vat.TaxSettingLoader;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;

public class CreateOrderWithOutSaveUsecase extends CreateOrderUsecase {

    public CreateOrderWithOutSaveUsecase(EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, TaxSettingLoader progressState, OrderRepository sequenceRepository, OrderItemRepository priceRepository, ChargeFlowTask taxRepository) {
        super(eventBus, backgroundExecutor, schedulerProvider,progressState,sequenceRepository,priceRepository,taxRepository);
    }

    @Override
    protected Observable<Order> createTask() {
        // Logs which subclass is building the order before delegating.
        Logger3.d("CreateOrderWithOutSaveUsecase");
        return buildOrder();
    }

}
