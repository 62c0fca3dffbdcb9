/*
 * Shares one Gson instance, with Date fields handled by DateSerializerUtils, to parse JSON into a
 * single object or into a List of a class given at runtime.
 */
package com.qz.zhengding.travel.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.qz.zhengding.travel.http.core.DateSerializerUtils;

import java.util.Date;
import java.util.List;

/**
 * Gson 解析工具
 */
public class JsonUtils {

    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateSerializerUtils())
            .create();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        // getParameterized builds List<cls> at runtime. With a raw List type, Gson would fill the
        // list with its default maps instead of cls objects.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
