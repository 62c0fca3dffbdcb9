/*
 * Gson serializer that writes a Date as a JSON number holding its getTime milliseconds. For
 * example, one second after the epoch becomes 1000.
 */
package com.qz.zhengding.travel.http.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class DateSerializerUtils implements JsonSerializer<Date> {

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {

        return new JsonPrimitive(date.getTime());
    }
}
