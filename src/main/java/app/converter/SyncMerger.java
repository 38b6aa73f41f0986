/*
 * Folds server-side sync records into local cash drawer sessions and flows, matched by client id.
 * mergeMatched indexes the updates by clientId, looks up each local item, and lets a Predicate
 * apply the update. headMatcher and itemMatcher adapt applyHeadUpdate and applyItemUpdate to that
 * predicate. The result lists only the local items whose server id or times changed.
 */
package app.converter;

import base.SyncEntity;
import app.db.entity.CashDrawerFlow;
import app.db.entity.CashDrawerSession;
import app.db.entity.Mergeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SyncMerger {

	public static Predicate<CashDrawerSession, cashier.CashDrawerSession> headMatcher = new Predicate<CashDrawerSession, cashier.CashDrawerSession>() {
		@Override
		public boolean test(CashDrawerSession first, cashier.CashDrawerSession second) {
			return applyHeadUpdate(first, second);
		}
	};

	public static Predicate<CashDrawerFlow, cashier.CashDrawerFlow> itemMatcher = new Predicate<CashDrawerFlow, cashier.CashDrawerFlow>() {
		@Override
		public boolean test(CashDrawerFlow first, cashier.CashDrawerFlow second) {
			return applyItemUpdate(first, second);
		}
	};

	/**
	 * Updates item1 in place from item2 when both exist and share a non-null client id. Server id,
	 * update time and add time count as changes; clientData is always copied but never counts. A
	 * changed flow is marked unsynced. Example: equal ids and times with new clientData copies the
	 * data and returns false.
	 */
	public static boolean applyItemUpdate(CashDrawerFlow item1, cashier.CashDrawerFlow item2) {
		if (item1 != null && item2 != null) { // both items not null
			String clientId = item2.clientId;
			if (clientId != null && clientId.equals(item1.getClientId())) { // same id
				boolean isChanged = false;
				if (item1.getServerId() != item2.serverId) {
					item1.setServerId(item2.serverId);
					isChanged = true;
				}
				if (item1.getUpdTime() != item2.updTime) {
					item1.setUpdTime(item2.updTime);
					isChanged = true;
				}
				if (item1.getAddTime() != item2.addTime) {
					item1.setAddTime(item2.addTime);
					isChanged = true;
				}
				item1.setClientData(item2.clientData);
				if (isChanged) {
					item1.setSynced(false);
				}
				return isChanged;
			}
		}
		return false;
	}

	/**
	 * Same rules as applyItemUpdate, but the session's sync flag is left untouched.
	 */
	public static boolean applyHeadUpdate(CashDrawerSession item1, cashier.CashDrawerSession item2) {
		if (item1 == null || item2 == null) {
			return false;
		}
		String clientId = item2.clientId;
		if (clientId == null || !clientId.equals(item1.getClientId())) {
			return false;
		}
		boolean isChanged = false;
		if (item1.getServerId() != item2.serverId) {
			item1.setServerId(item2.serverId);
			isChanged = true;
		}
		if (item1.getUpdTime() != item2.updTime) {
			item1.setUpdTime(item2.updTime);
			isChanged = true;
		}
		if (item1.getAddTime() != item2.addTime) {
			item1.setAddTime(item2.addTime);
			isChanged = true;
		}
		item1.setClientData(item2.clientData);
		return isChanged;
	}

	public static <T extends Mergeable, V extends SyncEntity> List<T> mergeMatched(List<T> items, List<V> ocUpdItems, Predicate<T, V> matcher) {
		List<T> updatedItems = new ArrayList();
		if (items == null || items.size() <= 0 || ocUpdItems == null || ocUpdItems.size() < 1) {
			return updatedItems;
		}
		// If updates share a client id, the later one in the list replaces the earlier one in the
		// map and is the only one applied.
		Map map = new HashMap();
		Iterator iterator = ocUpdItems.iterator();
		while (iterator.hasNext()) {
			V v = (V)(SyncEntity) iterator.next();
			map.put(v.clientId, v);
		}
		iterator = items.iterator();
		while (iterator.hasNext()) {
			T t = (T) iterator.next();
			SyncEntity v = (SyncEntity) map.get(t.getClientId());
			// Local items without a matching update, or whose update changed nothing, are left out
			// of the result.
			if (v != null && matcher.test(t, (V) v)) {
				updatedItems.add(t);
			}
		}
		return updatedItems;
	}
}
