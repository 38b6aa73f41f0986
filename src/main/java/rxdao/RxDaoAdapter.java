package rxdao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.rx.RxDao;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Writes through a DAO on the io scheduler.
 */
public class RxDaoAdapter<T, K> extends RxDao<T, K> {
    public RxDaoAdapter(AbstractDao<T, K> dao) {
        super(dao, Schedulers.io());
    }

    /** Inserts or replaces the rows and emits them once they are stored. */
    public Observable<Iterable<T>> observeAll(List<T> rows) {
        return insertOrReplaceInTx(rows);
    }
}
