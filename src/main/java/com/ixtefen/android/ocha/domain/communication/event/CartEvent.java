package com.ixtefen.android.ocha.domain.communication.event;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.List;

/**
 * Carts that changed, posted on the event bus. The source says where a reload came from; events
 * built without one have none.
 */
public class CartEvent {

    public enum CartAction {
        UPDATE,
        RELOAD,
        UPDATE_PRINT_COUNT,
        UPDATE_FROM_SERVER
    }

    public enum EventSource {
        NORMAL,
        HOST
    }

    public final CartAction action;
    public final List<? extends Cart> data;
    public final EventSource source;

    public CartEvent(CartAction action, List<? extends Cart> data) {
        this(action, data, null);
    }

    public CartEvent(CartAction action, List<? extends Cart> data, EventSource source) {
        this.action = action;
        this.data = data;
        this.source = source;
    }

    @SuppressWarnings("unchecked")
    public List<Cart> getCarts() {
        return (List<Cart>) data;
    }
}
