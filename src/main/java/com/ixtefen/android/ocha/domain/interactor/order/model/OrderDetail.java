/*
 * Order header with name, table, order time, note, dine type and customer count, plus a queue
 * number kept in a nested ExtraData object. The queue number is read and written only through
 * setQueueNumber and getQueueNumber, which treat 0 as no queue number. ExtraRawJsonTypeAdapter
 * turns ExtraData into a JSON string under the "extra" key and back.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import app.order2.StringUtils;

import java.io.IOException;
import java.io.Serializable;

public class OrderDetail extends OrderBase {

    @SerializedName("name")
    public String name;

    @SerializedName("table_number")
    public int tableNumber;

    @SerializedName("order_time")
    public long timeIn;

    @SerializedName("note")
    public String note;

    @SerializedName("dine_type")
    public int dineType;

    @SerializedName("customer_count")
    public int customerCount;

    @JsonAdapter(ExtraRawJsonTypeAdapter.class)
    @SerializedName("extra")
    private ExtraData extraData;

    /**
     * A zero on an order without extra data creates nothing; a zero on existing data sets the
     * field to null, so getQueueNumber reads 0 again.
     */
    public void setQueueNumber(int queueNumber) {

        if (extraData == null && queueNumber == 0) {
            return;
        }

        if (extraData == null) {
            extraData = new ExtraData();
        }

        if (queueNumber == 0) {
            extraData.queueNumber = null;
        } else {
            extraData.queueNumber = queueNumber;
        }
    }

    public int getQueueNumber() {

        return extraData != null && extraData.queueNumber != null ? extraData.queueNumber : 0;
    }

    // "extra" is carried as a JSON string holding the serialized ExtraData
    private static class ExtraRawJsonTypeAdapter extends TypeAdapter<ExtraData> {

        @Override
        public void write(final JsonWriter out, final ExtraData value) throws IOException {

            // Serialises with a fresh Gson, so a null value is written as the string "null".
            out.value(new Gson().toJson(value));
        }

        @Override
        public ExtraData read(final JsonReader in) throws IOException {

            try {
                String value = in.nextString();

                // An empty string yields null extra data rather than an empty object.
                if (!StringUtils.isEmpty(value)) {
                    return new Gson().fromJson(value, ExtraData.class);
                }
            } catch (JsonSyntaxException e) {
                // Malformed inner JSON is printed, and the field is left null.
                e.printStackTrace();
            }

            return null;
        }
    }

    private static class ExtraData implements Serializable {

        @SerializedName("queue_number")
        public Integer queueNumber;
    }
}
