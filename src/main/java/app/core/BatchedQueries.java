/*
 * Two database query helpers. queryInBatches loads the rows whose property matches any id in a
 * list. It splits long lists into IN queries of at most 900 ids and converts the combined rows
 * with a Transformer. searchByKeyword builds a raw WHERE clause that matches a keyword as a
 * substring in any of several columns, with optional case-insensitive ordering and paging. That
 * query runs only when the returned Observable is subscribed.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import app.converter.DataStore;
import app.converter.ModelConverters;
import app.converter.Transformer;
import base.SyncEntity;
import dao.CartItemPropertyList;
import dao.EntityDao;
import common.Pair;
import rx.Observable;
import rx.functions.Func1;

public class BatchedQueries {

    public static <T extends SyncEntity, K> List<T> queryInBatches(DataStore dataStore,
                                                                   List<String> remoteIds, Class<K> dbModelClass,
                                                                   CartItemPropertyList property, Transformer<K, T> transformer) {

        // Null remoteIds give a null result. An empty list still runs one query through the
        // single-query branch.
        List<T> result = null;
        List<K> dbModels = null;
        if (remoteIds != null) {
            // 每批最多查询 900 个 id
            int maxIn = 900;

            dbModels = new ArrayList<>();

            if (remoteIds.size() > maxIn) {

                // Ceiling of size/900. For 2000 ids: 2000/900 is 2, and the 200 left over add a
                // round, giving 3. The slices are 0-900, 900-1800 and 1800-2000, and their results
                // are appended in that order.
                int round = remoteIds.size() / maxIn;
                if (remoteIds.size() % maxIn != 0) {
                    round++;
                }

                for (int i = 0; i < round; i++) {
                    int start = i * maxIn;
                    int end = start + maxIn;

                    if (end > remoteIds.size()) {
                        end = remoteIds.size();
                    }

                    List<String> item = remoteIds.subList(start, end);

                    List<K> subList =
                            dataStore.getSubject(dbModelClass).where(property.in(item)).list();

                    // A null batch result is skipped, and the batches already loaded are kept.
                    if (subList != null) {
                        dbModels.addAll(subList);
                    }
                }
            } else {
                dbModels = dataStore.getSubject(dbModelClass).where(property.in(remoteIds)).list();
            }
            result = ModelConverters.convertList(dbModels, false, transformer);
        }
        return result;
    }


    public static <T, K> Observable<List<T>> searchByKeyword(EntityDao<T, K> dao, List<String> listToSearch,
                                                             List<Pair<String, Integer>> sortAttributes,
                                                             String keyword,
                                                             int limit, int offset) {

        // Missing input emits a single null list instead of an error.
        if (dao == null || listToSearch == null || listToSearch.isEmpty() || keyword == null) {
            return Observable.just(null);
        }

        return Observable.just(listToSearch)
                .map(new Func1<List<String>, List<T>>() {
                    @Override
                    public List<T> call(List<String> strings) {
                        //condition
                        String conditionClause = "WHERE " + strings.get(0) + " LIKE ? ESCAPE '@'";
                        for (int i = 1; i < strings.size(); i++) {
                            conditionClause += " OR " + strings.get(i) + " LIKE ? ESCAPE '@'";
                        }

                        //orderBy
                        if (sortAttributes != null && !sortAttributes.isEmpty()) {
                            conditionClause += " ORDER BY ";
                            // Every sort key except the last gets a trailing comma. A second value
                            // of 0 means ASC, and any other value means DESC. Example: columns
                            // [name, code], sort [(name, 0)], limit 20 and offset 40 give "WHERE
                            // name LIKE ? ESCAPE '@' OR code LIKE ? ESCAPE '@' ORDER BY name
                            // COLLATE NOCASE ASC LIMIT 20 OFFSET 40".
                            for (int i = 0; i < sortAttributes.size() - 1; i++) {
                                conditionClause += sortAttributes.get(i).first + " COLLATE NOCASE " + (sortAttributes.get(i).second == 0 ? "ASC" : "DESC") + ", ";
                            }
                            conditionClause += sortAttributes.get(sortAttributes.size() - 1).first + " COLLATE NOCASE " + (sortAttributes.get(sortAttributes.size() - 1).second == 0 ? "ASC" : "DESC");
                        }

                        //limit & offset
                        conditionClause += " LIMIT " + limit + " OFFSET " + offset;

                        //params
                        String param = "%" + keyword.replaceAll("@", "@@").replaceAll("%", "@%").replaceAll("_", "@_") + "%";
                        // The keyword escapes @ first, so the @ added for % and _ is not doubled.
                        // It is then wrapped in % for a substring match: 50%_a@b becomes
                        // %50@%@_a@@b%. One copy is bound per column, to match the one ? in each
                        // LIKE.
                        List<Object> paramList = new ArrayList<>();
                        for (int i = 0; i < strings.size(); i++) {
                            paramList.add(param);
                        }
                        return dao.queryRaw(conditionClause, paramList).list();
                    }
                });
    }

}
