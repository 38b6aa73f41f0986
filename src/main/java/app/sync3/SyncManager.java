/*
 * Keeps enum config lists as JSON in the repository's string store, keyed by each definition's
 * name, and keeps the enum config version under ENUM_CONFIG_VERSION. syncEnumConfig asks the
 * ConfigRepository for changes since the stored version and merges any newer definitions with the
 * lists already saved. loadSavedItems reads one list back as EnumValue objects. forceRefresh
 * zeroes the version first, so the next response is treated as new.
 */
package app.sync3;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

import repository.BaseRepository;
import app.config3.EnumConfigResponse;
import app.config3.EnumDefinition;
import app.config3.EnumDefinition.EnumValue;
import app.configuration.ConfigRepository;
import app.configuration.PrintJobService;
import app.converter.DataStore;
import app.event.EventBus;
import app.logging.Logger2;
import app.order2.CartSyncType;
import app.order2.StringUtils;

public class SyncManager extends BaseRepository implements PrintJobService {

    private ConfigRepository configLoader;
    private Gson gson;

    public SyncManager(DataStore store, EventBus bus, ConfigRepository loader, Gson gson) {
        super(store, bus);
        this.configLoader = loader;
        this.gson = gson;
    }

    @Override
    public Observable<Boolean> syncEnumConfig() {
        // Reads the stored version at subscribe time.
        return Observable.fromCallable(new Func0<Long>() {
            @Override
            public Long call() {
                return getLong(CartSyncType.ENUM_CONFIG_VERSION);
            }
        }).flatMap(new Func1<Long, Observable<EnumConfigResponse>>() {
            @Override
            public Observable<EnumConfigResponse> call(Long version) {
                return configLoader.loadEnumConfig(version);
            }
        }).map(new Func1<EnumConfigResponse, Boolean>() {
            @Override
            public Boolean call(EnumConfigResponse response) {
                // Only save when the server has a newer config revision and there is
                // enum data to persist; otherwise the local version key is left as it is.
                boolean hasData = response.enums != null && !response.enums.isEmpty();
                // The version is read again here and written before the merge, so it stays
                // advanced even if the merge throws. Example: with stored 3 and a response at 5
                // carrying definitions, the version becomes 5 and the call emits true; a response
                // at 3 emits false.
                if (getLong(CartSyncType.ENUM_CONFIG_VERSION) < response.enumConfigVersion && hasData) {
                    putLong(CartSyncType.ENUM_CONFIG_VERSION, response.enumConfigVersion);
                    return mergeSavedItems(response.enums);
                }
                return Boolean.FALSE;
            }
        });
    }

    @Override
    public Observable<Boolean> forceRefresh() {
        // The version is zeroed as soon as forceRefresh is called, not on subscribe, so any later
        // response with a positive version and enum data is saved.
        putLong(CartSyncType.ENUM_CONFIG_VERSION, 0L);
        return syncEnumConfig();
    }

    @Override
    public Observable<List<EnumValue>> loadSavedItems(final String template) {
        return Observable.just(template).map(new Func1<String, List<EnumValue>>() {
            @Override
            public List<EnumValue> call(String savedKey) {
                // Emits null when nothing is stored under the key or the JSON cannot be parsed;
                // parse errors are logged.
                String json = getString(savedKey);
                if (!StringUtils.isEmpty(json)) {
                    try {
                        return gson.fromJson(json, new TypeToken<List<EnumValue>>(){}.getType());
                    } catch (Exception e) {
                        Logger2.error(e);
                    }
                }
                return null;
            }
        });
    }

    /**
     * For each definition with values, server values come first, and cached values are added only
     * when their value key is new; the list is then sorted by sequence and stored under the
     * definition name. Definitions without values leave their saved list untouched. Returns true
     * whenever enums is non-null. Example: server values 1 and 2 with cached 2 and 5 give server
     * 1, server 2 and cached 5 before sorting.
     */
    private boolean mergeSavedItems(List<EnumDefinition> enums) {
        if (enums != null) {
            for (EnumDefinition definition : enums) {
                if (definition.values != null && !definition.values.isEmpty()) {
                    List<EnumValue> merged = new ArrayList<>();
                    Map<Integer, EnumValue> index = new HashMap<>();
                    for (EnumValue item : definition.values) {
                        merged.add(item);
                        // Duplicate server values all stay in merged; the index only decides which
                        // cached values are new.
                        index.put(item.value, item);
                    }

                    String saved = getString(definition.name);
                    if (!StringUtils.isEmpty(saved)) {
                        try {
                            List<EnumValue> cached = gson.fromJson(saved, new TypeToken<List<EnumValue>>(){}.getType());
                            if (cached != null) {
                                for (EnumValue item : cached) {
                                    if (index.get(item.value) == null) {
                                        merged.add(item);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger2.error(e);
                        }
                    }

                    // sort list by sequence.
                    Collections.sort(merged, new Comparator<EnumValue>() {
                        @Override
                        public int compare(EnumValue lhs, EnumValue rhs) {
                            return lhs.sequence - rhs.sequence;
                        }
                    });

                    putString(definition.name, gson.toJson(merged));
                }
            }
            return true;
        }
        return false;
    }
}
