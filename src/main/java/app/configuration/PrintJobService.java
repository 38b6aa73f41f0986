package app.configuration;

import java.util.List;

import app.config3.EnumDefinition.EnumValue;
import rx.Observable;

/**
 * The enum config that the server keeps (delivery providers and the other enum lists): synced by
 * version into the local store and read back by enum name.
 */
public interface PrintJobService {
    Observable<Boolean> syncEnumConfig();

    Observable<Boolean> forceRefresh();

    Observable<List<EnumValue>> loadSavedItems(String template);

    default Observable<Boolean> checkDeliveryAvailable() {
        return syncEnumConfig();
    }

    default Observable<List<EnumValue>> getEnumValues(String enumName) {
        return loadSavedItems(enumName);
    }
}
