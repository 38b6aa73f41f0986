/*
 * Forwards both category calls to CategoryService and wraps each reply stream with
 * NetworkUtil.applyAuthRetry, so both requests share the same auth-retry handling. The class holds
 * no state beyond the service it is given.
 */
package category;

import com.ixtefen.android.ocha.framework.service.category.CategoryService;

import app.core.NetworkUtil;
import category.sync.CategoryListResponse;
import category.sync.CategoryPayload;
import category.sync.CategorySyncResponse;
import category.sync.CategoryVersionResponse;
import rx.Observable;

/**
 * The server's categories: the ones changed since a version, and their upload.
 */
public class CategoryRepository {
    private CategoryService categoryService;

    public CategoryRepository(CategoryService categoryService) {
        this.categoryService = categoryService;
    }

    public Observable<CategorySyncResponse> getCategories(CategoryVersionResponse request) {
        // The request carries the version held locally. The reply's categoryVersion is the one to
        // send next time.
        return NetworkUtil.applyAuthRetry(categoryService.getCategories(request));
    }

    public Observable<CategoryListResponse> createOrUpdateCategories(CategoryPayload request) {
        return NetworkUtil.applyAuthRetry(categoryService.createOrUpdateCategories(request));
    }
}
