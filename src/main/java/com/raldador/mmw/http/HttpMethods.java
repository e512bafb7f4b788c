/*
 * Wraps Retrofit over OkHttp for three fixed hosts (game service, log service and file server),
 * each a singleton picked by getInstance. Product queries go through ApiService, are unwrapped by
 * HttpResultFunc so that a non-success status becomes an ApiException, run on the IO scheduler and
 * reach a ProgressSubscriber on the Android main thread. Downloads enqueue a streaming call and
 * write the body to a file while reporting through a DownloadListener. Log upload posts JSON and
 * only logs the outcome. Base URLs and download URLs pass through hostUrl, so a system property
 * can send that traffic to another server.
 */
package com.raldador.mmw.http;

import androidx.annotation.NonNull;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import com.raldador.mmw.api.ApiException;
import com.raldador.mmw.api.ApiService;
import com.raldador.mmw.api.DownloadListener;
import com.raldador.mmw.http.result.HttpResult;
import com.raldador.mmw.progress.ProgressSubscriber;
import com.raldador.mmw.util.GameUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpMethods {
    /**
     * Each instance has its own interceptor, which forwards OkHttp's log lines to GameUtils under
     * the RetrofitLog tag. The constructor sets it to BODY, so full request and response bodies
     * are logged.
     */
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            GameUtils.logWithTag("RetrofitLog", message);
        }
    });
    /**
     * Built once in the constructor against this instance's base URL.
     */
    private ApiService apiService;
    private Retrofit retrofit;

    // 1: game service, 2: log service, 3: file downloads
    public static HttpMethods getInstance(int type) {
        switch (type) {
            case 1:
                return SingletonHolder.gameInstance;
            case 2:
                return SingletonHolder.logInstance;
            case 3:
                return SingletonHolder.cdnInstance;
            // Any other type yields null, so callers must pass 1, 2 or 3.
            default:
                return null;
        }
    }

    private HttpMethods(String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(loggingInterceptor);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(hostUrl(url));
        // The raw URL is compared before the hostUrl rewrite, so this still matches when traffic
        // is redirected. Only the file host gets a single-thread callback executor, so download
        // callbacks, including the disk write, run off the main thread one at a time.
        if (url.equals("http://files.vendor.example/")) {
            retrofitBuilder.callbackExecutor(Executors.newSingleThreadExecutor());
        }
        retrofit = retrofitBuilder.build();
        apiService = retrofit.create(ApiService.class);
    }

    // With the system property raldador.server set (e.g. http://127.0.0.1:8090/), the scheme and host
    // of an absolute http(s) URL are swapped for that address; without it the URL stays as it is.
    public static String hostUrl(String url) {
        String server = System.getProperty("raldador.server");
        if (server == null || url == null) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]*/?", Matcher.quoteReplacement(server.endsWith("/") ? server : server + "/"));
    }

    /**
     * The network work runs on the IO scheduler and the results are delivered on the main thread,
     * where the subscriber may update views.
     */
    private <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void download(String url, final String path, final DownloadListener listener) {
        Call<ResponseBody> call = apiService.downloadFile(hostUrl(url));
        GameUtils.logWithTag("HttpMethods", "download start");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                int statusCode = response.code();
                GameUtils.logWithTag("HttpMethods", "download onResponse: " + statusCode);
                // Only an exact 200 is written; any other status, including other 2xx codes, goes
                // to onError.
                if (statusCode == 200) {
                    writeResponseToDisk(path, response, listener);
                } else {
                    listener.onError("download onResponse: code=" + statusCode);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                listener.onError("download onFailure: " + t.getMessage());
            }
        });
    }

    private static void writeToFile(File file, InputStream inputStream, long contentLength, DownloadListener listener) {
        listener.onStart();
        if (!file.exists()) {
            File parentDir = file.getParentFile();
            // Only the immediate parent is created, because mkdir does not build deeper levels.
            if (!parentDir.exists()) {
                parentDir.mkdir();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                listener.onError("createNewFile IOException");
            }
        }
        long totalBytesRead = 0;
        OutputStream os = null;
        try {
            try {
                os = new BufferedOutputStream(new FileOutputStream(file));
                byte[] data = new byte[8192];
                int len;
                while ((len = inputStream.read(data, 0, data.length)) != -1) {
                    os.write(data, 0, len);
                    totalBytesRead += len;
                    // contentLength is -1 when unknown, so progress is then skipped. Example: 4096
                    // of 8192 bytes gives 4096*100/8192 = 50. The product is taken in long before
                    // the int cast, so large files do not overflow.
                    if (contentLength > 0) {
                        listener.onProgress((int) (totalBytesRead * 100 / contentLength));
                    }
                }
                // The listener unzips the file at once: the buffered tail must be on disk first.
                os.flush();
                listener.onSuccess(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                listener.onError("IOException");
            }
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null body is only logged, and the listener then gets neither onStart nor onError.
     */
    private static void writeResponseToDisk(String path, Response<ResponseBody> response, DownloadListener listener) {
        if (response.body() != null) {
            writeToFile(new File(path), response.body().byteStream(), response.body().contentLength(), listener);
        } else {
            GameUtils.logWithTag("HttpMethods", "writeResponseToDisk: response.body() == null");
        }
    }

    /**
     * Each query maps its HttpResult through HttpResultFunc, so the subscriber receives only the
     * payload, or an ApiException through onError.
     */
    public void getSubChannelGames(String subChannel, ProgressSubscriber subscriber) {
        subscribe(apiService.getSubChannelGames(subChannel).map(new HttpResultFunc()), subscriber);
    }

    public void getDiscoverList(String subChannel, int pageNumber, int pageSize, int seed, ProgressSubscriber subscriber) {
        subscribe(apiService.getDiscoverList(subChannel, pageNumber, pageSize, seed).map(new HttpResultFunc()), subscriber);
    }

    public void getGameMatch(int gameId, int subCategory, String subChannel, ProgressSubscriber subscriber) {
        subscribe(apiService.getGameMatch(gameId, subCategory, subChannel).map(new HttpResultFunc()), subscriber);
    }

    public void getGame(int gameId, int versionId, ProgressSubscriber subscriber) {
        subscribe(apiService.getGame(gameId, versionId).map(new HttpResultFunc()), subscriber);
    }

    public void getPlateList(int indexStyle, String subChannel, ProgressSubscriber subscriber) {
        subscribe(apiService.getPlateList(indexStyle, subChannel).map(new HttpResultFunc()), subscriber);
    }

    /**
     * Fire-and-forget: the caller gets no result, and the response or failure is only logged.
     */
    public void uploadLog(JSONObject jsonObject) {
        String json = jsonObject.toString();
        GameUtils.logWithTag("HttpMethods", "upLoadLog: " + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        apiService.uploadLog(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The catch also covers a null body, which Retrofit gives for non-2xx responses,
                // making string() throw.
                try {
                    GameUtils.logWithTag("HttpMethods", "uploadLog: onResponse: " + response.code() + " " + response.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                GameUtils.logWithTag("HttpMethods", "uploadLog: onFailure: " + t.toString());
            }
        });
    }

    // Unwraps the payload of a successful result, otherwise fails with the status
    private class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {
        private HttpResultFunc() {
        }

        @Override
        public T call(final HttpResult<T> httpResult) {
            // Example: status 0 returns getInfo(). Any other value throws ApiException, which
            // RxJava delivers to the subscriber's onError.
            if (httpResult.getStatus() != ApiException.REQUEST_SUCCESS) {
                throw new ApiException(httpResult.getStatus());
            }
            return httpResult.getInfo();
        }
    }

    /**
     * Holder idiom: the JVM builds all three instances once, together, on the first getInstance
     * call that reads one of these fields.
     */
    private static class SingletonHolder {
        private static final HttpMethods gameInstance = new HttpMethods("http://service.vendor.example/");
        private static final HttpMethods logInstance = new HttpMethods("http://logging.vendor.example/");
        private static final HttpMethods cdnInstance = new HttpMethods("http://files.vendor.example/");
    }
}
