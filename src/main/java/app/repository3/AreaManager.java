package app.repository3;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import table.Area;

/**
 * The shop's table areas as the table screens read them: loadAreas reads them (with their tables)
 * from the area store and keeps them; getCachedAreas gives the last ones read.
 */
public class AreaManager {
    private final ItemRepository repository;
    private volatile List<Area> cachedAreas = new ArrayList<>();

    public AreaManager(ItemRepository repository) {
        this.repository = repository;
    }

    public Observable<List<Area>> loadAreas() {
        return repository.observeAll().map(areas -> {
            cachedAreas = areas != null ? areas : new ArrayList<Area>();
            return cachedAreas;
        });
    }

    public List<Area> getCachedAreas() {
        return cachedAreas;
    }
}
