package cart.datastore;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo;
import com.ixtefen.android.ocha.framework.service.cart.CartService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cart.CartDetailRequest;
import cart.CartDetailResponse;
import cart.CartIdRequest;
import cart.CartIdResponse;
import cart.CartUpdateRequest;
import cart.CartVersionRequest;
import retrofit2.Response;
import rx.Observable;

/**
 * The cart calls to the cloud: the carts changed since a version and their packs, read on the
 * caller's thread, and the upload of carts as packs.
 */
public class CartRequest {
    private final CartService cartService;

    public CartRequest(CartService cartService) {
        this.cartService = cartService;
    }

    public CartIdResponse getCartIds(long version) throws IOException {
        CartVersionRequest request = new CartVersionRequest();
        request.version = version;
        return bodyOf(cartService.fetchCartIdByVersion(request).execute(), new CartIdResponse());
    }

    public CartDetailResponse getCartDetails(List<Long> serverIds) throws IOException {
        CartDetailRequest request = new CartDetailRequest();
        request.cartIds = serverIds;
        return bodyOf(cartService.fetchCartDetail(request).execute(), new CartDetailResponse());
    }

    /** Every open cart of the shop (server id, client id, enabled), as the cart store reads it. */
    public Observable<CartIdResponse> fetchCartIds() {
        return cartService.getCartId(new CartIdRequest());
    }

    /** The carts that belong to an order. */
    public Observable<CartIdResponse> fetchOrderCartIds(long orderId) {
        CartIdRequest request = new CartIdRequest();
        request.orderId = orderId;
        return cartService.getCartId(request);
    }

    public Observable<CartDetailResponse> fetchCartDetails(List<Long> serverIds) {
        return fetchCartDetailsSince(0, serverIds);
    }

    /** The packs of these carts; the sync mark goes with them so that the reply carries it on. */
    public Observable<CartDetailResponse> fetchCartDetailsSince(long syncMark, List<Long> serverIds) {
        CartDetailRequest request = new CartDetailRequest();
        request.cartIds = serverIds;
        request.syncMark = syncMark;
        return cartService.getCartDetail(request);
    }

    /** Each cart goes up as a pack with its lines, discounts, fees, member, tables and actions. */
    public Observable<CartDetailResponse> uploadCarts(List<Cart> carts) {
        List<CartInfo> packs = new ArrayList<>();
        for (Cart cart : carts) {
            CartInfo pack = new CartInfo();
            pack.cart = cart;
            pack.uuid = cart.getUuid();
            pack.items = cart.items;
            pack.discounts = cart.discounts;
            pack.extraFees = cart.extraFees;
            pack.member = cart.member;
            pack.tables = cart.tables;
            pack.actions = cart.actions;
            packs.add(pack);
        }
        CartUpdateRequest request = new CartUpdateRequest();
        request.cartPacks = packs;
        return cartService.createOrUpdateCart(request);
    }

    /** A reply without a body counts as failed with its HTTP status as the error code. */
    private static <T extends base.ApiResponse> T bodyOf(Response<T> response, T failed) {
        if (response.body() != null) {
            return response.body();
        }
        failed.setError(response.code(), response.message());
        return failed;
    }
}
