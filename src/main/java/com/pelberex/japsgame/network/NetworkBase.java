package com.pelberex.japsgame.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkBase {

    /** The app's server: by default the server stand-in (stubs/appserver) on this machine. */
    public static String BASE_URL = "http://localhost:8089/";

    /**
     * Retrofit with Gson, sending basic auth made from user and password on every call; callbacks
     * run on the main thread, as the screens' callbacks show dialogs and toasts.
     */
    public static <S> S createService(Class<S> serviceClass, String user, String password) {
        final String credentials = Credentials.basic(user, password);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build());
            }
        }).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(serviceClass);
    }
}
