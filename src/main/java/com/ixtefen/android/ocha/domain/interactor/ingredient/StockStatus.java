/*
 * Stock levels of an ingredient: enough, low stock or no stock, declared in that order.
 */
package com.ixtefen.android.ocha.domain.interactor.ingredient;

public enum StockStatus {
    ENOUGH,
    LOW_STOCK,
    NO_STOCK
}
