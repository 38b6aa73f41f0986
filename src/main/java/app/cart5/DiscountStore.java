/*
 * Repository of ReceiptLine rows keyed by Long, with a bulk save that takes a list.
 */
package app.cart5;

import java.util.List;

import app.net.config.ReceiptLine;

import base.Repository;

public interface DiscountStore extends Repository<ReceiptLine, Long> {
    void saveDiscounts(List<ReceiptLine> discounts);
}
