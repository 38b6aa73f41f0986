package app.shop;

/**
 * Request body with no fields of its own: the server reads the branch from the request headers.
 */
public class BranchLogoutRequest {
}
