/*
 * Base for screens with a fixed start-up order. onCreate sets a light status bar, inflates the
 * layout from getLayoutId, then calls initData before initViews, so subclasses can read intent
 * data before building views. onDestroy clears Glide's memory cache.
 */
package com.raldador.mmw.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 状态栏字体设置为黑色
     */
    protected void setLightStatusBar(boolean light) {
        if (light){
            // The light-status-bar flag exists only from API 23 (M); on older devices light mode
            // leaves the system UI flags unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }else{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setContentView(getLayoutId());
        initData();
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(this).clearMemory();
    }
}
