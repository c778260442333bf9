/*
 * Works in two steps. requestDict asks the API server where a dictionary is offered and reports
 * either the data or a status code. download then fetches that URL with the shared HTTP client
 * into the cache directory and gives each DownloadCallback a file of its own, or tells every
 * callback of the failure.
 */
package com.bralerix.subtype;

import com.bralerix.application.AppContextHolder;
import com.bralerix.model.app.DictDownloadData;
import com.bralerix.model.app.ResultData;
import com.bralerix.request.RequestManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import download.DownloadCallback;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the dictionary server where a dictionary is offered and downloads it.
 */
public class DictManager {

    private static final DictManager INSTANCE = new DictManager();

    public static DictManager getInstance() {
        return INSTANCE;
    }

    public interface RequestCallback {
        void onSuccess(DictDownloadData data);

        /** errorCode is the HTTP status, or -1 when there was no reply. */
        void onFailure(int errorCode);
    }

    /** Asks for the dictionary of a type and locale; from tells the server who asks. */
    public void requestDict(int type, int from, String locale, RequestCallback callback) {
        // This needs RequestManager to have been initialised first. Retrofit delivers both
        // callbacks on the main thread through that manager's callback executor.
        RequestManager.getInstance().getApiService().getDict(type, from, locale)
                .enqueue(new Callback<ResultData<DictDownloadData>>() {
                    @Override
                    public void onResponse(Call<ResultData<DictDownloadData>> call,
                                           Response<ResultData<DictDownloadData>> response) {
                        // Success needs a 2xx reply, a body and non-null data. For example, a 200
                        // reply whose data is null still goes to onFailure(200).
                        if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                            callback.onSuccess(response.body().data);
                        } else {
                            callback.onFailure(response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData<DictDownloadData>> call, Throwable t) {
                        // Any thrown error, including one from parsing, is reported as -1.
                        callback.onFailure(-1);
                    }
                });
    }

    /** Downloads the file in the background and hands it to each callback. */
    public void download(DictDownloadData data, DownloadCallback[] callbacks) {
        // OkHttp runs this callback on one of its background threads, so the callbacks receive
        // their files off the main thread.
        RequestManager.getInstance().getHttpClient().newCall(new Request.Builder().url(data.url).build())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                        File file = null;
                        // The try-with-resources block closes the response whether the copy
                        // succeeds or throws.
                        try (okhttp3.Response reply = response) {
                            if (!reply.isSuccessful()) {
                                throw new IOException("HTTP " + reply.code());
                            }
                            file = File.createTempFile("dict", ".part",
                                    AppContextHolder.getInstance().getContext().getCacheDir());
                            Files.copy(reply.body().byteStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                            // The array matches the callbacks one to one, but slot 0 is never
                            // filled. For example, with three callbacks the first gets the
                            // original file and the other two get copies in files[1] and files[2],
                            // so each callback can move its own file away.
                            File[] files = new File[callbacks.length];
                            for (int i = 1; i < files.length; i++) {
                                files[i] = File.createTempFile("dict", ".part", file.getParentFile());
                                Files.copy(file.toPath(), files[i].toPath(), StandardCopyOption.REPLACE_EXISTING);
                            }
                            for (int i = 0; i < callbacks.length; i++) {
                                callbacks[i].onDownloaded(i == 0 ? file : files[i]);
                            }
                        } catch (IOException e) {
                            // Only the first temporary file is deleted here, and then every
                            // callback is told of the failure.
                            if (file != null) {
                                file.delete();
                            }
                            onFailure(call, e);
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        // Every callback receives the same exception.
                        for (DownloadCallback callback : callbacks) {
                            callback.onFailed(e);
                        }
                    }
                });
    }
}
