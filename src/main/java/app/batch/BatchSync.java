/*
 * Writes lists of incoming sync models into the local store in fixed-size chunks, merging each
 * chunk with the stored entities that share its client ids. syncInBatches cuts the list and passes
 * each chunk to syncChunk. syncChunk queries the matching entities, converts the chunk through the
 * given transformer, combines the two lists in mergeByKey and saves the result. syncAll,
 * syncBatched and syncCollect are thin entry points that either fix the batch size at 900 or pass
 * one through, and only syncCollect hands back the merged entities.
 */
package app.batch;

import app.converter.DataStore;
import app.converter.ModelConverters;
import app.converter.Transformer;
import app.db.entity.Mergeable;
import base.SyncEntity;
import dao.CartItemPropertyList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BatchSync {
    public static <T extends SyncEntity> void syncInBatches(
            DataStore dataStore,
            List<T> items,
            Class<? extends Object> entityClass,
            CartItemPropertyList keyProperty,
            Transformer<T, Mergeable> transformer,
            int batchSize,
            List<Mergeable> out) {
        if (items == null) return;
        // batchSize must be positive. The batch count rounds up: 2000 items with batchSize 900
        // give 2000/900 = 2, plus one for the remainder of 200, so the chunks are [0,900),
        // [900,1800) and [1800,2000). A list no longer than batchSize goes straight to a single
        // chunk.
        if (items.size() > batchSize) {
            int batchCount = items.size() / batchSize;
            if (items.size() % batchSize != 0) {
                batchCount++;
            }
            for (int index = 0; index < batchCount; ++index) {
                int from = index * batchSize;
                int to = from + batchSize;
                // Only the last chunk is clipped to the end of the list.
                if (to > items.size()) {
                    to = items.size();
                }
                // subList is a view over items, so items must not change size while this loop
                // runs.
                List<T> subList = items.subList(from, to);
                List<Mergeable> syncedItems = syncChunk(dataStore, subList, entityClass, keyProperty, transformer);
                // A null out drops the merged entities, but they have still been saved.
                if (syncedItems != null && syncedItems.size() > 0 && out != null) {
                    out.addAll(syncedItems);
                }
            }
        } else {
            List<Mergeable> syncedItems = syncChunk(dataStore, items, entityClass, keyProperty, transformer);
            if (syncedItems != null && syncedItems.size() > 0 && out != null) {
                out.addAll(syncedItems);
            }
        }
    }

    private static <T extends SyncEntity> List<Mergeable> syncChunk(
            DataStore dataStore,
            List<T> chunk,
            Class<? extends Object> entityClass,
            CartItemPropertyList keyProperty,
            Transformer<T, Mergeable> transformer) {
        if (chunk == null) return null;
        // Duplicate client ids collapse here, so each id appears once in the IN query and the
        // batch size caps that query's length.
        Set<String> clientIds = new HashSet<>();
        for (T item : chunk) {
            clientIds.add(item.clientId);
        }
        List<Mergeable> existingEntities = (List<Mergeable>) dataStore
                .getSubject(entityClass)
                .where(keyProperty.in(clientIds))
                .list();
        List<Mergeable> converted = ModelConverters.convertAll(chunk, false, transformer);
        List<Mergeable> merged = mergeByKey(converted, existingEntities);
        // Saves the stored entities carrying merged values together with every new entity, and
        // only after that are the stored ones reset.
        dataStore.saveAll(merged);
        for (Mergeable entity : existingEntities) {
            entity.reset();
        }
        return merged;
    }

    /**
     * Updates existing in place and returns it, or returns a new list when existing is null. An
     * incoming entity whose key matches is merged into the stored one and is not added. Otherwise
     * it is appended and also put in the map, so a later incoming entity with the same key merges
     * into it. Example: existing [A1] and incoming [A2, B1, B2] give [A1 merged from A2, B1 merged
     * from B2]. If existing holds two entities with one key, only the later one is the merge
     * target.
     */
    public static List<Mergeable> mergeByKey(List<Mergeable> incoming, List<Mergeable> existing) {
        if (existing == null) {
            existing = new ArrayList<>();
        }
        HashMap<String, Mergeable> existingMap = new HashMap<>();
        for (Mergeable entity : existing) {
            existingMap.put(entity.getKey(), entity);
        }

        if (incoming != null) {
            for (Mergeable entity : incoming) {
                Mergeable match = existingMap.get(entity.getKey());
                if (match != null) {
                    match.mergeFrom(entity);
                } else {
                    existingMap.put(entity.getKey(), entity);
                    existing.add(entity);
                }
            }
        }
        return existing;
    }

    public static <T extends SyncEntity> void syncAll(
            DataStore dataStore,
            List<T> items,
            Class<? extends Object> entityClass,
            CartItemPropertyList keyProperty,
            Transformer<T, Mergeable> transformer) {
        // Uses a batch size of 900 and discards the merged entities.
        syncInBatches(dataStore, items, entityClass, keyProperty, transformer, 900, null);
    }

    public static <T extends SyncEntity> void syncBatched(
            DataStore dataStore,
            List<T> items,
            Class<? extends Object> entityClass,
            CartItemPropertyList keyProperty,
            Transformer<T, Mergeable> transformer,
            int batchSize) {
        syncInBatches(dataStore, items, entityClass, keyProperty, transformer, batchSize, null);
    }

    public static <T extends SyncEntity> void syncCollect(
            DataStore dataStore,
            List<T> items,
            Class<? extends Object> entityClass,
            CartItemPropertyList keyProperty,
            Transformer<T, Mergeable> transformer,
            List<Mergeable> out) {
        // Same batch size of 900 as syncAll, but appends each chunk's merged entities to out.
        syncInBatches(dataStore, items, entityClass, keyProperty, transformer, 900, out);
    }
}
