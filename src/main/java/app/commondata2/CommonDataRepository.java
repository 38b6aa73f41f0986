/*
 * Declares reads and writes of common-data versions, keyed by CommonDataVersionType or by string,
 * plus timestamps and an Observable load of VersionInfo lists.
 */
package app.commondata2;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CommonDataVersionType;

import java.util.List;

import rx.Observable;
import app.model.version.VersionInfo;

public interface CommonDataRepository {
    Observable<List<VersionInfo>> loadCommonData();

    long getVersion(CommonDataVersionType versionType);

    long getVersionByKey(String type);

    long getTimestampByKey(String type);

    /**
     * Unless overridden, this returns whatever getVersionByKey returns.
     */
    default long getSavedVersionByKey(String type) {
        return getVersionByKey(type);
    }

    void saveVersion(CommonDataVersionType versionType, long version);
}
