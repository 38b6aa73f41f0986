/*
 * Subclasses greenDAO's QueryBuilder so that every chained call returns DbQuery rather than the
 * base builder, which lets the one-letter aliases chain with each other. Conditions, ordering,
 * limit and offset build up on this one builder. A terminal call then runs the query at once,
 * wraps the built query as an ObservableQuery on the io scheduler, or builds a delete.
 */
package query;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * The query builder that DataStore.getSubject hands out, with the names its callers use.
 */
public class DbQuery<T> extends QueryBuilder<T> {
    public DbQuery(AbstractDao<T, ?> dao) {
        super(dao);
    }

    @Override
    public DbQuery<T> where(WhereCondition cond, WhereCondition... condMore) {
        super.where(cond, condMore);
        return this;
    }

    public DbQuery<T> u(WhereCondition cond, WhereCondition... condMore) {
        return where(cond, condMore);
    }

    @Override
    public DbQuery<T> orderAsc(Property... properties) {
        super.orderAsc(properties);
        return this;
    }

    public DbQuery<T> o(Property... properties) {
        return orderAsc(properties);
    }

    public DbQuery<T> orderBy(Property... properties) {
        return orderAsc(properties);
    }

    public DbQuery<T> orderByColumns(Property... properties) {
        return orderAsc(properties);
    }

    @Override
    public DbQuery<T> orderDesc(Property... properties) {
        super.orderDesc(properties);
        return this;
    }

    public DbQuery<T> q(Property... properties) {
        return orderDesc(properties);
    }

    @Override
    public DbQuery<T> limit(int limit) {
        super.limit(limit);
        return this;
    }

    public DbQuery<T> k(int limit) {
        return limit(limit);
    }

    @Override
    public DbQuery<T> offset(int offset) {
        // greenDAO rejects an offset at build time unless a limit is set as well.
        super.offset(offset);
        return this;
    }

    public DbQuery<T> m(int offset) {
        super.offset(offset);
        return this;
    }

    /**
     * The OR group counts as one condition and is combined with any other where conditions, and
     * the signature demands at least two alternatives.
     */
    public DbQuery<T> v(WhereCondition cond1, WhereCondition cond2, WhereCondition... condMore) {
        super.whereOr(cond1, cond2, condMore);
        return this;
    }

    public List<T> l() {
        return list();
    }

    public T t() {
        // Returns null when no row matches, and greenDAO throws when more than one does.
        return unique();
    }

    @Override
    public ObservableQuery<T> rx() {
        // Builds from the conditions as they stand now, so later calls on this builder don't
        // change the query already handed out.
        return new ObservableQuery<>(build());
    }

    public ObservableQuery<T> s() {
        return rx();
    }

    public ObservableQuery<T> observe() {
        return rx();
    }

    /** The rows that the conditions match, ready to be deleted. */
    public Deletion<T> d() {
        return new Deletion<>(buildDelete());
    }

    public static class Deletion<T> {
        private final DeleteQuery<T> query;

        Deletion(DeleteQuery<T> query) {
            this.query = query;
        }

        public void e() {
            // Rows already loaded into the session's identity scope stay cached after they are
            // deleted from the table.
            query.executeDeleteWithoutDetachingEntities();
        }
    }
}
