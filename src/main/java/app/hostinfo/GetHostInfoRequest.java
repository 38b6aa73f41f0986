package app.hostinfo;

/**
 * Request body with no fields of its own: the server reads the shop from the request headers.
 */
public class GetHostInfoRequest {
}
