package cart;

/**
 * Request body with no fields of its own: it asks for every open cart of the shop.
 */
public class CartIdRequest {
}
