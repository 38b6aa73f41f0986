/*
 * Parses a JSON payload of delivery carts, collects their client ids and posts them as a
 * StringListValue on the event bus. setCartJson must be called before createTask, because just
 * captures the string at that moment. The result is always FALSE, whether parsing succeeds or
 * fails, so callers can't learn the outcome from it.
 */
package usecase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import app.event.EventBus;
import app.order2.Logger3;
import app.result.StringListValue;
import app.task.ConfiguredTask;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.DeliveryCart;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

public class CartAutoAcceptTask extends ConfiguredTask<Boolean> {
    private String cartJson;
    private Gson gson;


    public CartAutoAcceptTask(EventBus config, BackgroundExecutor executor, SchedulerProvider schedulerProvider, Gson gson) {
        super(config, executor, schedulerProvider);
        this.gson = gson;
    }

    @Override
    public Observable<Boolean> createTask() {
        return Observable.just(cartJson).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                try {
                    // The cast expects the top level to be a JSON object; a top-level array fails
                    // the cast, and the catch below absorbs the error.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(s);
                    // Gson turns the carts array into DeliveryCart objects. When the key is
                    // missing, fromJson returns null and the loop below throws into the catch.
                    List<DeliveryCart> carts = gson.fromJson(jsonObject.getAsJsonArray(("carts")), new TypeToken<ArrayList<DeliveryCart>>() {
                    }.getType());
                    List<String> cartIDs = new ArrayList<>();
                    for (DeliveryCart cart : carts) {
                        cartIDs.add(cart.clientId);
                    }
                    Logger3.info("[AutoAcceptCart] post AutoAcceptCartEvent ");
                    // The post happens only after every id is collected, so a payload that fails
                    // anywhere posts nothing.
                    getTaskConfig().post(new StringListValue(cartIDs));
                } catch (Exception exception) {
                    // Errors are only logged, never passed downstream, so the stream still emits
                    // FALSE.
                    Logger3.error("BroadcastAutoAcceptCartReceivedTask " + exception.getMessage());
                }
                return Boolean.FALSE;
            }

        });
    }

    public void setCartJson(String cartJson) {
        this.cartJson = cartJson;
    }
}
