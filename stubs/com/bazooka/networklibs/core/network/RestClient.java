// Stand-in for the network library's REST client: one Retrofit 2.0.0-beta2 ApiService on NetworkConfig's base URL,
// with Gson for the JSON lists and plain text for String bodies (the country lookup).
package com.bazooka.networklibs.core.network;

import com.bazooka.networklibs.NetworkConfig;
import com.bazooka.networklibs.core.ApiService;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit.Converter;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class RestClient {
    private static RestClient instance;
    private final ApiService service;

    RestClient(OkHttpClient client) {
        service = new Retrofit.Builder()
                .baseUrl(NetworkConfig.getBaseUrl())
                .client(client)
                // Before Gson, which would take every type and parse the text as JSON.
                .addConverterFactory(new TextConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient(new OkHttpClient());
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }

    private static class TextConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
            return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
        }
    }
}
