/*
 * Callbacks through which HttpMethods reports a download's start, percent progress, saved path or
 * error.
 */
package com.raldador.mmw.api;

public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onSuccess(String filePath);

    void onError(String msg);
}
