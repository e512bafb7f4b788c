package com.raldador.mmw.http;

import androidx.annotation.NonNull;

import c.c0;
import c.e0;
import c.w;
import c.y;

import com.raldador.mmw.api.ApiException;
import com.raldador.mmw.api.ApiService;
import com.raldador.mmw.api.DownloadListener;
import com.raldador.mmw.http.result.HttpResult;
import com.raldador.mmw.progress.ProgressSubscriber;
import com.raldador.mmw.util.GameUtils;

import f.h;
import f.p.c_2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpMethods {
    c.j0.a_2 loggingInterceptor = new c.j0.a_2(new c.j0.a_2.b_2() {
        @Override
        public void a(String message) {
            GameUtils.logWithTag("RetrofitLog", message);
        }
    });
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
            default:
                return null;
        }
    }

    private HttpMethods(String url) {
        y.b_2 builder = new y.b_2();
        loggingInterceptor.d(c.j0.a_2.a_3.BODY);
        builder.a(loggingInterceptor);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .client(builder.b())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(url);
        if (url.equals("http://files.vendor.example/")) {
            retrofitBuilder.callbackExecutor(Executors.newSingleThreadExecutor());
        }
        retrofit = retrofitBuilder.build();
        apiService = retrofit.create(ApiService.class);
    }

    private <T> void subscribe(f.b_2<T> observable, h<T> subscriber) {
        observable.i(c_2.b())
                .l(c_2.b())
                .e(f.j.b.a_2.a())
                .g(subscriber);
    }

    public void download(String url, final String path, final DownloadListener listener) {
        Call<e0> call = apiService.downloadFile(url);
        GameUtils.logWithTag("HttpMethods", "download start");
        call.enqueue(new Callback<e0>() {
            @Override
            public void onResponse(@NonNull Call<e0> call, @NonNull Response<e0> response) {
                int statusCode = response.code();
                GameUtils.logWithTag("HttpMethods", "download onResponse: " + statusCode);
                if (statusCode == 200) {
                    writeResponseToDisk(path, response, listener);
                } else {
                    listener.onError("download onResponse: code=" + statusCode);
                }
            }

            @Override
            public void onFailure(@NonNull Call<e0> call, @NonNull Throwable t) {
                listener.onError("download onFailure: " + t.getMessage());
            }
        });
    }

    private static void writeToFile(File file, InputStream inputStream, long contentLength, DownloadListener listener) {
        listener.onStart();
        if (!file.exists()) {
            File parentDir = file.getParentFile();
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
                    listener.onProgress((int) (totalBytesRead * 100 / contentLength));
                }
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

    private static void writeResponseToDisk(String path, Response<e0> response, DownloadListener listener) {
        if (response.body() != null) {
            writeToFile(new File(path), response.body().byteStream(), response.body().contentLength(), listener);
        } else {
            GameUtils.logWithTag("HttpMethods", "writeResponseToDisk: response.body() == null");
        }
    }

    public void getSubChannelGames(String subChannel, ProgressSubscriber subscriber) {
        subscribe(apiService.getSubChannelGames(subChannel).d(new HttpResultFunc()), subscriber);
    }

    public void getDiscoverList(String subChannel, int pageNumber, int pageSize, int seed, ProgressSubscriber subscriber) {
        subscribe(apiService.getDiscoverList(subChannel, pageNumber, pageSize, seed).d(new HttpResultFunc()), subscriber);
    }

    public void getGameMatch(int gameId, int subCategory, String subChannel, ProgressSubscriber subscriber) {
        subscribe(apiService.getGameMatch(gameId, subCategory, subChannel).d(new HttpResultFunc()), subscriber);
    }

    public void getGame(int gameId, int versionId, ProgressSubscriber subscriber) {
        subscribe(apiService.getGame(gameId, versionId).d(new HttpResultFunc()), subscriber);
    }

    public void getPlateList(int indexStyle, String subChannel, ProgressSubscriber subscriber) {
        subscribe(apiService.getPlateList(indexStyle, subChannel).d(new HttpResultFunc()), subscriber);
    }

    public void uploadLog(JSONObject jsonObject) {
        String json = jsonObject.toString();
        GameUtils.logWithTag("HttpMethods", "upLoadLog: " + json);
        c0 body = c0.create(w.d("application/json; charset=utf-8"), json);
        apiService.uploadLog(body).enqueue(new Callback<e0>() {
            @Override
            public void onResponse(Call<e0> call, Response<e0> response) {
                try {
                    GameUtils.logWithTag("HttpMethods", "uploadLog: onResponse: " + response.code() + " " + response.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<e0> call, Throwable t) {
                GameUtils.logWithTag("HttpMethods", "uploadLog: onFailure: " + t.toString());
            }
        });
    }

    // Unwraps the payload of a successful result, otherwise fails with the status
    private class HttpResultFunc<T> implements f.l.c_2<HttpResult<T>, T> {
        private HttpResultFunc() {
        }

        @Override
        public T call(final HttpResult<T> httpResult) {
            if (httpResult.getStatus() != ApiException.REQUEST_SUCCESS) {
                throw new ApiException(httpResult.getStatus());
            }
            return httpResult.getInfo();
        }
    }

    private static class SingletonHolder {
        private static final HttpMethods gameInstance = new HttpMethods("http://service.vendor.example/");
        private static final HttpMethods logInstance = new HttpMethods("http://logging.vendor.example/");
        private static final HttpMethods cdnInstance = new HttpMethods("http://files.vendor.example/");
    }
}
