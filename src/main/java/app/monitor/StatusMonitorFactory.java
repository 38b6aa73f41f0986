/*
 * Provider that builds a new StatusMonitor on every get call from seven providers. Their values
 * are passed in the constructor's order: event bus, background executor, scheduler provider, then
 * the ModSetSync, ModOptionSync, ItemSetSync and OptionIngredientSync sources. The field and
 * parameter names do not match the types they supply, so the order, not the names, decides which
 * value goes where. The static create and newInstance methods let generated code build the factory
 * or the monitor directly.
 */
package app.monitor;

import app.event.EventBus;
import app.factory.ItemSetSync;
import app.factory.ModOptionSync;
import app.factory.ModSetSync;
import app.factory.OptionIngredientSync;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import inject.Provider;

public final class StatusMonitorFactory implements Provider {

    private final Provider<EventBus> requestContextProvider;
    private final Provider<BackgroundExecutor> threadSchedulerProvider;
    private final Provider<SchedulerProvider> executorProvider;
    private final Provider<ModSetSync> tableFlowProvider;
    private final Provider<ModOptionSync> shiftFlowProvider;
    private final Provider<ItemSetSync> orderFlowProvider;
    private final Provider<OptionIngredientSync> statusFlowProvider;

    public static StatusMonitorFactory create(Provider<EventBus> requestContextProvider, Provider<BackgroundExecutor> threadSchedulerProvider, Provider<SchedulerProvider> executorProvider,
                                              Provider<ModSetSync> tableFlowProvider, Provider<ModOptionSync> shiftFlowProvider,
                                              Provider<ItemSetSync> orderFlowProvider, Provider<OptionIngredientSync> statusFlowProvider) {

        // create only forwards to the constructor, keeping the same argument order.
        return new StatusMonitorFactory(requestContextProvider, threadSchedulerProvider, executorProvider, tableFlowProvider, shiftFlowProvider, orderFlowProvider, statusFlowProvider);
    }

    /**
     * The foodFlow parameter is the OptionIngredientSync and lands in StatusMonitor's statusFlow
     * field.
     */
    public static StatusMonitor newInstance(EventBus eventBus, BackgroundExecutor executor, SchedulerProvider schedulerProvider,
                                           ModSetSync tableFlow, ModOptionSync shiftFlow, ItemSetSync orderFlow, OptionIngredientSync foodFlow) {

        return new StatusMonitor(eventBus, executor, schedulerProvider, tableFlow, shiftFlow, orderFlow, foodFlow);
    }

    public StatusMonitorFactory(Provider<EventBus> requestContextProvider, Provider<BackgroundExecutor> threadSchedulerProvider, Provider<SchedulerProvider> executorProvider,
                                Provider<ModSetSync> tableFlowProvider, Provider<ModOptionSync> shiftFlowProvider,
                                Provider<ItemSetSync> orderFlowProvider, Provider<OptionIngredientSync> statusFlowProvider) {

        this.requestContextProvider = requestContextProvider;
        this.threadSchedulerProvider = threadSchedulerProvider;
        this.executorProvider = executorProvider;
        this.tableFlowProvider = tableFlowProvider;
        this.shiftFlowProvider = shiftFlowProvider;
        this.orderFlowProvider = orderFlowProvider;
        this.statusFlowProvider = statusFlowProvider;
    }

    @Override
    public StatusMonitor get() {

        // Each call gets one value from every provider, so whether dependencies are shared between
        // monitors depends on the providers passed in.
        return newInstance(requestContextProvider.get(), threadSchedulerProvider.get(), executorProvider.get(), tableFlowProvider.get(), shiftFlowProvider.get(), orderFlowProvider.get(), statusFlowProvider.get());
    }
}
