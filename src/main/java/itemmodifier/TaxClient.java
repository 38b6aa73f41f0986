/*
 * Each call builds a fresh request object, hands it to ItemModifierService and returns that
 * observable wrapped by NetworkUtil.applyAuthRetry; the class keeps no state beyond the service.
 */
package itemmodifier;

import com.ixtefen.android.ocha.framework.service.itemmodifier.ItemModifierService;

import java.util.List;

import app.core.NetworkUtil;
import rx.Observable;

/**
 * The modifier endpoints: the sets changed since a version, and the update of changed sets.
 */
public class TaxClient {
    private final ItemModifierService service;

    public TaxClient(ItemModifierService service) {
        this.service = service;
    }

    public Observable<ItemModifierLoadResponse> fetchModifiers(long version) {
        ItemModifierLoadRequest request = new ItemModifierLoadRequest();
        // The version the app already holds; the reply lists only the sets changed since it, with
        // the server's current version.
        request.modifierVersion = version;
        return NetworkUtil.applyAuthRetry(service.loadFromNetwork(request));
    }

    public Observable<ItemModifierUpdateResponse> updateModifiers(List<ModifierSetPack> packs) {
        ItemModifierUpdateRequest request = new ItemModifierUpdateRequest();
        request.packs = packs;
        return NetworkUtil.applyAuthRetry(service.updateItemModifier(request));
    }
}
