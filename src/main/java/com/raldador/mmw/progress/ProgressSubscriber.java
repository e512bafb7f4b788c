/*
 * Rx subscriber that drives a loading dialog through LoadingHandler and passes results to an
 * optional ResultCallback. onStart posts the show message only when showOnStart is set, while
 * onNext, onCompleted and onError each post the hide message before doing anything else. On an
 * error the callback runs first, and then, if showErrorToast is set, a toast is chosen by the
 * exception type. A cancel that arrives through the CancelListener interface unsubscribes the
 * stream, so no later items reach the callback.
 */
package com.raldador.mmw.progress;

import android.content.Context;

import com.raldador.mmw.R;
import com.raldador.mmw.api.ApiException;
import com.raldador.mmw.loading.CancelListener;
import com.raldador.mmw.loading.LoadingHandler;
import com.raldador.mmw.util.GameUtils;

import rx.Subscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 用于订阅被观察者的观察者
 */

public class ProgressSubscriber<T> extends Subscriber<T> implements CancelListener{

    private LoadingHandler handler;
    private Context context;
    private boolean showOnStart;
    private ResultCallback callback;

    private boolean showErrorToast;

    public ProgressSubscriber(Context context, ResultCallback callback, boolean showOnStart, boolean showErrorToast) {

        this.callback = callback;
        this.context = context;
        this.showOnStart = showOnStart;
        this.showErrorToast = showErrorToast;
        // Passing this as the CancelListener is what lets LoadingHandler reach onCancel.
        this.handler = new LoadingHandler(context, this, true);
    }

    @Override
    public void onStart() {
        if (this.showOnStart) {
            showProgress();
        }
    }

    /**
     * 隐藏对话框
     */
    private void hideProgress() {
        if (handler != null) {
            handler.obtainMessage(2)
                    .sendToTarget();
        }
    }

    /**
     * 显示对话框
     */
    private void showProgress() {
        if (handler != null) {
            handler.obtainMessage(1)
                    .sendToTarget();
        }
    }

    @Override
    public void onCancel() {
        // The check stops a repeated cancel from calling unsubscribe again once the subscription
        // is already closed.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    @Override
    public void onCompleted() {
        hideProgress();
    }

    @Override
    public void onError(Throwable e) {

        GameUtils.logWithTag("ProgressSubscriber","onError: " + e.getMessage());

        hideProgress();
        if (callback != null)
            callback.onError(e);
        if (showErrorToast) {
            // Both timeout kinds share the timeout text, and an ApiException shows the message it
            // carries as is.
            if (e instanceof ConnectTimeoutException) {
                GameUtils.showShortToastRes(context, R.string.error_timeout);
            } else if (e instanceof SocketTimeoutException) {
                GameUtils.showShortToastRes(context, R.string.error_timeout);
            } else if (e instanceof ConnectException) {
                GameUtils.showShortToastRes(context, R.string.error_network);
            } else if(e instanceof ApiException){
                //后台返回的错误code
                GameUtils.showShortToast(context, e.getMessage());
            }else {
                GameUtils.showShortToastRes(context, R.string.error_unknown);
                //unknown error
            }

        }
    }

    @Override
    public void onNext(T t) {
        hideProgress();
        if (callback != null)
            callback.onNext(t);
    }
}
