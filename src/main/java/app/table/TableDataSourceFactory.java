/*
 * Builds a new TableDataSource each time get is called, taking the service from the wrapped
 * provider. newSource lets the same construction be done directly when a service is already in
 * hand.
 */
package app.table;

import com.ixtefen.android.ocha.framework.service.table.TableService;

import dagger.internal.Factory;

public final class TableDataSourceFactory implements Factory<TableDataSource> {

    private final Factory<TableService> provider;

    public TableDataSourceFactory(Factory<TableService> provider) {
        this.provider = provider;
    }

    public static TableDataSourceFactory create(Factory<TableService> provider) {
        return new TableDataSourceFactory(provider);
    }

    public static TableDataSource newSource(TableService service){
        return new TableDataSource(service);
    }

    @Override
    public TableDataSource get() {
        return newSource(provider.get());
    }
}
