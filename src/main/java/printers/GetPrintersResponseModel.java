package printers;

import base.ApiResponse;

/**
 * Reply carrying the server's error code; nothing in the app reads more of it.
 */
public class GetPrintersResponseModel extends ApiResponse {
}
