/*
 * Provider that builds a new CashMonitor on every get call. It pulls each dependency from its own
 * provider and passes them in the constructor's order: event bus, background executor, session
 * provider, scheduler provider, flow provider, flow-list provider. The field names do not match
 * the types they supply; requestContextProvider, for example, yields the EventBus. The static
 * create and newInstance methods let generated code build the factory or the monitor directly.
 */
package app.monitor;

import app.event.EventBus;
import cashflow.FlowListProvider;
import cashflow.FlowProvider;
import cashflow.SessionProvider;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import inject.Provider;

public final class CashMonitorFactory implements Provider {

    private final Provider<EventBus> requestContextProvider;
    private final Provider<BackgroundExecutor> threadSchedulerProvider;
    private final Provider<SessionProvider> sessionProvider;
    private final Provider<SchedulerProvider> executorProvider;
    private final Provider<FlowProvider> flowSourceProvider;
    private final Provider<FlowListProvider> flowListProviderProvider;

    /**
     * create only forwards to the constructor, keeping the same argument order.
     */
    public static CashMonitorFactory create(Provider<EventBus> requestContextProvider, Provider<BackgroundExecutor> threadSchedulerProvider,      Provider<SessionProvider> sessionProvider,  Provider<SchedulerProvider> executorProvider, Provider<FlowProvider> flowSourceProvider, Provider<FlowListProvider> flowListProviderProvider) {
        return new CashMonitorFactory(requestContextProvider, threadSchedulerProvider, sessionProvider, executorProvider, flowSourceProvider, flowListProviderProvider);
    }
    /**
     * newInstance builds a monitor from already-resolved dependencies without going through any
     * provider.
     */
    public static CashMonitor newInstance(EventBus eventBus, BackgroundExecutor executor, SessionProvider sessionProvider, SchedulerProvider schedulerProvider, FlowProvider flowSource, FlowListProvider flowListProvider) {
        return new CashMonitor(eventBus, executor, sessionProvider, schedulerProvider, flowSource, flowListProvider);
    }

    public CashMonitorFactory(Provider<EventBus> requestContextProvider, Provider<BackgroundExecutor> threadSchedulerProvider, Provider<SessionProvider> sessionProvider, Provider<SchedulerProvider> executorProvider, Provider<FlowProvider> flowSourceProvider, Provider<FlowListProvider> flowListProviderProvider) {

        this.requestContextProvider = requestContextProvider;
        this.threadSchedulerProvider = threadSchedulerProvider;
        this.sessionProvider = sessionProvider;
        this.executorProvider = executorProvider;
        this.flowSourceProvider = flowSourceProvider;
        this.flowListProviderProvider = flowListProviderProvider;
    }

    @Override
    public CashMonitor get() {

        // Each call gets one value from every provider, so whether dependencies are shared between
        // monitors depends entirely on the providers passed in.
        return newInstance(requestContextProvider.get(), threadSchedulerProvider.get(), sessionProvider.get(), executorProvider.get(), flowSourceProvider.get(),     flowListProviderProvider.get());
    }
}
