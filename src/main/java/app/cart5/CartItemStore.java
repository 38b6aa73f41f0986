/*
 * Repository of ReceiptItem rows keyed by Long, adding one bulk save that takes a whole list.
 */
package app.cart5;

import java.util.List;

import app.net.config.ReceiptItem;

import base.Repository;

public interface CartItemStore extends Repository<ReceiptItem, Long>{
    void saveItems(List<ReceiptItem> items);
}
