/*
 * Source of three string lists, each fetched through an Rx Observable.
 */
package app.source;

import java.util.List;

import rx.Observable;

public interface StringListSource {
    Observable<List<String>> fetchTags();

    Observable<List<String>> fetchCategories();

    Observable<List<String>> fetchKeywords();
}
