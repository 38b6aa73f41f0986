package cart;

/**
 * Request body that asks for every open cart of the shop, or, with an order id, for the carts of
 * that order.
 */
public class CartIdRequest {
    public Long orderId;
}
