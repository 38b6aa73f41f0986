package com.dalveren.shopeetracker.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Stand-in for the tracker SDK's JSON helpers: fromString parses action data (empty gives an empty object), fromEvent writes it back. */
public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static JsonObject fromString(String json) {
        if (json == null || json.isEmpty()) {
            return new JsonObject();
        }
        return JsonParser.parseString(json).getAsJsonObject();
    }

    public static String fromEvent(Object event) {
        return GSON.toJson(event);
    }
}
