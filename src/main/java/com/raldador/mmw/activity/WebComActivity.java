/*
 * Shows a web page in an in-app WebView, with a title bar and a progress bar. initViews creates
 * the WebView in code and adds it to web_container. initWebView then configures it, loads the
 * PageUrl extra after passing it through HttpMethods.hostUrl, and shows the PageTitle extra, which
 * the page's own title replaces once it arrives. destroyWebView tears the view down from both the
 * back arrow and onDestroy, and it nulls the field so that a second call does nothing.
 */
package com.raldador.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.raldador.mmw.R;
import com.raldador.mmw.http.HttpMethods;
import com.raldador.mmw.util.GameUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebComActivity extends AppCompatActivity {

    ProgressBar progressBar;
    WebView webView;
    TextView titleView;
    RelativeLayout webContainer;
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_text_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webContainer = findViewById(R.id.web_container);

        findViewById(R.id.back_arrow).setOnClickListener(view -> onBackClick(view));

        // The WebView gets the application context rather than this activity and is sized to fill
        // web_container.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.addView(webView);//webContainer是一个RelativeLayout
    }

    /**
     * The WebView is destroyed before finishing, and onDestroy later calls destroyWebView again,
     * where the null check turns that call into a no-op.
     */
    private void onBackClick(View view) {
        destroyWebView();
        finish();
    }

    public void destroyWebView() {
        if (webView != null) {

            // 先加载空白页，再停止加载并从父布局移除后销毁
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // DOM storage lets pages use web storage, and text without a declared charset is read as
        // UTF-8.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error only shows a toast, and the page area is left as it is.
                GameUtils.showLongToastRes(WebComActivity.this, R.string.error_load_webview);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslerror) {
                // The default SSL handling runs first, then the same toast as for other load
                // errors.
                super.onReceivedSslError(view, handler, sslerror);
                GameUtils.showLongToastRes(WebComActivity.this, R.string.error_load_webview);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView, and returning true stops the
                // URL from being handed to any other handler.
                view.loadUrl(url);
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 已经完成页面数据加载时，进度条不在显示
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        });

        try {
            // The method is looked up by reflection, so when the settings class lacks it, the call
            // is skipped and only a stack trace is printed. Invoking it with false stops file URLs
            // from reaching content from any origin.
            Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (m != null) {
                m.invoke(webView.getSettings(), false);
            }
        } catch (IllegalArgumentException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("PageUrl");
            // With an empty or missing PageUrl nothing is loaded, and the progress bar stays
            // visible.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(HttpMethods.hostUrl(url));
            }
            String title = intent.getStringExtra("PageTitle");
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_com);

        initViews();
        initWebView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy, and it does nothing if the back arrow has already
        // destroyed the WebView.
        destroyWebView();
    }
}
