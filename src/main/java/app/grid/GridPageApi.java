/*
 * Builds the request bodies for the grid page endpoints and passes each service call through
 * NetworkUtil.wrapRequest, with cidType always set to 1.
 */
package app.grid;

import app.core.NetworkUtil;
import app.grid.model.PageGroup;
import app.pagesync.GridVersionInfo;
import app.pagesync.PagedCidResponse;
import app.pagesync.PagedGridResponse;
import app.pagesync.PagedResponse;

import com.ixtefen.android.ocha.framework.service.grid.GridService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class GridPageApi {

    private GridService gridService;

    public GridPageApi(GridService gridService) {
        this.gridService = gridService;
    }

    public Observable<PagedGridResponse> getGridPages(long gridVersion) {
        GridVersionInfo params = new GridVersionInfo();
        // The caller's stored sync version is sent along with the page request.
        params.gridVersion = gridVersion;
        params.cidType = 1;
        return NetworkUtil.wrapRequest(gridService.getGridPages(params));
    }

    public Observable<PagedResponse> updateGridPages(List<PageGroup> pageGroups) {
        PagedCidResponse param = new PagedCidResponse();
        param.cidType = 1;
        // Copies the groups into a fresh list, so a null argument sends an empty page list.
        param.pages = new ArrayList<>();
        if (pageGroups != null) {
            param.pages.addAll(pageGroups);
        }
        return NetworkUtil.wrapRequest(gridService.updateGridPages(param));
    }
}
