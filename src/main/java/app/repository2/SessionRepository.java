/*
 * Repository of Object entities keyed by Long that also streams session results as ApiResponse
 * values.
 */
package app.repository2;

import base.ApiResponse;
import base.Repository;

import rx.Observable;

public interface SessionRepository extends Repository<Object, Long> {

    Observable<ApiResponse> observeSession();
}
