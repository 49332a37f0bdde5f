package com.pelraria.lib.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON to objects and back with one shared Gson.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> type) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
