package query;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.rx.RxQuery;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * A built query whose results are emitted on the io scheduler.
 */
public class ObservableQuery<T> extends RxQuery<T> {
    public ObservableQuery(Query<T> query) {
        super(query, Schedulers.io());
    }

    public Observable<List<T>> d() {
        return list();
    }

    public Observable<List<T>> listAsync() {
        return list();
    }

    public Observable<T> f() {
        return unique();
    }

    /** Each row on its own. */
    public Observable<T> e() {
        return oneByOne();
    }
}
