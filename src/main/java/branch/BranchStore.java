package branch;

import base.ApiResponse;
import rx.Observable;

/**
 * The branch that a chain owner has chosen: logging out clears the choice, so that the owner picks
 * a branch again at the next sign-in.
 */
public interface BranchStore {
    Observable<ApiResponse> clearSelectedShop();
}
