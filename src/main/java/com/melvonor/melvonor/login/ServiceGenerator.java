package com.melvonor.melvonor.login;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.melvonor.melvonor.utils.Tools;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * IAuth api for oauth2 authentication
 */
public class ServiceGenerator {
    private static final String TAG = ServiceGenerator.class.getSimpleName();
    /**
     * These builders are static and shared by every createService call and every service class;
     * each call adds its interceptors to a copy of the client builder, which keeps the shared
     * connections and threads.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    private static Retrofit.Builder builder = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create());


    /**
     * Create service on the oauth api
     *
     * @param serviceClass
     * @param cookie
     * @param context
     * @param <S>
     * @return
     */
    public static <S> S createService(Class<S> serviceClass, String cookie, Context context) {
        // Default base URL of the oauth API, with no credentials.
        return createService(serviceClass, "https://api.example/school/oauth", null, null, cookie, context);
    }

    /**
     * Create service
     *
     * @param serviceClass
     * @param baseUrl
     * @param userArg
     * @param passwordArg
     * @param cookie
     * @param context
     * @param <S>
     * @return
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl, String userArg, String passwordArg, String cookie, Context context) {
        OkHttpClient.Builder httpClient = ServiceGenerator.httpClient.build().newBuilder();
        // Application interceptor: runs once per call, before the network interceptor below, which
        // runs for each network request, including redirects.
        httpClient.addInterceptor(Tools.correlation(context));

        httpClient.addNetworkInterceptor(new Interceptor() {
            @NonNull
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request original = chain.request();

                Request.Builder requestBuilder = original.newBuilder();
                // Basic auth and the JSON Accept header are added only when both user and password
                // are given. The value is Base64 of "user:password" with no line breaks; for
                // example, "a:b" becomes "Basic YTpi".
                if (userArg != null && passwordArg != null) {
                    requestBuilder = requestBuilder.header("Authorization", "Basic " + Base64.encodeToString((userArg + ":" + passwordArg).getBytes(), Base64.NO_WRAP))
                            .header("Accept", "application/json")
                            .method(original.method(), original.body());

                }

                // The cookie is forwarded as given, replacing any Cookie header already on the
                // request.
                if (cookie != null)
                    requestBuilder.header("Cookie", cookie);
                Request request = requestBuilder.build();


                return chain.proceed(request);

            }
        });


        // Retrofit rejects a base URL without a trailing slash, so one is appended; pass baseUrl
        // without it to avoid a double slash.
        Retrofit retrofitOauth = builder.baseUrl(baseUrl + "/")
                .client(httpClient.build())
                .build();
        return retrofitOauth.create(serviceClass);
    }

    /**
     * Create Service
     *
     * @param serviceClass
     * @param baseUrl
     * @param cookie
     * @param context
     * @param <S>
     * @return
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl, String cookie, Context context) {
        return createService(serviceClass, baseUrl, null, null, cookie, context);
    }


}
