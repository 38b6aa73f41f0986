/*
 * Builds a versioned cart request and passes it to the delivery cart service, returning the
 * service's observable unchanged. Each non-null version pair becomes a range on the request, and a
 * null pair leaves that range unset.
 */
package app.delivery;

import com.ixtefen.android.ocha.framework.service.delivery.deliverycart.service.DeliveryCartService;

import app.delivery.model.DeliveryCartsRequest;
import app.delivery.model.DeliveryCartsResponse;
import app.delivery.model.VersionRange;
import common.Pair;
import rx.Observable;

public class DeliveryCartQuery {
	DeliveryCartService service;

	public DeliveryCartQuery(DeliveryCartService service) {
		this.service = service;
	}

	/**
	 * The pair's first value becomes the range's lower bound and its second value the upper bound.
	 * Both ranges get the same type value of 30.
	 */
	public Observable<DeliveryCartsResponse> queryCartsByVersion(Pair<Long, Long> cartVersion, Pair<Long, Long> itemVersion) {
		DeliveryCartsRequest request = new DeliveryCartsRequest();
		if(cartVersion != null) {
			VersionRange versionRange = new VersionRange();
			request.cartRange = versionRange;
			versionRange.type = 30;
			versionRange.from = cartVersion.first;
			versionRange.to = cartVersion.second;
		}

		if(itemVersion != null) {
			VersionRange versionRange = new VersionRange();
			request.itemRange = versionRange;
			versionRange.type = 30;
			versionRange.from = itemVersion.first;
			versionRange.to = itemVersion.second;
		}

		return service.getCartsByVersion(request);
	}

}
