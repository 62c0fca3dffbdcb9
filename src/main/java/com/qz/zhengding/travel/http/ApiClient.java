/*
 * Builds a Retrofit service whose every call returns the raw response body as a String.
 * getCustomApiClient creates a new Retrofit instance on each call, reusing the app's shared HTTP
 * client and a string converter. The interface takes the relative URL per call and supports GET,
 * form-encoded POST and multipart upload.
 */
package com.qz.zhengding.travel.http;

import com.qz.zhengding.travel.App;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public class ApiClient {

    public static CustomApiInterface getCustomApiClient(String rootUrl) {
        // rootUrl must be a valid base URL for Retrofit, which rejects a base path without a
        // trailing slash.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(rootUrl)
                .client(App.getInstance().getClient())
                .addConverterFactory(new ToStringConverterFactory()).build();
        return retrofit.create(CustomApiInterface.class);
    }

    public interface CustomApiInterface {
        @GET
        Call<String> customGetMethod(@Url String url);

        @FormUrlEncoded
        @POST
        Call<String> customPostMethod(@Url String url,
                                      @FieldMap HashMap<String, String> paramMap);

        @Multipart
        @POST
        Call<String> customMultiFileUpload(@Url String url,
                                           @PartMap HashMap<String, RequestBody> mapParam,
                                           @Part List<MultipartBody.Part> file);

    }
}
