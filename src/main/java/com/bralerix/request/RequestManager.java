package com.bralerix.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HTTP client and API service of the app's server, whose address is the setting api_base_url:
 * the system property of that name, else the string resource. A later init with another address
 * makes the API service anew.
 */
public class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    private OkHttpClient httpClient;
    private ApiService apiService;
    private String baseUrl;

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        String url = System.getProperty("api_base_url", context.getString(R.string.api_base_url));
        if (httpClient != null && url.equals(baseUrl)) {
            return;
        }
        baseUrl = url;
        if (httpClient == null) {
            httpClient = RequestClients.getBaseClient().newBuilder()
                    .cache(new Cache(new File(context.getCacheDir(), "http"), 10 * 1024 * 1024))
                    .build();
        }
        apiService = new Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                // Replies reach the callbacks on the main thread, as the screens update views there.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Why the server refused a request (a 4xx reply).
     */
    public static class Error {
        public final int code;

        public Error(int code) {
            this.code = code;
        }
    }

    /**
     * Sorts a reply: 2xx to success, 4xx to clientError, 5xx to serverError, no reply to
     * networkError. Unless overridden, the error paths end in onError.
     */
    public abstract static class ResultCallback<T> implements Callback<T> {

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (response.isSuccessful()) {
                success(response, response.body());
            } else if (response.code() < 500) {
                clientError(response, new Error(response.code()), response.message());
            } else {
                serverError(response, response.message());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if (t instanceof IOException) {
                networkError((IOException) t);
            } else {
                onError();
            }
        }

        public abstract void success(Response<T> response, T data);

        public void clientError(Response<T> response, Error error, String msg) {
            onError();
        }

        public void serverError(Response<T> response, String error) {
            onError();
        }

        public void networkError(IOException e) {
            onError();
        }

        public void onError() {
            Log.w("RequestManager", "request failed");
        }
    }
}
