package cartdiff;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;

import java.util.ArrayList;
import java.util.List;

import common.Pair;

/**
 * What changed in a cart since its last kitchen ticket: the item lists by kind of change and the
 * before/after values of the cart's count, title and note (changedInfo and changedStatus mark a
 * change of the cart's info or status).
 */
public class CartDiff {
    public List<CartItem> addedItems;
    public List<CartItem> changedItems;
    public List<CartItem> removedItems;
    public List<CartItem> deletedItems;
    public List<CartItem> returnedItems;
    public Pair<String, String> changedInfo;
    public Pair<Integer, Integer> changedStatus;
    public Pair<Integer, Integer> countPair;
    public Pair<String, String> titlePair;
    public Pair<String, String> notePair;
    /** Items printed as labels, and whether the whole ticket prints as labels. */
    public List<CartItem> labelItems;
    public boolean printAsLabel;
    /** Whether the cart's own info (table, customer count, note) changed. */
    public boolean changed;

    /**
     * Whether there is anything to print: added or changed items always; deleted, returned and
     * removed items only once the cart was printed before, as there is no ticket to cancel
     * otherwise.
     */
    public boolean hasChanges(boolean printed) {
        if (!isEmpty(addedItems) || !isEmpty(changedItems) || changedInfo != null || changedStatus != null || changed) {
            return true;
        }
        return printed && (!isEmpty(deletedItems) || !isEmpty(returnedItems) || !isEmpty(removedItems));
    }

    public boolean hasDiff(boolean printed) {
        return hasChanges(printed);
    }

    /** Nothing to tell the kitchen, whether or not the cart was printed. */
    /** Whether the job prints lines added to the bill. */
    public boolean isAddedItemJob() {
        return addedItems != null && !addedItems.isEmpty();
    }

    /** Whether the job prints lines taken off the bill. */
    public boolean isRemovedItemJob() {
        return removedItems != null && !removedItems.isEmpty();
    }

    public boolean isEmpty() {
        return !hasChanges(true);
    }

    public boolean isChanged(boolean printed) {
        return hasChanges(printed);
    }

    public boolean hasLabelItems() {
        return !isEmpty(labelItems);
    }

    /** The lists are new lists over the same items, so a copy can be filtered on its own. */
    public CartDiff copy() {
        CartDiff diff = new CartDiff();
        diff.addedItems = copyOf(addedItems);
        diff.changedItems = copyOf(changedItems);
        diff.removedItems = copyOf(removedItems);
        diff.deletedItems = copyOf(deletedItems);
        diff.returnedItems = copyOf(returnedItems);
        diff.changedInfo = changedInfo;
        diff.changedStatus = changedStatus;
        diff.countPair = countPair;
        diff.titlePair = titlePair;
        diff.notePair = notePair;
        diff.labelItems = copyOf(labelItems);
        diff.printAsLabel = printAsLabel;
        diff.changed = changed;
        return diff;
    }

    private static boolean isEmpty(List<CartItem> items) {
        return items == null || items.isEmpty();
    }

    private static List<CartItem> copyOf(List<CartItem> items) {
        return items == null ? null : new ArrayList<>(items);
    }
}
