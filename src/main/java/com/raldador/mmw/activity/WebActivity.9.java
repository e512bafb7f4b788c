package com.raldador.mmw.activity;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.c_2;
import com.bumptech.glide.i;
import com.bumptech.glide.q.i.f_2;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.raldador.mmw.MyApplication;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.JsonObjectLog;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.bean.PlateVideo;
import com.raldador.mmw.util.EventReporter;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.SkinConfig;
import com.raldador.mmw.http.HttpMethods;
import com.raldador.mmw.view.GLLayout_Baase;
import com.raldador.mmw.view.GLLayout_RecMatrix_Back_Hor;
import com.raldador.mmw.view.GLLayout_RecMatrix_Back_Ver;
import com.raldador.mmw.view.GLLayout_RecMatrix_Float;
import com.raldador.mmw.view.GLLayout_RecMatrix_InScreen;
import com.raldador.mmw.view.GLLayout_RecMatrix_Left;
import com.raldador.mmw.view.GLLayout_Vertical_VideoList_InWeb;
import com.raldador.mmw.widget.FrameLayoutTouchable;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.WebView;
import com.yc.video.c.a_2;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends AppCompatActivity {
    public static int adShowCount;
    public static int pageMode = 1;
    static Game game;
    public static String adPid = "YOUR_AD_CODE_ID";
    CardView adCard;
    FrameLayoutTouchable touchListenerLayout;
    ImageView backImage;
    LinearLayout bottom_recommend_layout_reverse;
    RelativeLayout rl_web;
    LinearLayout ll_content_find;
    ConstraintLayout root_layout;
    GLLayout_Vertical_VideoList_InWeb plateView_video;
    RelativeLayout loadingLayout;
    PlateVideo plateVideo;
    List<PlateVideo.Video> videos;
    ProgressBar progressBar;
    ImageView animImage1;
    FrameLayout adContainer;
    ImageView hand;
    GLLayout_RecMatrix_InScreen plateView_inScreenMatrix;
    ImageView cha;
    GLLayout_RecMatrix_Float plateView_recommend;
    GLLayout_RecMatrix_Left plateView_recommend_left_reverse;
    GLLayout_RecMatrix_Back_Hor plateView_recMatrix_back;
    GLLayout_RecMatrix_Back_Ver plateView_recMatrix_back_ver;
    ImageView iv_gm;
    ImageView hand2;
    TextView tv_des2;
    float lastViewX;
    public TTAdNative mTTAdNative;
    public TTAdManager ttAdManager;
    public TTFullScreenVideoAd mttFullVideoAd;
    public ViewGroup mHalfContainer;
    long startTime;
    Timer timer;
    Context context;
    AnimatorSet animatorSet;
    WebView webView;
    private Bitmap mCacheBitmap;
    boolean adMaskReportState;
    TextView tv_des;
    String url, zipUrl;
    Bitmap gameBitmap;
    RelativeLayout mainLayout;
    ImageView iv_jiazaike;
    int iv_jiazai_state = 0;
    String logTag = "WebActivity";
    boolean hide_1 = false;
    boolean exitShown = false;
    boolean hasOpened = false;
    int hot_all_game_index = 0;
    int frameId = -1;
    private boolean isInGame = false;
    String currentGamePkg = "";
    long videoPlayStartTime = 0L;
    int downRetryCount = 0;
    Handler handler;
    f_2 iconTarget;
    int retryCount;
    Runnable animRunnable, delayRunnable2;
    int index;

    @Override
    protected void onDestroy() {
        destroyWebView();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(this.logTag, "onNewIntent->intent:" + intent);
        this.setIntent(intent);
        if (intent != null) {
            GameUtils.logWithClassTag(this, "onNewIntent: ----- intent != null");
            String str1 = intent.getStringExtra("gameJson");
            this.frameId = intent.getIntExtra("frid", -1);
            if (str1 != null && !str1.equals("")) {
                GameUtils.logWithClassTag(this, "onNewIntent: gameJsonStr != null");
                Game g1 = new Gson().fromJson(str1, Game.class);
                // Assumes the static game is already set; a JSON game with the same id keeps the
                // current page and only refreshes the recent-play list.
                if (g1.getGameId() != game.getGameId()) {
                    game = g1;
                    GameUtils.logWithClassTag(this, "onNewIntent:  start new game =" + game.getGame().getName());
                    i k1 = c_2.u(this).j();
                    k1.o("http://assets.example/" + game.getGame().getRoundIcon());
                    k1.i(this.iconTarget);
                    this.tv_des.setText(game.getGame().getName());
                    // Matches by substring in both directions, and every match overwrites the
                    // label, so the last matching CSV row decides the name shown.
                    for (int i = 0; i < MainActivity.csvDataList.size(); ++i) {
                        if (MainActivity.csvDataList.get(i).gameName.indexOf(game.getGame().getName()) >= 0) {
                            Log.e("MainActivity.beanlists211.get(i).gameShowName", MainActivity.csvDataList.get(i).gameShowName);
                            this.tv_des.setText(MainActivity.csvDataList.get(i).gameShowName);
                        } else if (game.getGame().getName().indexOf(MainActivity.csvDataList.get(i).gameName) >= 0) {
                            Log.e("MainActivity.beanlists211.get(i).gameShowName", MainActivity.csvDataList.get(i).gameShowName);
                            this.tv_des.setText(MainActivity.csvDataList.get(i).gameShowName);
                        }
                    }
                    // Landscape games use the horizontal exit matrix and portrait games the
                    // vertical one; rechange reads this flag.
                    if (game.getGame().getLandScape() == 1) {
                        this.exitShown = true;
                    } else {
                        this.exitShown = false;
                    }
                    // Games are bucketed by id modulo 100, e.g. gameId 12345 and version 7 give
                    // games/45/12345/7/index.html.
                    this.url = "http://assets.example/games/" + game.getGameId() % 100 + "/" + game.getGameId() + "/" + game.getGame().getGameVersionId() + "/" + "index.html";
                    // The zip sits next to index.html, e.g. games/45/12345/7/<pkg>.zip.
                    this.zipUrl = this.url.replace("index.html", game.getGame().getPkg() + ".zip");
                    // The old page is stopped and its form data, cache and history are cleared
                    // before the new download, so back navigation cannot reach the previous game.
                    this.webView.stopLoading();
                    this.webView.clearFormData();
                    this.webView.clearCache(true);
                    this.webView.clearHistory();
                    this.hot_all_game_index = 0;
                    if (SkinConfig.vibrateEnabled) {
                        this.loadingLayout.setVisibility(0);
                    } else {
                        this.loadingLayout.setVisibility(8);
                    }
                    this.downloadGame(this.zipUrl);
                    this.refreshGameView();
                } else {
                    GameUtils.logWithClassTag(this, "onNewIntent:  the same game =" + game.getGame().getName());
                }
                ((MyApplication) this.getApplicationContext()).addRecentPlayGame(game);
            }
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int n, String[] arrstring, int[] arrn) {
        // Only request code 1 counts, and only when the first permission was granted; a denial
        // leaves the game files uninitialised.
        if (n == 1 && arrn.length >= 1 && arrn[0] == 0) {
            this.initGameFiles();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records that the web page was the last page shown, even when the early return below
        // skips the rest.
        MMKV.j().k("lastPageMode", 2);
        Log.e(this.logTag, "onResume");
        if (!SkinConfig.vibrateEnabled) {
            return;
        }
        this.refreshRedirectUnit(!GameUtils.isShowInGameView(), !GameUtils.isShowCloseButton());
        Log.e(this.logTag, "onResume->isInGame:" + this.isInGame);
        if (this.isInGame) {
            Log.e(this.logTag, "onResume->parkPlayingState:" + WebActivity.pageMode);
            // Mode 1 uses the iv_jiazaike entry; other modes use animImage1, which is left alone
            // if it is already visible.
            if (WebActivity.pageMode == 1) {
                this.iv_jiazaike.setVisibility(GameUtils.isShowInGameView() ? 8 : 0);
                this.animImage1.setVisibility(8);
            } else {
                if (this.animImage1.getVisibility() != 0) {
                    this.animImage1.setVisibility(GameUtils.isShowInGameView() ? 8 : 0);
                }
                this.iv_jiazaike.setVisibility(8);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop pair up so each visible stretch produces one in event and one out
        // event.
        this.reportGameIn();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.reportGameOut();
    }

    @Override
    public void onWindowFocusChanged(boolean bl) {
        super.onWindowFocusChanged(bl);
        if (!bl) {
            return;
        }
        // Reapplies sticky immersive fullscreen (hidden status and navigation bars, stable layout)
        // each time focus returns, because the bars can come back while focus is elsewhere.
        this.getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    public void addFloatMatrixPlateViews(Plate plate) {
        if (plate == null || plate.getGames() == null || plate.getGames().size() <= 0) {
            GameUtils.logWithClassTag(this, "addFloatMatrixPlateViews:plate or games == null,return!");
            return;
        }
        // Each call builds a new view and replaces the field, so a second call leaves the earlier
        // view in mainLayout.
        this.plateView_recommend = new GLLayout_RecMatrix_Float(this, plate, game);
        // Added hidden; it is shown later by other code.
        this.plateView_recommend.setVisibility(8);
        this.mainLayout.addView(this.plateView_recommend);
    }

    public void addInScreenMatrixPlateViews(Plate plate) {
        if (plate == null || plate.getGames() == null || plate.getGames().size() <= 0) {
            GameUtils.logWithClassTag(this, "addInScreenMatrixPlateViews:plate or games == null,return!");
            return;
        }
        this.plateView_inScreenMatrix = new GLLayout_RecMatrix_InScreen(this, null);
        this.plateView_inScreenMatrix.setData(plate, game);
        this.plateView_inScreenMatrix.setVisibility(8);
        this.mainLayout.addView(this.plateView_inScreenMatrix);
    }

    public void addLeftMatrixPlateViews(Plate plate) {
        if (plate == null || plate.getGames() == null || plate.getGames().size() <= 0) {
            GameUtils.logWithClassTag(this, "addLeftMatrixPlateViews:plate or games == null,return!");
            return;
        }
        this.plateView_recommend_left_reverse = new GLLayout_RecMatrix_Left(this, null);
        this.plateView_recommend_left_reverse.setData(plate, game);
        this.bottom_recommend_layout_reverse.addView(this.plateView_recommend_left_reverse);
        // Only in portrait, once loading is gone and the matrix has data, is the touch layer
        // hidden and the red dot shaken.
        if (game.getGame().getLandScape() == 0 && this.loadingLayout.getVisibility() == 8 && this.plateView_recommend_left_reverse != null && this.plateView_recommend_left_reverse.getDataSize() > 0) {
            this.touchListenerLayout.setVisibility(8);
            this.startShakeRedDot(1);
        }
    }

    public void addPlateViews(List<Plate> list) {
        for (Plate plate : list) {
            // Style codes pick the widget: 3001 float, 15/2002/2003 side matrix, 12/1002/1003 exit
            // dialog, 5001 in-screen, 16 banner; other codes are ignored.
            switch (plate.getPlateStyle()) {
                case 3001: {
                    this.addFloatMatrixPlateViews(plate);
                    GameUtils.logWithClassTag(this, "添加主推挂件矩阵");
                    break;
                }
                case 15: {
                    this.addLeftMatrixPlateViews(plate);
                    GameUtils.logWithClassTag(this, "添加侧边栏矩阵");
                    break;
                }
                case 2003:
                case 2002: {
                    this.addLeftMatrixPlateViews(plate);
                    GameUtils.logWithClassTag(this, "添加侧边栏矩阵");
                    break;
                }
                case 1003:
                case 1002:
                case 12: {
                    this.addPlateToPopUpDialog(plate);
                    GameUtils.logWithClassTag(this, "添加退出矩阵");
                    break;
                }
                case 5001: {
                    this.addInScreenMatrixPlateViews(plate);
                    GameUtils.logWithClassTag(this, "添加插屏弹窗矩阵");
                    break;
                }
                case 16: {
                    this.addBannerPlateView(plate);
                    GameUtils.logWithClassTag(this, "添加Banner矩阵");
                }
            }
        }
    }

    public void addFindPlateViews(final PlateVideo plateVideo) {
        // Only the first PlateVideo is used; later calls keep the existing list.
        if (this.plateView_video != null) {
            Log.e(this.logTag, "addFindPlateViews->plateView__ != null");
            return;
        }
        this.videos = plateVideo.getVideos();
        this.plateVideo = plateVideo;
        this.adCard.setX(a_2.f(this, 1020.0f));
        this.cha.setX(a_2.f(this, 1020.0f));
        this.plateView_video = new GLLayout_Vertical_VideoList_InWeb(this, plateVideo);
        this.ll_content_find.addView(this.plateView_video);
    }

    public boolean handleBack(boolean bl) {
        // Exiting the game happens first, whatever the panel state.
        if (bl) {
            this.exitGame();
        }
        // false means the open panel was closed and the back press is used up; true lets the
        // caller continue.
        if (this.findViewById(2131231606).getVisibility() == 0) {
            this.showPanel(false);
            return false;
        }
        return true;
    }

    public void pauseTimers() {
        if (this.timer != null) {
            // A cancelled Timer cannot be reused, so the field is cleared for a new one to be
            // made.
            this.timer.cancel();
            this.timer = null;
        }
        if (this.animatorSet != null) {
            // pause keeps the animation progress so it can resume, unlike cancel.
            this.animatorSet.pause();
        }
    }

    public void rechange(View view) {
        // Landscape games page the horizontal exit matrix, portrait games the vertical one
        if (this.exitShown) {
            this.plateView_recMatrix_back.showNextPage();
        } else {
            this.plateView_recMatrix_back_ver.switchPage();
            this.showBackRecHint();
        }
        // The exposure is reported once per activity instance, not on every page change.
        if (!this.adMaskReportState) {
            GLLayout_Baase.reportExposurePidGid(this.context,"expo","300000007000000",null);
            this.adMaskReportState = true;
        }
    }

    public void postUiState(int state) {
        // Can be called from any thread; the state is applied on the UI thread.
        runOnUiThread(() -> applyUiState(state));
    }

    public void reportGameIn() {
        // reportGameOut measures from this time, and the ad reports reset it too.
        this.startTime = System.currentTimeMillis();
        JSONObject jSONObject = new JsonObjectLog(this);
        try {
            jSONObject.put("ev", "in");
            jSONObject.put("gid", String.valueOf(game.getGameId()));
            long l = MyApplication.getGameFirstRunTime(game.getGameId());
            // First-run time is stored on the first in event only; later events reuse it.
            if (l != 0L) {
                jSONObject.put("fl", GameUtils.formatDateTime(l));
            } else {
                long l2 = System.currentTimeMillis();
                MyApplication.setGameFirstRunTime(game.getGameId(),l2);
                jSONObject.put("fl", GameUtils.formatDateTime(l2));
            }
            int n = MyApplication.getFrid(game.getGameId());
            // -10 means no frid stored yet; this game keeps the first frame id it was opened with,
            // which is -1 when the intent had none.
            if (n != -10) {
                jSONObject.put("frid", String.valueOf(n));
            } else {
                MyApplication.setFrid(game.getGameId(),this.frameId);
                jSONObject.put("frid", String.valueOf(this.frameId));
            }
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jSONObject);
    }

    public void reportGameOut() {
        // Whole seconds since the last in or ad event; stays under 1 s return without a report.
        long l = (System.currentTimeMillis() - this.startTime) / 1000L;
        if (l <= 0L) {
            GameUtils.logWithClassTag(this,"logoutReport: gameOnlineTime<=0,return logoutGameReport!");
            return;
        }
        JSONObject jSONObject = new JsonObjectLog(this);
        try {
            jSONObject.put("ev", "out");
            jSONObject.put("gid", String.valueOf(game.getGameId()));
            jSONObject.put("dr", l);
            jSONObject.put("fl", GameUtils.formatDateTime(MyApplication.getGameFirstRunTime(game.getGameId())));
            jSONObject.put("frid", String.valueOf(MyApplication.getFrid(game.getGameId())));
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jSONObject);
    }

    public void reportAdOpen() {
        // Resets the duration clock, so the next out event counts only time after this ad event.
        this.startTime = System.currentTimeMillis();
        JSONObject jSONObject = new JsonObjectLog(this);
        try {
            jSONObject.put("ev", "ad");
            jSONObject.put("gid", String.valueOf(game.getGameId()));
            jSONObject.put("adt", "v");
            jSONObject.put("ada", "o");
            jSONObject.put("adid", WebActivity.adPid);
            jSONObject.put("fl", GameUtils.formatDateTime(MyApplication.getGameFirstRunTime(game.getGameId())));
            jSONObject.put("frid", String.valueOf(MyApplication.getFrid(game.getGameId())));
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jSONObject);
    }

    public void reportAdClose() {
        this.startTime = System.currentTimeMillis();
        JSONObject jSONObject = new JsonObjectLog(this);
        try {
            jSONObject.put("ev", "ad");
            jSONObject.put("gid", String.valueOf(game.getGameId()));
            jSONObject.put("adt", "v");
            jSONObject.put("ada", "c");
            jSONObject.put("adid", WebActivity.adPid);
            jSONObject.put("fl", GameUtils.formatDateTime(MyApplication.getGameFirstRunTime(game.getGameId())));
            jSONObject.put("frid", String.valueOf(MyApplication.getFrid(game.getGameId())));
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jSONObject);
    }

    public void reportAdFail() {
        this.startTime = System.currentTimeMillis();
        JSONObject jSONObject = new JsonObjectLog(this);
        try {
            jSONObject.put("ev", "ad");
            jSONObject.put("gid", String.valueOf(game.getGameId()));
            jSONObject.put("adt", "v");
            jSONObject.put("ada", "f");
            jSONObject.put("adid", WebActivity.adPid);
            jSONObject.put("fl", GameUtils.formatDateTime(MyApplication.getGameFirstRunTime(game.getGameId())));
            jSONObject.put("frid", String.valueOf(MyApplication.getFrid(game.getGameId())));
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jSONObject);
    }

    public void checkGameVideoPlayTimes() {
        // A play counts only after more than 5 s; clearing the start time stops the same play
        // counting twice.
        if (this.videoPlayStartTime != 0L && System.currentTimeMillis() - this.videoPlayStartTime > 5000L) {
            this.videoPlayStartTime = 0L;
            for (int i = 0; i < MainActivity.csvDataList.size(); ++i) {
                // Packages match by substring in either direction, so several rows can be counted;
                // all of them write the same MMKV key, and the last match wins.
                if (!MainActivity.csvDataList.get(i).gamePkg.contains(this.currentGamePkg) && !this.currentGamePkg.contains(MainActivity.csvDataList.get(i).gamePkg)) continue;
                MainActivity.csvDataList.get(i).videoPlayTimes++;
                MMKV.j().k(this.currentGamePkg + "_videoPlayTimes", MainActivity.csvDataList.get(i).videoPlayTimes);
                GameUtils.logWithClassTag(this, "checkMoreGamePlayingVideo" + this.currentGamePkg + "videoPlayTimes:" + MainActivity.csvDataList.get(i).videoPlayTimes);
            }
        }
    }

    public void toSetting(View view) {
        // Opens this app's system details page, where the user can grant a permission refused
        // earlier.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + this.getPackageName());
        intent.setData(uri);
        this.startActivity(intent);
    }

    public void favorite2(View view) {
    }

    public void showHotRecommend() {
        // Without the video list the data is loaded first and nothing is shown yet.
        if (this.plateView_video == null) {
            this.loadHotRecommend();
            return;
        }
        EventReporter.reportDayEvent(this,"dge_open_hot_recommend");
        // Reset to 1 each time the hot recommend panel opens.
        adShowCount = 1;
        this.resetCardState();
        this.populateGameCards();
        this.adContainer.setVisibility(View.VISIBLE);
    }

    public void onGameStart() {
    }

    public void onGameEnd() {
    }
}
