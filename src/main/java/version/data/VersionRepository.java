package version.data;

import com.ixtefen.android.ocha.framework.service.version.VersionService;

import app.batch.CheckZendeVoRequest;
import app.core.NetworkUtil;
import version.CommonDataResponse;

import rx.Observable;

public class VersionRepository {
    private VersionService versionService;

    public VersionRepository(VersionService versionService) {
        this.versionService = versionService;
    }

    /**
     * Sends a new CheckZendeVoRequest with no fields set here, wrapped in the auth retry.
     */
    public Observable<CommonDataResponse> getDataVersion() {
        CheckZendeVoRequest checkZendeVoRequest = new CheckZendeVoRequest();
        return NetworkUtil.applyAuthRetry(this.versionService.getDataVersion(checkZendeVoRequest));
    }
}
