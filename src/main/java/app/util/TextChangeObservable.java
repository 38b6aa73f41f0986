/*
 * Turns EditText edits into an rx Observable of the text. Each afterTextChanged pushes the full
 * text into a PublishSubject. The stream is debounced, keeps only the latest value under
 * backpressure, drops repeats and delivers on the Android main thread. The watcher is attached on
 * each call and is not removed here, and the subject is hot, so edits before subscription are
 * lost.
 */
package app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;

public class TextChangeObservable {


    public static rx.Observable<String> observeTextDebounced(final EditText editText,
                                                             long debounceTime) {
        final rx.subjects.PublishSubject subject =
                rx.subjects.PublishSubject.create();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                subject.onNext(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        // Typing "a", "ab" and "abc" within the window emits only "abc" once the field is quiet;
        // editing back to "abc" later emits nothing, because of distinctUntilChanged.
        return subject.debounce(debounceTime, TimeUnit.MILLISECONDS).onBackpressureLatest()
                .distinctUntilChanged().subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static rx.Observable<String> observeText(final EditText editText) {
        // Uses a 300 ms quiet period.
        return observeTextDebounced(editText, 300);
    }
}
