/*
 * Answers version queries for shared reference data from three sources. A DbVersion row looked up
 * in the second DataStore's session yields a stored version, the remote VersionRepository supplies
 * the current version list, and the inherited BaseRepository helpers read and write values under
 * string keys. getVersion and saveVersion build the same key shape from the type id, so a version
 * type with id 3 uses the key COMMON_DATA_3 for both.
 */
package app.commondata;

import app.converter.DataStore;
import app.db.entity.DbVersion;
import app.event.EventBus;
import app.model.version.VersionInfo;
import version.data.VersionRepository;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CommonDataVersionType;

import java.util.List;

import version.CommonDataResponse;

import rx.Observable;
import rx.functions.Func1;

import w5.BaseRepository;

public class CommonDataRepository extends BaseRepository implements app.commondata2.CommonDataRepository {
    private final String keyPrefix = "COMMON_DATA_";
    private VersionRepository versionRepository;
    private DataStore dataManager;

    public CommonDataRepository(DataStore dataStore, DataStore dataStore2, EventBus eventBus,
                                VersionRepository versionRepository) {
        super(dataStore, eventBus);
        this.versionRepository = versionRepository;
        // The second store is kept separately from the one given to the superclass and is used
        // only by getVersionByKey.
        this.dataManager = dataStore2;
    }

    @Override
    public long getVersionByKey(String str) {
        DbVersion version = dataManager.getSession().O()
                .A(str);
        // A key with no stored row is reported as version 0 rather than null.
        return version == null ? 0 : version.c();
    }

    @Override
    public Observable<List<VersionInfo>> loadCommonData() {
        return versionRepository.getDataVersion()
                .map(new Func1<CommonDataResponse, List<VersionInfo>>() {
                    @Override
                    public List<VersionInfo> call(CommonDataResponse commonDataResponse) {
                        // Only the versions list of the response is passed on, so callers never
                        // see the rest of the response object.
                        return commonDataResponse.versions;
                    }
                });
    }

    @Override
    public long getTimestampByKey(String str) {
        return g1(str);
    }

    @Override
    public long getVersion(CommonDataVersionType commonDataVersionType) {
        return g1("COMMON_DATA_" + commonDataVersionType.id);
    }

    @Override
    public void saveVersion(CommonDataVersionType commonDataVersionType, long version) {
        j1("COMMON_DATA_" + commonDataVersionType.id, version);
    }
}
