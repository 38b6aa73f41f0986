package app.commondata2;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CommonDataVersionType;

import java.util.List;

import app.converter.DataStore;
import app.event.EventBus;
import app.model.version.VersionInfo;
import repository.BaseRepository;
import rx.Observable;
import version.CommonDataResponse;
import version.data.VersionRepository;

/**
 * The server's version of each data kind (/api/version/data/), and the versions that this device
 * keeps: of each config section under COMMON_DATA_VERSION_ and its type id, of each synced kind
 * under the key its store writes.
 */
public class CommonDataRepositoryImpl extends BaseRepository implements CommonDataRepository {
    private final VersionRepository versionRepository;

    public CommonDataRepositoryImpl(DataStore dataStore, EventBus eventBus, VersionRepository versionRepository) {
        super(dataStore, eventBus);
        this.versionRepository = versionRepository;
    }

    @Override
    public Observable<List<VersionInfo>> loadCommonData() {
        return versionRepository.getDataVersion().map((CommonDataResponse response) -> response.versions);
    }

    @Override
    public long getVersion(CommonDataVersionType versionType) {
        return getLongValue("COMMON_DATA_VERSION_" + versionType.id);
    }

    @Override
    public long getVersionByKey(String type) {
        return getLongValue(type);
    }

    @Override
    public long getTimestampByKey(String type) {
        return getLongValue(type);
    }

    @Override
    public void saveVersion(CommonDataVersionType versionType, long version) {
        setLongValue("COMMON_DATA_VERSION_" + versionType.id, version);
    }
}
