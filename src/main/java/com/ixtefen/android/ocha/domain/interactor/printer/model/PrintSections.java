/*
 * Serializable kitchen ticket sections whose toCartDiff rebuilds the CartDiff that a ticket is
 * printed from. The three item lists pass over as they are, and each non-null before/after label
 * becomes a Pair.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;

import java.util.List;

import cartdiff.CartDiff;
import common.Pair;

/**
 * The parts of a kitchen ticket: the items added, changed and removed, and the changed customer
 * count, title and note.
 */
public class PrintSections {
    @SerializedName("added_items")
    public final List<CartItem> addedItems;

    @SerializedName("changed_items")
    public final List<CartItem> changedItems;

    @SerializedName("removed_items")
    public final List<CartItem> removedItems;

    @SerializedName("count")
    public final LabelPair count;

    @SerializedName("title")
    public final LabelPair title;

    @SerializedName("note")
    public final LabelPair note;

    public PrintSections(List<CartItem> addedItems, List<CartItem> changedItems, List<CartItem> removedItems,
                         LabelPair count, LabelPair title, LabelPair note) {
        this.addedItems = addedItems;
        this.changedItems = changedItems;
        this.removedItems = removedItems;
        this.count = count;
        this.title = title;
        this.note = note;
    }

    /** The same changes as the cart diff that the ticket is printed from. */
    public CartDiff toCartDiff() {
        CartDiff diff = new CartDiff();
        // The lists are assigned by reference, so the diff and these sections share the same list
        // objects.
        diff.addedItems = addedItems;
        diff.changedItems = changedItems;
        diff.removedItems = removedItems;
        // A null label pair leaves the diff's matching pair field at its default.
        if (count != null) {
            // The count strings are parsed as integers, so before "2" and after "4" give Pair(2,
            // 4); a null or non-numeric string throws NumberFormatException.
            diff.countPair = new Pair<>(Integer.valueOf(count.before), Integer.valueOf(count.after));
        }
        if (title != null) {
            diff.titlePair = new Pair<>(title.before, title.after);
        }
        if (note != null) {
            diff.notePair = new Pair<>(note.before, note.after);
        }
        return diff;
    }
}
