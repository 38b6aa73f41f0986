package order;

/**
 * The body of an order update whose cart was deleted; the order service takes it, and no caller
 * builds one yet.
 */
public class CartDeletedOrderRequest {
}
