/*
 * Lets Retrofit exchange raw text. When a service method declares String as its response type, the
 * body is read whole into a String. A String request body is sent as UTF-8 plain text. For any
 * other type both methods return null, so Retrofit moves on to the next registered converter
 * factory.
 */
package com.qz.zhengding.travel.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 转换器：响应体作为 String 交出，String 请求体作为文本发送
 */
public class ToStringConverterFactory extends Converter.Factory {

    /**
     * Every String request body is labelled as UTF-8 plain text.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only the exact type String is handled; returning null for any other type is how a
        // Converter.Factory declines, so another factory can take it.
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws java.io.IOException {
                    // ResponseBody.string reads the entire body into memory and decodes it using
                    // the charset from the response's content type, falling back to UTF-8.
                    return value.string();
                }
            };
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) {
                    // The text is encoded as UTF-8, as the media type says.
                    return RequestBody.create(MEDIA_TYPE, value);
                }
            };
        }
        return null;
    }
}
