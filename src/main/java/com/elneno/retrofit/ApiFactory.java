/*
 * Builds the shared Retrofit instance for the server API and exposes an ApiInterface proxy made
 * from it. The OkHttp client logs each call and adds the stored bearer token on every request. The
 * Retrofit field is static and only the first ApiFactory builds it, so later instances reuse that
 * Retrofit and the client each of them builds goes unused. getCommonApi returns the proxy made in
 * the constructor.
 */
package com.elneno.retrofit;

import com.elneno.utils.AppController;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiFactory {

    /**
     * Used as one minute for both the read and the connect timeout.
     */
    private static final long TIMEOUT_MINUTES = 1;
    // The server: scheme, host and port, set by the system property elneno.server
    public static final String SERVER = System.getProperty("elneno.server", "https://203.0.113.10");
    /**
     * Retrofit rejects a base URL with a path unless it ends in "/". Endpoint paths in
     * ApiInterface are resolved against it.
     */
    public static final String BASE_URL = SERVER + "/elneno/public/api/";

    /**
     * Prefix for files under the server's uploads folder.
     */
    public static final String IMAGE_URL = SERVER + "/elneno/public/uploads/";


    private ApiInterface commonApi;

    /**
     * Static and shared by all ApiFactory instances, and read by RestError.messageOf through
     * AppController.
     */
    private static Retrofit retrofit;

    public ApiFactory() {
        initRetorofitClient();
    }


    public void initRetorofitClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(TIMEOUT_MINUTES, TimeUnit.MINUTES)
                .connectTimeout(TIMEOUT_MINUTES, TimeUnit.MINUTES);

        // The token is looked up from AppController on every request, so a token stored after this
        // factory was built still applies.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // Adds the bearer token only when one is stored
                if (AppController.getInstance().getString(Constant.AUTH_KEY).equals("")) {
                    // No token is stored, so the request goes on unchanged and any
                    // @Header("Authorization") value from ApiInterface is kept.
                    Request request = original.newBuilder().method(original.method(), original.body()).build();
                    return chain.proceed(request);
                } else {
                    // header() replaces any existing Authorization value, so when a token is
                    // stored it overrides the session_token argument passed to ApiInterface
                    // methods.
                    Request request = original.newBuilder()
                            .header(Constant.AUTH_KEY, "Bearer " + AppController.getInstance().getString(Constant.AUTH_KEY))
                            .method(original.method(), original.body())
                            .build();
                    return chain.proceed(request);
                }
            }
        });

        // The logging interceptor is added after the auth one, so it sees requests after the
        // header step has run.
        httpClient.addInterceptor(logging);
        OkHttpClient client = httpClient.build();
        // Only the first call builds Retrofit. In later calls the freshly built client is not
        // attached to anything.
        if (retrofit == null) {

            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        // Each factory gets its own ApiInterface proxy, but all of them share the same Retrofit.
        buildApi(retrofit);
    }

    public ApiInterface getCommonApi() {
        return commonApi;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    private void buildApi(Retrofit retrofit) {
        commonApi = retrofit.create(ApiInterface.class);
    }
}
