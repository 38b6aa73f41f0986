package order;

/**
 * The body of a delivery order look-up by its reference; the order service takes it, and no caller
 * builds one yet.
 */
public class SearchNowOrderRequest {
}
