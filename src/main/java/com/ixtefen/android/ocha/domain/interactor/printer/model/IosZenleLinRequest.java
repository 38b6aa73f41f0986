package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;

import java.util.List;

import app.printing2.PrinterJob;

/**
 * A kitchen ticket from an iOS waiter: the cart with the items to print, or the order made of it.
 */
public class IosZenleLinRequest {
    @SerializedName("unique_id")
    private String uniqueId;

    @SerializedName("kitchen_cart")
    private KitchenCart kitchenCart;

    public KitchenCart getKitchenCart() {
        return kitchenCart;
    }

    /** The printer job the host queues: the cart carrying the items that the ticket lists. */
    public PrinterJob getPrintData() {
        PrinterJob job = new PrinterJob();
        job.label = uniqueId;
        job.cart = kitchenCart.cart;
        if (job.cart != null && kitchenCart.items != null) {
            job.cart.items = kitchenCart.items;
        }
        return job;
    }

    public static class KitchenCart {
        @SerializedName("cart")
        private Cart cart;

        @SerializedName("items")
        private List<CartItem> items;

        @SerializedName("order")
        private Order order;

        public Cart getCart() {
            return cart;
        }

        public List<CartItem> getItems() {
            return items;
        }

        public Order getOrder() {
            return order;
        }
    }
}
