package app.table;

import com.ixtefen.android.ocha.framework.service.table.TableService;

import de.a_2;

public final class TableDataSourceFactory implements a_2<TableDataSource> {

    private final a_2<TableService> provider;

    public TableDataSourceFactory(a_2<TableService> provider) {
        this.provider = provider;
    }

    public static TableDataSourceFactory create(a_2<TableService> provider) {
        return new TableDataSourceFactory(provider);
    }

    public static TableDataSource newSource(TableService service){
        return new TableDataSource(service);
    }

    @Override
    public TableDataSource get() {
        // Each get() builds a new TableDataSource from the provider's current service; nothing is
        // cached here.
        return newSource(provider.get());
    }
}
