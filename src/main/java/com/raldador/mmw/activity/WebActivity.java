/*
 * Runs one HTML5 game inside a WebView and surrounds it with recommendation panels, a more-games
 * video popup, a find list, a timed skin reward, scrolling tips and TT ad calls. onCreate binds
 * the views of the active SkinConfig.alternateSkin and reads the game from the intent's gameJson
 * in initWebView2. downloadGame then picks where the page comes from: bundled assets, the remote
 * index.html, or a zip downloaded and unzipped into the files directory. Meanwhile loadFindPlates
 * and loadLeftMatrixData fetch the lists that fill the panels. The page talks to the activity
 * through AdManagerJsBridge, whose methods run off the UI thread and hand their work to
 * messageHandler or runOnUiThread. A Runnable re-posted every second on mainHandler advances
 * scrollOffset, the play time that decides when tips, panels and the skin countdown change, and
 * much of this state is static and indexed by the 1-based csv row plateIndex.
 */
package com.raldador.mmw.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.PlateVideo;
import com.raldador.mmw.util.EventReporter;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.view.GLLayout_RecMatrix_Back_Hor;
import com.raldador.mmw.view.GLLayout_RecMatrix_Back_Ver;
import com.raldador.mmw.view.GLLayout_RecMatrix_Banner;
import com.raldador.mmw.view.GLLayout_RecMatrix_Float;
import com.raldador.mmw.view.GLLayout_RecMatrix_InScreen;
import com.raldador.mmw.view.GLLayout_RecMatrix_Left;
import com.raldador.mmw.view.GLLayout_Vertical_VideoList_InWeb;
import com.raldador.mmw.view.ScrollTextView;
import com.raldador.mmw.widget.FrameLayoutTouchable;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.WebView;
import com.yc.video.c.a_2;
import com.yc.video.player.VideoPlayer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.content.Intent;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Toast;
import com.raldador.mmw.R;
import com.raldador.mmw.util.SkinConfig;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.net.ParseException;
import android.os.Build;
import android.os.Vibrator;
import android.text.Html;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.raldador.mmw.receiver.ShortcutReceiver;
import com.raldador.mmw.view.GLLayout_Baase;
import com.google.gson.Gson;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.animation.Animator;
import com.raldador.mmw.http.HttpMethods;
import com.raldador.mmw.api.DownloadListener;
import com.raldador.mmw.util.ZipUtils;
import com.tencent.smtt.sdk.WebSettings;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.raldador.mmw.MyApplication;
import com.raldador.mmw.bean.JsonObjectLog;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.progress.ProgressSubscriber;
import com.raldador.mmw.progress.ResultCallback;
import com.raldador.mmw.video.MyVideoController;
import com.raldador.mmw.view.GLLayout_Vertical_VideoList;
import com.raldador.mmw.widget.MyAlertDialog;
import java.util.Collections;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.ActivityManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import java.util.Calendar;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * Static fields hold counters and thresholds that outlive one instance: scrollOffset, displayMode,
 * skinIndex, countdownSeconds and plateIndex keep their values when the activity is created again,
 * and onCreate overwrites only some of them. Several message codes are declared twice under
 * different names with equal values. messageHandler matches on the value, so either name reaches
 * the same branch.
 */
public class WebActivity extends AppCompatActivity {
    /**
     * Length in seconds of the first skin round (skinIndex 0). onCreate subtracts the seconds
     * since the saved first-round start, so a start saved 100 s ago leaves 200 s on the countdown.
     */
    public static int bannerIntervalSeconds = 300;
    /**
     * Length in seconds of the second skin round. changeSkin starts it when the first reward is
     * claimed, and onCreate resumes it from the saved second-round start.
     */
    public static int firstRoundSeconds = 1800;
    /**
     * Length of the third skin round, 24 hours in seconds, started when the second reward is
     * claimed.
     */
    public static int oneDaySeconds = 86400;
    /**
     * Copied into designWidth by onCreate on the first run and on the day of the first run. That
     * raises the play-time threshold checked by show_video_ui and hide_video_ui from 600 to 1800
     * seconds.
     */
    public static int firstPlayDuration = 1800;
    public static int oneMinuteSeconds = 60;
    /**
     * Play-time thresholds in seconds for show_result_ui. Guide mode 1 compares scrollOffset with
     * firstDayTimeLimit, and every other mode with notFirstDayTimeLimit.
     */
    public static int firstDayTimeLimit = 500;
    public static int notFirstDayTimeLimit = 500;
    /**
     * Seconds of counted play before the first marquee tip, the beginner hint, appears.
     */
    public static int firstMarqueeTime = 240;
    /**
     * Bounds in seconds, both inclusive, of the random gap the game timer waits between two
     * marquee tips.
     */
    public static int marqueeGapMin = 300;
    public static int marqueeGapMax = 550;
    public static int cardTop;
    public static int cardBottom;
    public static int cardRight;
    public static int frameIntervalMs = 60;
    public static int frameIntervalMsEnd = 30;
    public static int cardLeft;
    public static int oneMinuteAhead = 60;
    public static int displayRightDp;
    public static int cardDisplayDuration = 300;
    public static int downloadRetryCount;
    public static int maxRetries2 = 600;
    public static int retryCount;
    public static int oneMinuteAgo = 600;
    public static int backHorCount;
    /**
     * Counted play time in seconds. The game timer adds one per tick while adShowCount is 0, and
     * resetAnimState sets it back to 0 when another game starts. Nearly every threshold (park
     * pages, marquee, bonus tips, result and video UI) compares against it, and the lastTime*
     * fields store values of it to time how long a tip has been up.
     */
    public static int scrollOffset;
    public static int displayThreshold;
    public static int firstDayFlag;
    /**
     * Park display mode: 1 shows the drag-thumb page, 2 the park page after the first threshold,
     * and 3 the in-game state set when the page reports it is in game. Because the field is
     * static, onCreate shows the page of the mode the previous instance left.
     */
    public static int displayMode = 1;
    public static int maxRetryCount;
    /**
     * Seconds left on the skin countdown shown in countdownText2. The game timer counts it down
     * and, on reaching 0, sets it to -1000 so the finishing branch runs once; changeSkin starts
     * the next round by setting it again.
     */
    public static int countdownSeconds;
    /**
     * Play-time threshold in seconds for show_video_ui and hide_video_ui. It is 600 unless
     * onCreate raised it to firstPlayDuration on the first day.
     */
    public static int designWidth = 600;
    public static List<Game> moreGameList;
    public static int lastScrollOffset;
    public static boolean moreGameVideoLoaded;
    public static TTNativeExpressAd expressAd;
    /**
     * The game being played, shared with other code through getCurrentGame. initWebView2 sets it
     * from the intent, and switchGame replaces it.
     */
    static Game currentGame;
    static ImageView desktopImage;
    public static int[] videoImageIds = {1, 5, 6, 7, 8};
    public static int[] groupIds = {3, 9, 10};
    /**
     * Ten video-and-cover pairs: entry 2i is the video and 2i+1 its cover for the i-th name of
     * tipTexts. findVideoIndex gives i, so a name matched at index 3 plays entry 6 and shows entry
     * 7. moregame_nextgaame and moregame_pregaame use these pairs for positions above 8, and
     * refreshCards uses them when cardStyle is above 8.
     */
    public static String[] videoPaths = {
            "product-admin/2021-08-11/4cca76748f7f54665d9a90dd138bfd11.mp4",
            "product-admin/2021-08-04/c081e15994b8bd01f7add0611e7facac.jpg",
            "product-admin/2021-08-11/0df1f08ce3462ceae4f445a61f3680db.mp4",
            "product-admin/2021-08-04/c15139a5f778a01d198e0c35f86453bd.jpg",
            "product-admin/2021-08-11/82f71f9c487fa9c473b4d775b5761f3a.mp4",
            "product-admin/2021-08-04/7f365a25289ae6d7a885bd92d1649f3d.jpg",
            "product-admin/2021-08-11/acf8e7bda47e9a541e4888a3a8148370.mp4",
            "product-admin/2021-08-04/f4405f899200b035e18a4367d0489bad.jpg",
            "product-admin/2021-08-11/a289b5ca40bda5a35b37a4c63e74a918.mp4",
            "product-admin/2021-08-04/0e7a84e0ce99aa1d64a7b8cccc138c4f.jpg",
            "product-admin/2021-08-11/1723f07f672ed7444986f0c678df4814.mp4",
            "product-admin/2021-08-04/921a44cb17c028177f4f5427457a88a2.jpg",
            "product-admin/2021-08-11/6304c5d5c1088d58838d79201536072b.mp4",
            "product-admin/2021-08-04/2832aab971da193664338b7ac7cbd509.jpg",
            "product-admin/2021-08-11/02b226b981a147cd665a278997bf70b7.mp4",
            "product-admin/2021-08-04/4a9f15ae86454d242f03d2569c57417e.jpg",
            "product-admin/2021-08-11/ef733908be2e90d4ddb086dba8257175.mp4",
            "product-admin/2021-08-04/342e0dfabd9c89f55445f521033ab2fb.jpg",
            "product-admin/2021-08-11/c6e00ae1d79ba2bcd03862bc63c3366a.mp4",
            "product-admin/2021-08-04/afce665ed74ebae0bf33bd79a75e9f5e.jpg"
    };
    /**
     * Index of the next tipMessages line the marquee shows. The timer advances it after each tip
     * and wraps it to 0 after the sixth line.
     */
    public static int inScreenCount = 0;
    /**
     * Tick of the last marquee tip. 0 means no tip has shown yet, which is what lets the first tip
     * run.
     */
    public static int marqueeChangeTime = 0;
    /**
     * Seconds left in the first skin round as worked out by onCreate, then copied into
     * countdownSeconds.
     */
    public static int maxFrames = 10;
    /**
     * Seconds left in the second or third skin round as worked out by onCreate, then copied into
     * countdownSeconds.
     */
    public static int maxRetries = 10;
    /**
     * Set to 1 by the game timer when a skin countdown ends. changeSkin advances skinIndex only
     * while it is 1, and clears it.
     */
    public static int canGetSkin = 0;
    public static boolean isPlayingAd = false;
    public static int scrollBannerSpeed = 1;
    public static String primaryAdCodeId = "YOUR_AD_CODE_ID_1";
    public static String secondaryAdCodeId = "YOUR_AD_CODE_ID_2";
    /**
     * The ten game names findVideoIndex compares against; their order fixes which videoPaths pair
     * each name gets.
     */
    public static String[] tipTexts = {
            "美丽小仙女", "美食大作战", "仙女贴贴乐", "彩笔快来画", "时尚装扮", "经典女神", "美妆达人", "萌装少女", "修复图画", "最强涂色"
    };
    /**
     * True for two seconds after the first back press, and a back press inside that window ends
     * the app through exitApp. The field is static, so it is shared with any other instance.
     */
    private static boolean clickLocked = false;
    /**
     * Half-moves the bounce and sway loops make before stopping. Each animator end adds one to
     * animationRepeatCount, so with 5 the hand goes out, back, out, back, out and stops after 5 ×
     * 200 ms.
     */
    public static int animationRepeatLimit = 5;
    public static int animationRepeatCount = 0;
    static float redDotInitX = 0.0f;
    /**
     * Y position for guideHandImage, set in onCreate and applied by startShakeRedDot.
     */
    static float largeDpPx = 0.0f;
    ImageView tipImage;
    List<PlateVideo.Video> videoList;
    ImageView backImage;
    CardView cardView;
    CheckBox checkBox;
    int cardMinTop;
    FrameLayoutTouchable clickView;
    ImageView tutorHand;
    LinearLayout findLayout;
    RelativeLayout moreLayout;
    FrameLayout contentFrameLayout;
    LinearLayout bottomBarLayout;
    ConstraintLayout bottomLayout;
    GLLayout_Vertical_VideoList_InWeb verticalVideoPlayList;
    PlateVideo plateVideo;
    TextView closeText;
    List<PlateVideo.Video> otherVideoList;
    ProgressBar progressBar;
    ImageView animImage1;
    FrameLayout cardLayer;
    ConstraintLayout fullscreenLayout;
    ImageView videoCoverImage;
    ImageView animImage2;
    TextView cardTipText;
    TextView gameTitleText;
    VideoPlayer cardVideoPlayer;
    CardView cardView2;
    GLLayout_RecMatrix_InScreen recommendInScreen;
    ImageView cardImage1;
    GLLayout_RecMatrix_Banner recommendBanner;
    ImageView cardImage2;
    GLLayout_RecMatrix_Float recommendFloat;
    ImageView gameIcon1;
    GLLayout_RecMatrix_Left recommendLeft;
    TextView gameName1;
    GLLayout_RecMatrix_Back_Hor recommendBackHor;
    ImageView gameIcon2;
    GLLayout_RecMatrix_Back_Ver recommendBackVer;
    TextView gameName2;
    ImageView gameIcon3;
    TextView gameName3;
    ImageView gameIcon4;
    TextView gameName4;
    ImageView cardImage3;
    ImageView cardImage4;
    ImageView cardImage5;
    TextView cardTitleText;
    float dragStartX;
    float dragStartY;
    float dragLastX;
    float dragLastY;
    public TTAdNative adNative;
    VideoPlayer videoPlayer;
    float dragOffsetX;
    public TTAdManager adManager;
    private ImageView iconImage1;
    float dragOffsetY;
    public TTFullScreenVideoAd fullScreenAd;
    private ImageView iconImage2;
    private ImageView iconImage3;
    private ImageView iconImage4;
    long startTime;
    private ImageView iconImage5;
    private ImageView iconImage6;
    /**
     * Timer of the current red-dot loop. startShakeRedDot cancels the previous timer through
     * pauseTimers before creating a new one, and pauseTimers also cancels it on taps.
     */
    Timer refreshTimer;
    ScrollTextView tipView;
    Context context;
    /**
     * The AnimatorSet last started by the bounce or sway loops; pauseTimers and startShakeRedDot
     * pause it.
     */
    AnimatorSet animatorSet;
    WebView webView;
    TextView tipText;
    /**
     * Page image made by takeSnapshot and written to the gallery by saveSnapshot. Below Android 10
     * the write may wait until the storage permission answer comes back.
     */
    private Bitmap cachedBitmap;
    ImageView tipIcon;
    boolean isVideoReady;
    TextView titleText;
    String gameUrl;
    String gameTitle;
    /**
     * Blurred copy of the last icon delivered to bitmapTarget, shown as the cover background.
     */
    Bitmap blurMap;
    RelativeLayout webContainer;
    ImageView dragThumb;
    /**
     * Factor by which blurBitmap shrinks an image before scaling it back up; larger values blur
     * more.
     */
    float blurRadius = 8.0f;
    int clickTimes = 0;
    int adErrorCount = 0;
    int netErrorCount = 0;
    String tag = "WebActivity";
    /**
     * Rotating marquee lines. Each holds a font tag that Html.fromHtml turns into a red game name,
     * and the leading spaces pad the start of the scroll.
     */
    String[] tipMessages = {"    森女、英伦，到底该怎么穿啊，快来《<font color=\"#f8432b\">时尚装扮</font>》装扮属于你的风格吧！",
            "    游戏里衣服最多的人竟然是他！快来《<font color=\"#f8432b\">美妆达人</font>》试试你能搭配几套吧。",
            "    参加前男友婚礼？？？快来《<font color=\"#f8432b\">经典女神</font>》帮我装扮优雅亮相，秒杀全场。",
            "    超百套精美图片，训练你的眼力和脑力，《<font color=\"#f8432b\">仙女帖帖乐</font>》贴贴更快乐！！",
            "    5分钟搞定穿什么，连衣裙、A字裙，这款《<font color=\"#f8432b\">萌装少女</font>》各类服装应有尽有！",
            "    五彩的蓬蓬裙、典雅的礼服、热辣的套装，《<font color=\"#f8432b\">美丽小仙女</font>》带你引领时尚！"
    };
    /**
     * Main-thread handler that carries the once-a-second game timer; onDestroy clears all its
     * callbacks.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean adLoaded = false;
    boolean isDestroyed = false;
    boolean isClicking = false;
    boolean isAdPlaying = false;
    /**
     * Progress shown on the loading bar, shared by fastProgressRunnable and slowProgressRunnable.
     * Download progress messages write the bar directly instead.
     */
    int loadingProgress = 0;
    int selectedIndex = -1;
    int[] fadeBannerImageIds = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    int[] backVerFrameIds = {0, 0};
    int currentFrameIndex = 0;
    /**
     * Message codes matched by messageHandler. Senders often use the duplicate fields declared
     * later with the same values: msgBannerShow (168, download progress), msgBannerHide (169,
     * unzip done), msgShakeRedDot (171, bounce), msgGameViewOn and msgGameViewOff (in-game state)
     * and msgJsCall (666, events).
     */
    int MSG_BANNER_SHOW = 168;
    int MSG_BANNER_HIDE = 169;
    int MSG_DRAG_START = 170;
    int MSG_DRAG_END = 171;
    int MSG_FULLSCREEN_HIDE = 1712222;
    int MSG_REFRESH = 1713333;
    int MSG_ANIM_START = 1714444;
    int MSG_ANIM_END = 1715555;
    int MSG_VIDEO_HIDE = 1716666;
    int MSG_TO_TOAST = 1717777;
    int MSG_UMENG_TO_JS = 666;
    int MSG_JS_ANIM = 999;
    int MSG_JS_ANIM_NOT_END = 998;

    /**
     * Main-thread hub for work coming from the download callbacks, timer threads and the
     * JavaScript bridge; each branch below handles one of the codes above. It is built with the
     * no-argument Handler constructor, so it uses the Looper of the thread that constructs the
     * activity.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_BANNER_SHOW) {
                // Download progress arrives in arg1 as 0 to 100 and is mapped onto the last fifth
                // of the bar, after the 0 to 80 that slowProgressRunnable fills. Progress 50 gives
                // 50 × 20 / 100 + 80 = 90 percent.
                int p = msg.arg1 * 20 / 100 + 80;
                progressBar.setProgress(p);
                closeText.setText(getString(R.string.web_loading) + "（" + p + "%）");
            } else if (msg.what == MSG_BANNER_HIDE) {
                // The unzip-done flag is written before the isFinishing check. downloadGame
                // therefore loads the unpacked files next time, even if this screen closed during
                // the download.
                String unzipSuccess = currentGame.getGameId() + "_v" + currentGame.getGame().getGameVersionId();
                MMKV.defaultMMKV().encode(unzipSuccess + "_unzipSuccess", true);
                if (isFinishing()) {
                    GameUtils.logWithClassTag(this, "handleMessage: 下载并解压完成 --> WebActivity.isFinishing()，return!");
                    return;
                }
                String url = (String) (msg.obj);
                // destroyWebView leaves webView null, so it is rebuilt before loading the unpacked
                // index.html passed in msg.obj.
                if (webView == null) {
                    initWebView();
                }
                webView.loadUrl(url);
            } else if (msg.what == MSG_DRAG_START) {
                // MSG_DRAG_START carries the download error text from downloadGame. After the
                // toast, the page falls back to the remote index.html in gameUrl.
                GameUtils.logWithClassTag(this, "handleMessage:download fail errorInfo: " + msg.obj);

                GameUtils.showLongToast(WebActivity.this, "网络异常，请检查网络");
                if (isFinishing()) {
                    GameUtils.logWithClassTag(this, "handleMessage: 下载失败 --> WebActivity.isFinishing()，return!");
                    return;
                }
                if (webView == null) {
                    initWebView();
                }
                if (gameUrl != null)
                    webView.loadUrl(gameUrl);
            } else if (msg.what == MSG_DRAG_END) {
                // Posted every 4 s by the startShakeRedDot(1) timer. Clearing the counter gives
                // each post a fresh five-move bounce.
                animationRepeatCount = 0;
                startBounceAnimation();
            } else if (msg.what == MSG_FULLSCREEN_HIDE) {
                // Posted every 40 s by the startShakeRedDot(0) timer, restarting the sway loop
                // with a fresh count.
                animationRepeatCount = 0;
                startSwayAnimation();
            } else if (msg.what == MSG_REFRESH) {
                // Sent by show_video_ui once play time passes designWidth. It marks the card as
                // wanted and moves it to its on-screen x from the plate's videoConfig.
                adLoaded = true;
                resetLayoutPositions();
            } else if (msg.what == MSG_VIDEO_HIDE) {
                // Sent by hide_video_ui: the card is no longer wanted and goes back to its parked
                // position.
                adLoaded = false;
                resetCardPositions();
            } else if (msg.what == MSG_ANIM_START) {
                // is_in_game_view(0) ends here, meaning the page left its game view. The redirect
                // buttons return, and the park mode becomes 2 once play time passes
                // leftPadding[1], otherwise 1.
                isInGame = false;
                refreshRedirectUnit(!GameUtils.isHideInGameView(), !GameUtils.isHideCloseButton());
                // The drag thumb comes back only when neither it nor the park image is visible.
                if (dragThumb.getVisibility() != View.VISIBLE && animImage1.getVisibility() != View.VISIBLE) {
                    dragThumb.setVisibility(View.VISIBLE);
                }
                if (scrollOffset > leftPadding[1]) {
                    displayMode = 2;
                    videoZoomMotion(2);
                } else {
                    displayMode = 1;
                    videoZoomMotion(1);
                }
            } else if (msg.what == MSG_ANIM_END) {
                // is_in_game_view(1) ends here: in game, mode 3 keeps the floating card parked.
                isInGame = true;
                refreshRedirectUnit(!GameUtils.isHideInGameView(), !GameUtils.isHideCloseButton());
                displayMode = 3;
                videoZoomMotion(3);
            } else if (msg.what == MSG_UMENG_TO_JS) {
                // dge sends the event name in msg.obj; ge sends a Bundle with "key" and "value"
                // and no obj. MSG_TO_TOAST always carries its text in msg.obj.
                if (msg.obj != null) {
                    EventReporter.reportDayEvent(WebActivity.this, msg.obj.toString());
                } else {
                    EventReporter.reportEvent(WebActivity.this, msg.getData().getString("key"), msg.getData().getString("value"));
                }
            } else if (msg.what == MSG_JS_ANIM) {
                // Posted five seconds after reloadVideoList rebuilt the find list;
                // setTutorHandVisible decides whether the hand may show.
                setTutorHandVisible(true);
            } else if (msg.what == MSG_JS_ANIM_NOT_END) {
                // Shows the slow-network notice only while the loading layout is on screen.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    a_2.j("当前网络不通畅，请耐心等待");
                }
            } else if (msg.what == MSG_TO_TOAST) {
                // Text from the page's showToast call, delivered here because bridge calls run off
                // the UI thread.
                GameUtils.showShortToast(WebActivity.this, msg.obj.toString());
            }
        }
    };
    private boolean isInGame = false;
    String curTitle = "";
    long lastClickTime = 0L;
    int fadeInRightCounter = 0;
    public int[] leftPadding = new int[3];
    public int[] densitySize = new int[3];
    Handler clickUnlockHandler;
    SimpleTarget bitmapTarget;
    int stepCount;
    Runnable hideTipRunnable;
    Runnable fastProgressRunnable;
    Runnable slowProgressRunnable;
    int pageIndex;
    int animDirection;
    ObjectAnimator fadeInAnim;
    ObjectAnimator fadeInAnim2;
    int animationFrameIndex;
    int cardAnimPhase;

    /**
     * Field initialisers such as messageHandler run before this body. The handlers made here bind
     * to the Looper of the thread creating the activity.
     */
    public WebActivity() {
        // Frame-animation handler; the instance is not kept.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Steps the frame index through 0 to 11 and wraps, matching the twelve entries of
                // fadeBannerImageIds. animImage2 uses the index modulo 2 over the two
                // backVerFrameIds.
                if (++currentFrameIndex > 11) {
                    currentFrameIndex = 0;
                }
                if (cardAnimPhase == 3) {
                    Resources resources = getResources();
                    Bitmap bitmap = BitmapFactory.decodeResource(resources, fadeBannerImageIds[currentFrameIndex]);
                    animImage1.setImageBitmap(bitmap);
                }
                Resources resources = getResources();
                Bitmap bitmap = BitmapFactory.decodeResource(resources, backVerFrameIds[currentFrameIndex % 2]);
                animImage2.setImageBitmap(bitmap);
                super.handleMessage(msg);
            }
        };
        // Receives the delayed message 0 from handleBackPress and ends the double-press window.
        clickUnlockHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                clickLocked = false;
            }
        };
        // Glide target for the round icon of the current or previewed game. onCreate, switchGame,
        // playPlates and the popup paging all load into it, so the last delivery wins.
        bitmapTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // The icon itself is kept for the desktop shortcut. The blurred copy replaces the
                // cover image. videoCoverImage is checked for null and coverImageView is not, so
                // coverImageView must already exist when Glide delivers.
                blurBitmap = bitmap;
                blurMap = blurBitmap(bitmap);
                coverImageView.setImageBitmap(blurMap);
                ImageView view = videoCoverImage;
                if (view != null) {
                    view.setImageBitmap(blurMap);
                }
            }
        };
        stepCount = 0;
        hideTipRunnable = new Runnable() {
            @Override
            public void run() {
                tipImage.setVisibility(View.GONE);
            }
        };
        // Quick bar for pages that need no download: +2 percent every 30 ms, so 0 to 100 takes 50
        // steps, about 1.5 s. At 100 it schedules one 998 message 2 s later, which shows the
        // slow-network notice only if the loading layout is still up. loadingProgress is not reset
        // here, so a later load that starts at 100 goes straight to that check.
        fastProgressRunnable = new Runnable() {
            @Override
            public void run() {
                int progress = loadingProgress;
                if (progress < 100) {
                    progress += 2;
                    loadingProgress = progress;
                    progressBar.setProgress(progress);
                    closeText.setText(getString(R.string.web_loading) + "（" + loadingProgress + "%）");
                    messageHandler.postDelayed(this, 30L);
                } else {
                    // The check runs on a Timer thread and reaches the UI through messageHandler.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = Message.obtain();
                            message.what = MSG_JS_ANIM_NOT_END;
                            messageHandler.sendMessage(message);
                        }
                    }, 2000L);
                }
            }
        };
        // Slow bar while a zip downloads: +1 percent every 150 ms up to 80, about 12 s from 0.
        // onProgress removes it as soon as real progress arrives and handles 80 to 100 itself.
        slowProgressRunnable = new Runnable() {
            @Override
            public void run() {
                int progress = loadingProgress;
                if (progress < 80) {
                    progress++;
                    loadingProgress = progress;
                    progressBar.setProgress(progress);
                    closeText.setText(getString(R.string.web_loading) + "（" + loadingProgress + "%）");
                    messageHandler.postDelayed(this, 150L);
                }
            }
        };
        pageIndex = 1;
        animDirection = 1;
        fadeInAnim = new ObjectAnimator();
        fadeInAnim2 = new ObjectAnimator();
        animationFrameIndex = 0;
        cardAnimPhase = 1;
    }

    // Moves the element at the given index to the end of the list, shifting the following ones forward.
    public static void moveToEnd(ArrayList<String> list, int index) {
        // Shifts every element after index one slot forward and puts the removed one last, so [a,
        // b, c, d] with index 1 becomes [a, c, d, b]. Slots before index are left untouched, and
        // an index equal to the last slot leaves the list as it was.
        int size = list.size();
        String[] items = new String[size];
        String moved = list.get(index);
        int position = index;
        int last;
        while (true) {
            last = size - 1;
            if (position >= last) {
                break;
            }
            int next = position + 1;
            items[position] = list.get(next);
            position = next;
        }
        items[last] = moved;
        for (; index < size; index++) {
            list.set(index, items[index]);
        }
    }
    public ViewGroup adContainer2;
    
    boolean adEnabled = false;
    
    int currentIndex = 0;
    
	private ImageView arrowImage;
	ImageView backRecHint;

	public static List<Game> gameList;
    /**
     * Read by clickGame as the source game of a jump report. It must still hold the old game when
     * clickGame reports, before reloadGame switches.
     */
    public static Game getCurrentGame() {
        return currentGame;
    }

	// 切换皮肤的代码
	private void refreshSkin() {
		// Each skin resource is looked up in mipmap by the name SkinConfig.formatResourceName
		// builds, and getIdentifier returns 0 when no such resource exists. Only the views of the
		// layout for the active alternateSkin are set: the shared views first, then one branch of
		// c, a, b or d. It is called from onCreate and after every skin change.
		Log.d("refreshSkin=>currentSkinType:", "" + SkinConfig.currentSkinType);
        findViewById(R.id.relativeBanner).setBackgroundResource(getResources().getIdentifier(
                SkinConfig.formatResourceName("exit_back"), "mipmap", getPackageName()));

        ((ImageView) findViewById(R.id.park_light)).setImageResource(getResources().getIdentifier(
                SkinConfig.formatResourceName("park_01"), "mipmap", getPackageName()));

        ((ImageView) findViewById(R.id.park_art)).setImageResource(getResources().getIdentifier(
                SkinConfig.formatResourceName("park_aworr"), "mipmap", getPackageName()));

        ((ImageView) findViewById(R.id.change_skin)).setImageResource(getResources().getIdentifier(
                SkinConfig.formatResourceName("change_skin_icon"), "mipmap", getPackageName()));

        ((ImageView) findViewById(R.id.btn_more)).setImageResource(getResources().getIdentifier(
                SkinConfig.formatResourceName("moregame_btn"), "mipmap", getPackageName()));

        // 按皮肤类型分别设置资源
        if (SkinConfig.alternateSkin.equals("c")) {
            // Skin c also sets its two text colours from currentSkinType: Candy gives yellow,
            // Purple red, and any other type blue.
            findViewById(R.id.content_game).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_back"), "mipmap", getPackageName()));
            findViewById(R.id.btn_window_close).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("continue_game_bt_close"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.txtName)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("popgametitle"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.horback_c)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("icon_horback"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.name)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("gamename_back"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.iconbox_c)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_iconbox02"), "mipmap", getPackageName()));
            findViewById(R.id.view5).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("opengame_inweb"), "mipmap", getPackageName()));
            findViewById(R.id.lyGiftTop).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_left"), "mipmap", getPackageName()));
            findViewById(R.id.lyGiftBottom).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_right"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.img_WebPanel)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoframe"), "mipmap", getPackageName()));
            ((TextView) findViewById(R.id.videoname)).setTextColor(getResources().getColor(SkinConfig.currentSkinType == SkinConfig.SkinType.Candy.ordinal() ? R.color.yellow : SkinConfig.currentSkinType == SkinConfig.SkinType.Purple.ordinal() ? R.color.red : R.color.blue));
            ((TextView) findViewById(R.id.fourtimes)).setTextColor(getResources().getColor(SkinConfig.currentSkinType == SkinConfig.SkinType.Candy.ordinal() ? R.color.yellow : SkinConfig.currentSkinType == SkinConfig.SkinType.Purple.ordinal() ? R.color.red : R.color.blue));
        } else if (SkinConfig.alternateSkin.equals("a")) {
            findViewById(R.id.content_game123).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_base02"), "mipmap", getPackageName()));
            findViewById(R.id.btn_window_close123).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_close"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.dqxximg)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_iconbox02"), "mipmap", getPackageName()));
            findViewById(R.id.more_start_a).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_start"), "mipmap", getPackageName()));
            findViewById(R.id.view7).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_change"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.img_WebPanel2)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoframe"), "mipmap", getPackageName()));
        } else if (SkinConfig.alternateSkin.equals("b")) {
            findViewById(R.id.content_game111).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_base03"), "mipmap", getPackageName()));
            findViewById(R.id.btn_window_close111).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_close"), "mipmap", getPackageName()));

            ((ImageView) findViewById(R.id.videonameshadow)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_nameshadow"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.videoname1)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_players"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.bg2_1)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_iconbox03"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.videoname2)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_players"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.bg2_2)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_iconbox03"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.videoname3)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_players"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.bg2_3)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_iconbox03"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.videoname4)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_players"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.bg2_4)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_iconbox03"), "mipmap", getPackageName()));

            findViewById(R.id.more_start_b).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_start"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.img_WebPanel3)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoframe"), "mipmap", getPackageName()));
        } else if (SkinConfig.alternateSkin.equals("d")) {
            findViewById(R.id.content_game222).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_base04"), "mipmap", getPackageName()));
            findViewById(R.id.btn_window_close222).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_close"), "mipmap", getPackageName()));

            ((ImageView) findViewById(R.id.bgGift2)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoframe04_sidemask"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.bgGift4)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoshadow"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.iconbox_d)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_iconbox03"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.bgGift2left)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoframe04_sidemask"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.bgGift4left)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoshadow"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.start)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_enter04"), "mipmap", getPackageName()));
            findViewById(R.id.more_prev_d).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_left04"), "mipmap", getPackageName()));
            findViewById(R.id.more_next_d).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_right04"), "mipmap", getPackageName()));

            ((ImageView) findViewById(R.id.bgGiftTop)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoframe04"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.bgGift3)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoshadow"), "mipmap", getPackageName()));
            findViewById(R.id.view6).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_enter04"), "mipmap", getPackageName()));

            ((ImageView) findViewById(R.id.dqxximg01)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_iconbox02"), "mipmap", getPackageName()));
        }

        // The find list exists only after loadFindPlates has delivered, so it is refreshed only
        // when present.
        if (videoListView != null) {
            videoListView.refreshHolders();
        }
        // 广播通知皮肤已切换
        Intent intent = new Intent().setAction("com.raldador.mmw.action.ChangeSkin");
        // Other screens listening for this action can apply the new skin too.
        sendBroadcast(intent);
    }

    // 按两次 退出应用程序
    private void handleBackPress() {
        // First press: toast, lock, and unlock after 2 s. A second press while still locked ends
        // the app through exitApp.
        if (!clickLocked) {
            clickLocked = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // Message 0 reaches clickUnlockHandler after 2000 ms. That is the window in which a
            // second back press counts as the exit press.
            clickUnlockHandler.sendEmptyMessageDelayed(0, 2000L);
        } else {
            exitApp();
        }
    }

    /**
     * Full-screen loading view with the progress bar. onGameResumed hides it, and its visibility
     * gates the slow-network notice and the left-matrix red dot.
     */
    RelativeLayout loadingLayout;

    /**
     * Videos of the find plate, set once in addFindPlateViews. findVideoByName searches this list,
     * so lookups cannot succeed before the plate has arrived.
     */
    List<PlateVideo.Video> findPlateVideos; 
    LinearLayout contentFindLayout;
    
    /**
     * Does nothing unless adEnabled. It is called 8 s after onGameResumed and from the page's
     * hide_banner_ad.
     */
    private void hideContainer() {
        if (adEnabled) {
            adContainer2.setVisibility(View.GONE);
        }
    }
    
	RelativeLayout bannerLayout;
	GLLayout_Vertical_VideoList_InWeb videoListView;
    
	/**
	 * Starts the screen on the find view. Both animated panels are hidden, the drag thumb goes to
	 * x 3200, and the find plates are requested if the list is empty. It also binds bannerLayout,
	 * which recordPlay, onBackPressed and setTutorHandVisible read, so it must run before them;
	 * onCreate calls it.
	 */
	private void selectFindTab() {
        startParkAnim(0, 1.0F);
        startMoreGameAnim(0, 1.0F);

        dragThumb.setX(3200.0F);
        bannerLayout = findViewById(R.id.relativeBanner);

        contentFindLayout = findViewById(R.id.lyContentFind);
        if (contentFindLayout.getChildCount() <= 0) {
            GameUtils.logWithClassTag(WebActivity.this, "selectTab: lyContentFind childCount = 0, requestFindPlateList");
            loadFindPlates();
        }
        if (videoListView != null) {
            videoListView.addSingleLineView();
        }

        contentFindLayout.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.GONE);
    }

    /**
     * 格式化  时间
     */
    public static String formatTime(int time3) {
        //turn seconds to h/m/s format
        int min1 = (time3 / 60);
        int hour = (min1 / 60);
        // Hours above 99 give an empty string, so the largest shown value is 99:59:59. Example:
        // 3725 s gives 62 minutes, then hour 1, minutes 2 and seconds 3725 - 3600 - 120 = 5, shown
        // as 01:02:05.
        if (hour > 99) {return "";}
        min1 = (min1 % 60);
        int second = (time3 - hour * 3600 - min1 * 60);
        return (padTwoDigits(hour) + ":" + padTwoDigits(min1) + ":" + padTwoDigits(second));
    }
	
	// 自动播放第一个
    private void playFirstVideo() {
        // Plays the first entry of videoList, not the one on screen; playPlates sets this as the
        // tap action of the first popup video. Position 1 picks the popup jump code in clickGame.
        clickGame(videoList.get(0), 1);
        Log.e("sssssss", "ddddddd");
    }

    // 自动播放当前的一个
    private void playCurrentVideo() {
        // Tap on a paged popup video: closes the popup, which also stops the view count, and
        // starts the shown game.
        hideBottomLayout();
        clickGame(videoList.get(currentIndex), 1);
    }
    // 重新自动播放当前的video
    private void restartCurrentVideo() {
        // Same as playCurrentVideo; moregame_pregaame sets it as the tap action after paging back.
        hideBottomLayout();
        clickGame(videoList.get(currentIndex), 1);
        Log.e("sssssss", "ddddddd");
    }

    // 返回最后一个与 hintCSV 互相包含的提示文本下标，没有则为 0
	public static int findVideoIndex(String hintCSV){
    	// The last match wins, and with no match the result stays 0, so an unknown name falls back
    	// to the first videoPaths pair. Example: a name containing the second entry of tipTexts
    	// gives 1.
    	int iCursor = 0;
        for (int itips = 0; itips < tipTexts.length; itips++) {
            if (tipTexts[itips].indexOf(hintCSV) >= 0 || hintCSV.indexOf(tipTexts[itips]) >= 0) {
                iCursor = itips;
            }
        }
        return iCursor;
    }

    /**
     * Pushes ids of recently played games (gameList) toward the end, so the list leads with games
     * not played lately. Each id is a 1-based csv row whose gameName is compared with each recent
     * game name in both directions. gameList must be set, which onCreate does.
     */
    static void removeMatchedEntries(ArrayList<String> groupIds) {
        for (int itip = 0; itip < groupIds.size(); itip++) {
            for (int itg = 0; itg < gameList.size(); itg++) {
                int hint = Integer.parseInt(groupIds.get(itip));
                String hintCSV = MainActivity.csvDataList.get(hint - 1).gameName;
                String subType2 = gameList.get(itg).getGame().getName();
                // Names match when either one contains the other, the same rule findVideoIndex uses.
                if (subType2.indexOf(hintCSV) >= 0 || hintCSV.indexOf(subType2) >= 0) {
                    // After a move, the element that slid into slot itip is compared with the
                    // remaining recent games only.
                    moveToEnd(groupIds, itip);
                }
            }
        }
    }

    /**
     * The float ball is a CheckBox toggled by a tap. Any change of its state runs closeGame,
     * whatever the new state.
     */
    private void onToggleChanged(CompoundButton compoundButton, boolean isCheck) {
        closeGame(null);
    }
    
    /**
     * Resource ids of park_01 to park_12, looked up by name in onCreate.
     */
    int bannerPositions[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    
    GLLayout_RecMatrix_Left leftMatrix;
        
    ImageView arrowImage2;

    ImageView desktopTip;

    ImageView arrowImage3;
    VideoPlayer mainVideoPlayer;
    
    float cornerRadius = 8.0f;

    TextView hintText;

    float lastTimeK, lastTimeI;

    int msgCodeFours = 1714444;
    int msgCodeFives = 1715555;
    int msgCodeSevens = 1717777;
    int msgCodeNines = 999;
    int savedCount;
    int savedOffset;
    /**
     * Seconds added to the current play time to set the second park threshold after a game switch.
     * On the tick after phaseChanged, the timer sets leftPadding[2] or densitySize[2] to
     * scrollOffset + 60.
     */
    public static int phaseDelaySeconds=60;
    public static int marqueeRandomTime=0;
    /**
     * Seconds recordPlay adds to each park threshold on every game switch.
     */
    public static int frameIntervalSeconds=60;
    /**
     * Play time after which, on the first run, the more-games badge bounces once.
     */
    public static int frameRepeatSeconds=30;
    public static int leftCount=0;
    public static int checkTimeA=60;
    public static int backVerDelaySeconds=300;
    public static int backVerCount=0;
    /**
     * Play-time thresholds for the bonus C and D tips in recordPlay and closemoregameUI, checked
     * when errorCount is 1.
     */
    public static int checkTimeC=600;
    public static int bonusCountC=0;
    public static int checkTimeD=600;
    public static int bonusFlagD=0;
    /**
     * 0 while the game is on screen and counting. It is 1 while the popup or the distribution page
     * is open, which stops the game timer from advancing scrollOffset.
     */
    public static int adShowCount=0;
    /**
     * 1 on the very first run, which selects the leftPadding thresholds in the game timer; 0
     * otherwise, which selects densitySize. clickGame sets it to 0.
     */
    public static int adCloseCount=0;
    /**
     * Set to 1 by recordPlay. The next timer tick clears it and rebases the second threshold on
     * the current play time.
     */
    public static int phaseChanged=0;
    /**
     * 1 on the day of the first run, set by onCreate; it selects which bonus tips recordPlay and
     * closemoregameUI show.
     */
    public static int errorCount=0;
    /**
     * Skin reward round 0 to 3, persisted as getskinIndex; 3 means all rewards are claimed.
     */
    public static int skinIndex=0;
    /**
     * 1-based row in MainActivity.csvDataList for the plate in play, so every lookup subtracts 1.
     * clickGame sets it from the matched row's gameId.
     */
    public static int plateIndex=1;
    String gameZipUrl;
    float lastTimeH;
    float lastTimeG;
    float lastTimeJ;
    float lastTimeL;
    public static int triggerCount = 0;
    CardView adCard;
    TextView countdownText1;
    TextView cardTitle2;
    TextView cardTitle4;
    public static TTNativeExpressAd nativeExpressAd;
    public static boolean downloadStarted = false;
    ImageView bannerIcon;
    private ImageView bannerImage;
    private ImageView badgeImage;
    private ImageView bannerImageE;
    private ImageView bannerImageF;
    ImageView bannerImage2;
    ImageView coverImageView;
    ImageView arrowView;
    ImageView iconView;
    FrameLayout adContainer;
    ImageView arrowImage1;
    RelativeLayout marqueeLayout;
    ScrollTextView marqueeText;
   CheckBox agreeCheckBox;
    /**
     * On-screen x of the floating card, a percentage of screen width from videoConfig field 0.
     */
    int scrollLowerLimit;
    FrameLayoutTouchable touchLayout;
    GLLayout_RecMatrix_Back_Ver recMatrixBackVer;
    AnimatorSet tipAnimatorSet;
    int closeCount=0;
    int marqueeGoneTime=0;
    /**
     * 1 while one of the looping tips (slide, badge or theme) runs. Each of those tips starts only
     * at 0, and hiding a tip sets it back to 0.
     */
    int tipState=0;
    int frameIndex;
    /**
     * Posts a Runnable that re-posts itself every 1000 ms on mainHandler, so one tick is one
     * second of screen time; a second call would add a second chain of ticks. Each tick counts
     * preview views, hides timed-out tips and runs the skin countdown. Only while adShowCount is 0
     * does it advance scrollOffset and the park, marquee and badge schedules.
     */
    private void startGameTimer()
    {
        final Runnable timerTask = new Runnable() {
            @Override
            public void run() {

                    checkGameVideoPlayTimes();
                triggerCount = triggerCount+1;
                // The badge lives cornerRadius - 2 = 6 ticks after lastTimeH. The arrow uses
                // lastTimeI the same way, and the slide tip lasts only 2 ticks after lastTimeG.
                if(scrollOffset - lastTimeH > (cornerRadius-2) && badgeImage.getVisibility()==View.VISIBLE){
                    badgeImage.setVisibility(View.GONE);
                    tipState = 0;
                }
                if(scrollOffset - lastTimeI > (cornerRadius-2) && arrowImage.getVisibility()==View.VISIBLE){
                    arrowImage.setVisibility(View.GONE);
                    tipState = 0;
                }
                if(scrollOffset - lastTimeG > 2 && bannerImage.getVisibility()==View.VISIBLE){
                    bannerImage.setVisibility(View.GONE);
                    tipState = 0;
                }
                GameUtils.logWithClassTag(this,"startMethod4->getskinlefttime:"+countdownSeconds);
                // Counts down once per tick and shows the rest as hh:mm:ss. countdownText2 and
                // bannerImage2 are made visible only while backVerCard is on screen.
                if(countdownSeconds>0){
                    //倒计时
                    //每隔一秒秒数减一
                    countdownSeconds--;
                    String formattedTime = formatTime(countdownSeconds);
                    if( findViewById(R.id.backVerCard).getVisibility()==View.VISIBLE && countdownText2.getVisibility()==View.GONE){
                        countdownText2.setVisibility(View.VISIBLE);
                    }
                    if( findViewById(R.id.backVerCard).getVisibility()==View.VISIBLE && bannerImage2.getVisibility()==View.GONE){
                        bannerImage2.setVisibility(View.VISIBLE);
                    }
                    countdownText2.setText(formattedTime);
                }else if(countdownSeconds<=0&&countdownSeconds!=-1000){
                    countdownSeconds=-1000;
                    if(skinIndex==0){
                        canGetSkin=1;
                        bannerImage2.setVisibility(View.GONE);
                        countdownText2.setVisibility(View.GONE);
                        lastTimeJ = scrollOffset;
                        showTipAnim();
                        SharedPreferences mysharedpreferences = getSharedPreferences("firstplay",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor mInputStream = mysharedpreferences.edit();
                        mInputStream.putInt("getskinIndex",1);
                        mInputStream.commit();
                    }else if(skinIndex==1){
                        canGetSkin=1;
                        countdownText2.setVisibility(View.GONE);
                        bannerImage2.setVisibility(View.GONE);
                        lastTimeJ = scrollOffset;
                        showTipAnim();
                        SharedPreferences mysharedpreferences = getSharedPreferences("firstplay",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor mInputStream = mysharedpreferences.edit();
                        mInputStream.putInt("getskinIndex",2);
                        mInputStream.commit();
                    }else if(skinIndex==2){
                        canGetSkin=1;
                        countdownText2.setVisibility(View.GONE);
                        bannerImage2.setVisibility(View.GONE);
                        lastTimeJ = scrollOffset;
                        showTipAnim();
                        SharedPreferences mysharedpreferences = getSharedPreferences("firstplay",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor mInputStream = mysharedpreferences.edit();
                        mInputStream.putInt("getskinIndex",3);
                        mInputStream.commit();
                    }
                }
                    GameUtils.logWithClassTag(this,"startMethod4->cangetskintype_:"+canGetSkin);
                if(adShowCount==0){

                    // One second of counted play.
                    scrollOffset = scrollOffset + 1;
                    // First-run players move to park page 2 once play passes leftPadding[1], and
                    // later players once it passes densitySize[1]. Both arrays come from the
                    // plate's csv row, and recordPlay pushes them back 60 s per game switch.
                    if(adCloseCount==1){
                        if(phaseChanged==1){
                            phaseChanged=0;
                            leftPadding[2]=scrollOffset+phaseDelaySeconds;
                        }
                        if(displayMode==1 && phaseChanged==0 && scrollOffset > leftPadding[1]){
                            displayMode=2;
                            showParkUi(2);
                        }else if(displayMode==2 && scrollOffset > leftPadding[2]){
                        }
                    }else {
                        if(phaseChanged==1){
                            phaseChanged=0;
                            densitySize[2]=scrollOffset+phaseDelaySeconds;
                        }
                        if(displayMode==1 && phaseChanged==0 && scrollOffset > densitySize[1]){
                            displayMode=2;
                            showParkUi(2);
                        }else if(displayMode==2 && scrollOffset > densitySize[2]){
                        }
                    }
                    GameUtils.logWithClassTag(this,String.format("startMethod4->playtotalgametime:%s marquee_changetime:%s marquee_randomtime:%s marqueegonetime:%s",scrollOffset,marqueeChangeTime,marqueeRandomTime,marqueeGoneTime));
                    // marqueeChangeTime 0 means no tip has shown yet. Afterwards it holds the tick of
                    // the last tip, so this first tip shows once, after firstMarqueeTime ticks.
                    if(scrollOffset>firstMarqueeTime && marqueeChangeTime==0) {
                        marqueeText.setText(Html.fromHtml("    新手提示：玩家点击左侧“<font color=\"#f8432b\">悬浮球</font>”或右上角按钮，发现更多爆款游戏！！"));
                        if(SkinConfig.vibrateEnabled){
                            marqueeLayout.setVisibility(View.VISIBLE);
                        }

                        marqueeChangeTime=scrollOffset;
                        // Gives a gap of marqueeGapMin to marqueeGapMax ticks inclusive. With
                        // 300 and 550, Math.random()*251 truncates to 0..250, so the gap is
                        // 300..550. The next tip shows after marqueeChangeTime plus this gap.
                        marqueeRandomTime= (int) (marqueeGapMin+Math.random()*(marqueeGapMax-marqueeGapMin+1));
                        // Tip display time follows its length: 50 characters stay 50 × 0.36 = 18
                        // ticks, and the scroll is set to 50 × 390 = 19500 ms.
                        int nWords = marqueeText.getText().length();
                        marqueeGoneTime = scrollOffset + (int)(nWords*0.36f);
                        int rndDuration = nWords * 390;

                        marqueeText.setRndDuration(rndDuration);
                        marqueeText.restartScroll();
                    }

                    // Later tips cycle through tipMessages once the random gap after the last tip
                    // has passed.
                    if(scrollOffset>(marqueeChangeTime+marqueeRandomTime) && marqueeChangeTime>0){
                        marqueeText.setText(Html.fromHtml(tipMessages[inScreenCount]));
                        if(SkinConfig.vibrateEnabled){
                            marqueeLayout.setVisibility(View.VISIBLE);
                        }
                        inScreenCount=inScreenCount+1;
                        if(inScreenCount==tipMessages.length){
                            inScreenCount=0;
                        }

                        marqueeChangeTime=scrollOffset;
                        marqueeRandomTime= (int) (marqueeGapMin+Math.random()*(marqueeGapMax-marqueeGapMin+1));
                        int nWords = marqueeText.getText().length();
                        marqueeGoneTime = scrollOffset +(int)(nWords*0.36f);
                        int rndDuration = nWords * 390;
                        marqueeText.setRndDuration(rndDuration);
                        marqueeText.restartScroll();
                    }

                    // Hides the marquee once the current tip's display time is over.
                    if(scrollOffset>marqueeGoneTime && marqueeLayout.getVisibility()==View.VISIBLE){
                        marqueeLayout.setVisibility(View.GONE);
                    }

                    // On the first run, once and after 30 ticks, the more-games badge bounce
                    // starts, timed from lastTimeH. It needs backVerCard to be visible.
                    if((adCloseCount==1)&&scrollOffset>(frameRepeatSeconds)&&leftCount==0&&findViewById(R.id.backVerCard).getVisibility()==View.VISIBLE){
                        leftCount = 1;
                        lastTimeH = scrollOffset;
                        showMoreGamePanel();
                    }

                    if((adCloseCount==1)&&scrollOffset>checkTimeA&&backHorCount==0){
                    }

                    if((adCloseCount==1)&&scrollOffset>backVerDelaySeconds&&backVerCount==0){
                    }

                    if((adCloseCount==1)&&scrollOffset>checkTimeC&&bonusCountC==0){
                    }

                    if(scrollOffset>designWidth){
                            if(adLoaded){
                            }
                    }
                    // Bonus tips shown by onAdEmpty and onGameStart stay cornerRadius - 5 = 3
                    // ticks after lastTimeK and lastTimeL.
                    if(bannerImageE.getVisibility()==View.VISIBLE){
                        if(scrollOffset - lastTimeK > (cornerRadius-5)){
                            bannerImageE.setVisibility(View.GONE);
                            tipState = 0;
                        }
                    }
                    if(bannerImageF.getVisibility()==View.VISIBLE){
                        if(scrollOffset - lastTimeL > (cornerRadius-5)){
                            bannerImageF.setVisibility(View.GONE);
                            tipState = 0;
                        }
                    }
                }
                mainHandler.postDelayed(this, 1000);
            }
        };
        // The first tick is queued, so it runs after onCreate has returned and bound the tip and
        // marquee views found below the call.
        mainHandler.post(timerTask);
    }
    /**
     * With the X5 extension the bitmap covers the whole scroll range, and a zero range makes
     * createBitmap throw; without it the visible page is drawn.
     */
    private void takeSnapshot() {
        if (webView.getX5WebViewExtension() == null){
            System.out.println("getX5WebViewExtension is NULL!!!!");
            // Without the X5 core the page runs in the system WebView, which draws what it shows.
            cachedBitmap = Bitmap.createBitmap(webView.getView().getWidth(), webView.getView().getHeight(), Bitmap.Config.ARGB_8888);
            webView.getView().draw(new Canvas(cachedBitmap));
        } else {
            // The scale maps the page content size onto the scroll range, so the whole page fits
            // the bitmap: content 360 wide with a range of 1080 gives scaleW 3.
            final int wholeWidth = webView.computeHorizontalScrollRange();
            final int wholeHeight = webView.computeVerticalScrollRange();
            cachedBitmap = Bitmap.createBitmap(wholeWidth, wholeHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cachedBitmap);
            float scaleW = (float) wholeWidth/(float) webView.getContentWidth();
            float scaleH = (float) wholeHeight/(float) webView.getContentHeight();
            canvas.scale(scaleW,scaleH);
            webView.getX5WebViewExtension().snapshotWholePage(canvas, false, false);
        }
        // Before Android 10, writing to the shared gallery needs WRITE_EXTERNAL_STORAGE. It is
        // asked with request code 1 and answered in onRequestPermissionsResult; from Android 10
        // the image is saved at once.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            checkStoragePermission();
        }else{
            saveSnapshot();
        }
    }
    //压缩图片 KB700k 以内
    public Bitmap compressBitmap(Bitmap bitmap) {
        // 716800 bytes is 700 KB. Each pass encodes to PNG and decodes with inSampleSize 2,
        // halving both sides and so quartering the size. A 1080 × 1920 ARGB bitmap of 8294400
        // bytes becomes 2073600, then 518400, and the loop stops after two passes; PNG ignores the
        // quality value.
        int maxByteCount = 716800;
        // 开始循环压缩图片，直到满足要求
        while (bitmap.getByteCount() > maxByteCount) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 压缩图片
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            // 获取压缩后的图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2; // 缩小图片尺寸
            byte[] byteArray = baos.toByteArray();
            bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArray), null, options);
            GameUtils.logWithClassTag(this, "compress --- one time");
        }

        return bitmap;
    }
        /**
         * Parses with the given pattern in the default time zone, and text that does not match is
         * logged and gives null. The skin start times are written and read with the same pattern,
         * the 'Z' being a literal, so they round-trip.
         */
        public static Date parseDate(String tistr, String dstr) throws ParseException {
            SimpleDateFormat  df=new SimpleDateFormat(dstr);
            Date  d = null;
            try {
                d = df.parse(tistr);
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
            return   d;
        }

    /**
     * Tap action of the floating preview card from setupVideoPlayer; position 0 selects the card's
     * jump code.
     */
    private void playFirstVideo(List<PlateVideo.Video> videos) {
        PlateVideo.Video firstVideo = videos.get(0);
        clickGame(firstVideo,0);
    }
    /**
     * Pads 0 to 9 with a leading zero; other values, including negative ones, are printed as they
     * are.
     */
    private static String padTwoDigits(int number) {
        if (number >= 0 && number < 10) {
            return "0" + number;
        } else {
            return "" + number;
        }
    }
    /**
     * Needs the game icon delivered by bitmapTarget; without it the user is told to try later. The
     * rest runs only from Android 6.
     */
    private void createShortcut() {
        if(blurBitmap==null){
            GameUtils.showLongToast(this,"游戏图标丢失，请下次游戏时再试吧！");
            return;
        }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Gson gson = new Gson();
                // Pinned shortcuts reopen WebActivity with the game as gameJson. The shortcut id
                // is the game id, so pinning the same game again reuses the id, and
                // ShortcutReceiver is told when the launcher accepts.
                if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {

                    // 创建快捷方式的入口 Activitiy
                    Intent shortcutInfoIntent = new Intent(this, WebActivity.class);
                    //游戏json
                    shortcutInfoIntent.putExtra("gameJson", gson.toJson(currentGame));
                    shortcutInfoIntent.setAction(Intent.ACTION_VIEW);

                    shortcutInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shortcutInfoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // 创建快捷方式对象
                    if(blurBitmap==null){
                        blurBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dianbo_logo);
                    }
                    GameUtils.logWithClassTag(this,"addShortcutForHighOS: "+ currentGame.getGame().getName());
                    ShortcutInfoCompat pinShortcutInfo =
                            new ShortcutInfoCompat.Builder(this, String.valueOf(currentGame.getGameId()))
                                    .setIcon(IconCompat.createWithBitmap(blurBitmap))
                                    .setShortLabel(currentGame.getGame().getName())
                                    .setIntent(shortcutInfoIntent)
                                    .build();

                    PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, new Intent(this, ShortcutReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
                    // The help dialog about permissions is shown alongside every pin request.
                    showShortcutTip();
                    ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, shortcutCallbackIntent.getIntentSender());
                } else {
                    // Fallback for launchers without pin support: the legacy install broadcast
                    // with a fixed label and the app logo as icon.
                    Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "youzi");
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName(this, WebActivity.class.getName());
                    intent.putExtra("gameJson", gson.toJson(currentGame));
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                    int iconResId = R.drawable.dianbo_logo;
                    Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(this, iconResId);
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
                    sendBroadcast(shortcutIntent);
                }
            }
    }

    /**
     * Starts a game chosen in the popup, the card or the find list. GameUtils.startGame runs
     * first, then the jump report, whose source is getCurrentGame() still holding the old game.
     * Only later does reloadGame switch this screen.
     */
    public void clickGame(PlateVideo.Video video, int position) {
        if(video == null || video.getVideo()==null ||video.getVideo().getGame() ==null){
            GameUtils.logWithClassTag(this,"clickGame: null  == video, return！");
            return;
        }
        Game game = new Game();
        game.setGameId(video.getVideo().getGame().getId());
        game.setGame(video.getVideo().getGame());
        GameUtils.startGame(this,-1, game);
        if(position == 1){
            GLLayout_Baase.reportJump(this, "120000003000000",getCurrentGame().getGameId(),  game.getGameId());
        }else{
            GLLayout_Baase.reportJump(this, "120000001000000",getCurrentGame().getGameId(),  game.getGameId());
        }
        String name1 = game.getGame().getName();
        // plateIndex follows the started game. The last csv row whose gameName and the game name
        // contain one another gives its gameId, which is also saved as playgameid.
        for(int i=0; i < MainActivity.csvDataList.size(); i++){
            if(MainActivity.csvDataList.get(i).gameName.indexOf(name1)>=0
                    ||name1.indexOf(MainActivity.csvDataList.get(i).gameName)>=0){
                plateIndex=MainActivity.csvDataList.get(i).gameId;
                SharedPreferences mysharedpreferences = getSharedPreferences("firstplay",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor mInputStream = mysharedpreferences.edit();
                mInputStream.putInt("playgameid",plateIndex);
                mInputStream.commit();
            }
        }

        // Order matters here. recordPlay pushes the thresholds while scrollOffset still holds the
        // old play time, resetAnimState then zeroes it, and reloadGame loads the new game.
        recordPlay();
        startMoreGameAnim(0,1.0f);
        resetAnimState();
        reloadGame();
        refreshGameView();
        // From now on the game timer uses the densitySize thresholds.
        adCloseCount=0;
    }

    public void hideBottomLayout() {
        // Stops counting the preview play together with hiding the container.
        videoPlayStartTime = 0;
        adContainer.setVisibility(View.GONE);
    }

    /**
     * Puts the card and its frame at the on-screen x; recordPlay and closemoregameUI call it only
     * while adLoaded.
     */
    public void alignIcons() {
        adCard.setX(scrollLowerLimit);
        bannerIcon.setX(scrollLowerLimit);
    }

    /**
     * Bookkeeping for leaving the popup by starting a game. With errorCount 1, the bonus C tip
     * comes once past checkTimeC, and the D tip on a later call past checkTimeD. With errorCount
     * 0, the D tip comes on the first call while bonusFlagD is still 0. Then every park threshold
     * moves 60 s later, so leftPadding[1] of 300 becomes 360.
     */
    public void recordPlay() {
        closeCount +=1;
        if(errorCount == 1&& scrollOffset>checkTimeD && bonusFlagD == 0 && bonusCountC==1){
            bonusFlagD = 1;
            lastTimeL = scrollOffset;
            onGameStart();
        }
        if(errorCount == 1&& scrollOffset>checkTimeC && bonusCountC==0){
            bonusCountC = 1;
            lastTimeK = scrollOffset;
            onAdEmpty();
        }
        if(errorCount == 0 && bonusFlagD == 0){
            bonusFlagD = 1;
            lastTimeL = scrollOffset;
            onGameStart();
        }
        if(adLoaded){
            alignIcons();
        }
        phaseChanged=1;
        densitySize[1]+=frameIntervalSeconds;
        densitySize[2]+=frameIntervalSeconds;
        leftPadding[1]+=frameIntervalSeconds;
        leftPadding[2]+=frameIntervalSeconds;
        // Counting resumes and the find banner is hidden; bannerLayout must have been bound by
        // selectFindTab.
        adShowCount=0;
        bannerLayout.setVisibility(View.GONE);
    }
    /**
     * Called from the page's reward_ad on a bridge thread, so the ad request is made on the UI
     * thread.
     */
    public void refreshAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFullScreenAd(WebActivity.this, adNative);
            }
        });
    }

    /**
     * Matrix index from the page: 0 is the banner, 1 the float placed at x and y, 2 the in-screen
     * matrix; other values do nothing.
     */
    private void dispatchAction(int type, boolean isOpen, int x, int y) {
        switch (type) {
            case 0:
                setBannerVisible(isOpen);
                break;
            case 1:
                setFloatVisibleAt(isOpen, x, y);
                break;
            case 2:
                setScreenListVisible(isOpen);
                break;
        }
    }

    /**
     * Once the banner express ad renders, it is shown with showInteractionExpressAd and its view
     * replaces anything in adContainer2. The listener uses the static nativeExpressAd, which
     * loadBannerAd sets to this same ad before binding.
     */
    private void bindExpressAd(TTNativeExpressAd ttNativeExpressAd, Activity activity) {
        //设置广告互动监听回调
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onAdClicked(View arg0, int arg1) {

            }

            @Override
            public void onAdShow(View arg0, int arg1) {

            }

            @Override
            public void onRenderFail(View arg0, String arg1, int arg2) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                nativeExpressAd.showInteractionExpressAd(activity);
                adContainer2.removeAllViews();
                adContainer2.addView(view);
            }
        });
        // 仅下载类广告需要监听下载状态
        if (ttNativeExpressAd.getInteractionType() != 4) {
            return;
        }

        // Download-type ads only; downloadStarted is set on the first progress report.
        ttNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloadStarted) {
                    downloadStarted = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * Bubble sort by csv level, highest first. Only strictly smaller levels swap, so equal levels
     * keep their order; levels 2, 5, 3 end as 5, 3, 2.
     */
    static void sortIdsByLevel(ArrayList<String> ids) {
        for (int i = 0; i < ids.size() - 1; i++) {
            for (int j = 0; j < ids.size() - 1 - i; j++) {
                int id1 = Integer.parseInt(ids.get(j));
                float level1 = MainActivity.csvDataList.get(id1 - 1).level;
                int id2 = Integer.parseInt(ids.get(j + 1));
                float level2 = MainActivity.csvDataList.get(id2 - 1).level;
                if (level1 < level2) {
                    String temp = ids.get(j);
                    ids.set(j, ids.get(j + 1));
                    ids.set(j + 1, temp);
                }
            }
        }
    }


    /**
     * Vibrates for the number of milliseconds the page asked for.
     */
    private void vibrate2(int milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * Bubble sort by csv rate, lowest first, keeping the order of equal rates; rates 0.8, 0.2, 0.5
     * end as 0.2, 0.5, 0.8.
     */
    static void sortIdsByRate(String[] ids) {
        for (int i = 0; i < ids.length - 1; i++) {
            for (int j = 0; j < ids.length - 1 - i; j++) {
                int id1 = Integer.parseInt(ids[j]);
                float rate1 = MainActivity.csvDataList.get(id1 - 1).rate;
                int id2 = Integer.parseInt(ids[j + 1]);
                float rate2 = MainActivity.csvDataList.get(id2 - 1).rate;
                if (rate1 > rate2) {
                    String temp = ids[j];
                    ids[j] = ids[j + 1];
                    ids[j + 1] = temp;
                }
            }
        }
    }

    /**
     * Posted 8 s after the game page reports it has loaded.
     */
    Runnable hideAdRunnable = () -> hideContainer();
    /**
     * Skin countdown text, paired with its background bannerImage2; both are bound in onCreate.
     */
    TextView countdownText2;
    int cachedFrameId;

    /**
     * The unblurred icon from bitmapTarget; createShortcut uses it as the shortcut icon.
     */
    Bitmap blurBitmap;

    ConstraintLayout rootLayout;
    ImageView closeImage;

    GLLayout_RecMatrix_Float floatMatrix;

    /**
     * True for landscape games. It selects the horizontal exit panel and matrix, and makes
     * onGameResumed ask for landscape orientation.
     */
    boolean exitShown = false;

    int[] frameResIdsAlt = {0, 0};

    /**
     * Same values as MSG_BANNER_SHOW, MSG_BANNER_HIDE, MSG_FULLSCREEN_HIDE, MSG_REFRESH and
     * MSG_JS_ANIM; senders use these names.
     */
    int msgBannerShow = 168;
    int msgBannerHide = 169;
    int msgHideFullscreen = 1712222;
    int msgRefresh = 1713333;
    int msgShowAd = 999;

    static ImageView guideHandImage;
    private ImageView bannerImageD;
    TextView gameNameText;
    TextView countdownText;
    TextView cardTitle1;
    TextView cardTitle3;
    LinearLayout bottomBar;
    ObjectAnimator fadeAnimator;
    ObjectAnimator backwardAnimator;
    FrameLayout contentFrame;

    float baseSize = 8.0F;
    int counter = 0;
    String logTag = "WebActivity";
    float lastX;
    float lastY;

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        // Rebuilds the WebView after destroyWebView, with the same settings as initWebView2 but no
        // intent parsing, in the same webContainer. The application context is used, so the
        // WebView holds no reference to this activity.
        webContainer = findViewById(R.id.webContainer);
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The page reaches AdManagerJsBridge as window.admanager.
        webView.addJavascriptInterface(new AdManagerJsBridge(), "admanager");
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        try {
            // The setter is looked up by reflection and set to false where it exists; any failure
            // is only logged, leaving the default.
            Method method = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (method != null) {
                method.invoke(webView.getSettings(), false);
            }
        } catch (IllegalArgumentException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        webContainer.addView(webView);
    }

    /**
     * Tears down in order: blank page, stop, detach from the parent, JavaScript off, history and
     * views cleared, destroy. webView must still have a parent when this runs. Afterwards webView
     * is null, which the download messages check before loading.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Rebuilds the find list for the current plate; exitGame calls it when the player opens the
     * distribution page. The csv row's recommendIds, for example "3;9;1", are split into three
     * groups by groupOf, and each group is sorted by level with recently played games moved back.
     * The groups are then joined in an order set by play time and the current plate's group. Any
     * exception leaves the old list in place.
     */
    public void reloadVideoList() {
        try {
            List<PlateVideo.Video> vs = plateVideo.getVideos();

            // The first entry of the plate's current list is removed before the list is replaced
            // below.
            if (vs.size() > 0) {
                vs.remove(0);
            }

            List<PlateVideo.Video> videos = new LinkedList<>();
            String f = MainActivity.csvDataList.get(plateIndex - 1).recommendIds;//推荐位
            String g = MainActivity.csvDataList.get(plateIndex - 1).tags;
            String[] ids = f.split(";");
            int current_type;
            ArrayList<String> type1Ids = new ArrayList<>();
            ArrayList<String> type2Ids = new ArrayList<>();
            ArrayList<String> type3Ids = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                if (groupOf(Integer.parseInt(ids[i])) == 1) {
                    type1Ids.add(ids[i]);
                } else if (groupOf(Integer.parseInt(ids[i])) == 2) {
                    type2Ids.add(ids[i]);
                } else {
                    type3Ids.add(ids[i]);
                }
            }
            sortIdsByLevel(type1Ids);
            sortIdsByLevel(type2Ids);
            sortIdsByLevel(type3Ids);

            removeMatchedEntries(type1Ids);
            removeMatchedEntries(type2Ids);
            removeMatchedEntries(type3Ids);
            // Past 60 s of play, the current plate's own group leads: group 1 gives 1, 2, 3, group
            // 2 gives 2, 1, 3, and group 3 gives 3, 2, 1. Before that, group 1 gives 3, 2, 1,
            // group 2 gives 3, 1, 2, and group 3 gives 1, 2, 3.
            if (scrollOffset > 60) {
                current_type = groupOf(plateIndex);
                if (current_type == 1) {
                    ArrayList<String> mergedIds = mergeLists(type1Ids, type2Ids);
                    mergedIds = mergeLists(mergedIds, type3Ids);
                    for (int i = 0; i < mergedIds.size(); i++) {
                        ids[i] = mergedIds.get(i);
                    }
                } else if (current_type == 2) {
                    ArrayList<String> mergedIds = mergeLists(type2Ids, type1Ids);
                    mergedIds = mergeLists(mergedIds, type3Ids);
                    for (int i = 0; i < mergedIds.size(); i++) {
                        ids[i] = mergedIds.get(i);
                    }
                } else {
                    ArrayList<String> mergedIds = mergeLists(type3Ids, type2Ids);
                    mergedIds = mergeLists(mergedIds, type1Ids);
                    for (int i = 0; i < mergedIds.size(); i++) {
                        ids[i] = mergedIds.get(i);
                    }
                }
            } else {
                current_type = groupOf(plateIndex);
                if (current_type == 1) {
                    ArrayList<String> mergedIds = mergeLists(type3Ids, type2Ids);
                    mergedIds = mergeLists(mergedIds, type1Ids);
                    for (int i = 0; i < mergedIds.size(); i++) {
                        ids[i] = mergedIds.get(i);
                    }
                } else if (current_type == 2) {
                    ArrayList<String> mergedIds = mergeLists(type3Ids, type1Ids);
                    mergedIds = mergeLists(mergedIds, type2Ids);
                    for (int i = 0; i < mergedIds.size(); i++) {
                        ids[i] = mergedIds.get(i);
                    }
                } else {
                    ArrayList<String> mergedIds = mergeLists(type1Ids, type2Ids);
                    mergedIds = mergeLists(mergedIds, type3Ids);
                    for (int i = 0; i < mergedIds.size(); i++) {
                        ids[i] = mergedIds.get(i);
                    }
                }
            }
            ArrayList<String> mergedIds = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                mergedIds.add(ids[i]);
            }
            // Recently played games are pushed back once more across the whole joined list.
            removeMatchedEntries(mergedIds);
            for (int i = 0; i < ids.length; i++) {
                ids[i] = mergedIds.get(i);
            }

            // Each id becomes the find-plate video whose name matches the csv playName; no match
            // adds null.
            for (int j = 0; j < ids.length; j++) {
                int current = Integer.parseInt(ids[j]);
                videos.add(findVideoByName(MainActivity.csvDataList.get(current - 1).playName));
            }
            // g.length() throws when the row has no tags, which ends the rebuild through the
            // catch.
            g.length();
            // the list is added twice so it can keep scrolling
            List<PlateVideo.Video> videos2 = new LinkedList<>();
            videos2.addAll(videos);
            videos2.addAll(videos);
            plateVideo.setVideos(videos2);
            // The old list view is replaced by a new one built on the doubled plate.
            contentFindLayout.removeView(videoListView);
            videoListView = new GLLayout_Vertical_VideoList_InWeb(this, plateVideo);
            contentFindLayout.addView(videoListView);
            videoListView.resetToTop();
            // Counts entries to the distribution page in the firstplay preferences under
            // enterfenfa.
            int tempPlateIndex1 = getFirstPlayInt("enterfenfa", 0);
            tempPlateIndex1++;
            saveFirstPlayInt("enterfenfa", tempPlateIndex1);
            if (findViewById(R.id.banneradbg).getVisibility() == View.VISIBLE) {
                findViewById(R.id.banneradbg).setVisibility(View.GONE);
            }
            // Five seconds later, message 999 asks for the tutor hand on the new list.
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = msgShowAd;
                    messageHandler.sendMessage(message);
                }
            }, 5000);

        } catch (Exception e) {
        }
    }

    /**
     * Bounces guideHandImage between hand_bounce above its place and its place, 200 ms each way,
     * for animationRepeatLimit half-moves. The listeners read fadeAnimator and backwardAnimator
     * from the fields when they fire. startSwayAnimation, startSlideAnim, showMoreGamePanel and
     * showTipAnim assign the same fields, so a running loop goes on with whichever pair was set
     * last.
     */
    public void startBounceAnimation() {
        float translateDistance = getResources().getDimension(R.dimen.hand_bounce);
        getResources().getDimension(R.dimen.hand_bounce_extra);
        fadeAnimator = ObjectAnimator.ofFloat(guideHandImage, "translationY", -translateDistance, 0);
        backwardAnimator = ObjectAnimator.ofFloat(guideHandImage, "translationY", 0, -translateDistance);
        fadeAnimator.setDuration(200);
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationRepeatCount++;
                if (animationRepeatCount < animationRepeatLimit) {
                    animatorSet = new AnimatorSet();
                    animatorSet.playTogether(backwardAnimator);
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        backwardAnimator.setDuration(200);
        backwardAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationRepeatCount++;
                if (animationRepeatCount < animationRepeatLimit) {
                    animatorSet = new AnimatorSet();
                    animatorSet.playTogether(fadeAnimator);
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeAnimator);
        animatorSet.start();
    }

    /**
     * Fills the hot-recommend popup for the current plate. It groups, level-sorts and orders the
     * recommended ids like reloadVideoList, but skips the final recent push over the joined list
     * and sorts it by rate, lowest first. It keeps one copy and hands the ids to playPlates, which
     * starts the preview. Skins b and d then fill their extra views; any exception stops the rest
     * silently.
     */
    public void populateGameCards() {
        try {
            List<PlateVideo.Video> vs = plateVideo.getVideos();

            if (vs.size() > 0) {
                vs.remove(0);
            }

            List<PlateVideo.Video> videos = new LinkedList<>();
            String f = MainActivity.csvDataList.get(plateIndex - 1).recommendIds;//推荐位
            String g = MainActivity.csvDataList.get(plateIndex - 1).tags;
            String[] ids = f.split(";");
            int current_type;
            ArrayList<String> type1Ids = new ArrayList<>();
            ArrayList<String> type2Ids = new ArrayList<>();
            ArrayList<String> type3Ids = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                if (groupOf(Integer.parseInt(ids[i])) == 1) {
                    type1Ids.add(ids[i]);
                } else if (groupOf(Integer.parseInt(ids[i])) == 2) {
                    type2Ids.add(ids[i]);
                } else {
                    type3Ids.add(ids[i]);
                }
            }
            sortIdsByLevel(type1Ids);
            sortIdsByLevel(type2Ids);
            sortIdsByLevel(type3Ids);

            removeMatchedEntries(type1Ids);
            removeMatchedEntries(type2Ids);
            removeMatchedEntries(type3Ids);
            if (scrollOffset > 60) {
                current_type = groupOf(plateIndex);
                if (current_type == 1) {
                    ArrayList<String> mergedIds = mergeLists(type1Ids, type2Ids);
                    mergedIds = mergeLists(mergedIds, type3Ids);
                    for (int i = 0; i < mergedIds.size(); i++) {
                        ids[i] = mergedIds.get(i);
                    }
                } else if (current_type == 2) {
                    ArrayList<String> mergedIds = mergeLists(type2Ids, type1Ids);
                    mergedIds = mergeLists(mergedIds, type3Ids);
                    for (int i = 0; i < mergedIds.size(); i++) {
                        ids[i] = mergedIds.get(i);
                    }
                } else {
                    ArrayList<String> mergedIds = mergeLists(type3Ids, type2Ids);
                    mergedIds = mergeLists(mergedIds, type1Ids);
                    for (int i = 0; i < mergedIds.size(); i++) {
                        ids[i] = mergedIds.get(i);
                    }
                }
            } else {
                current_type = groupOf(plateIndex);
                if (current_type == 1) {
                    ArrayList<String> mergedIds = mergeLists(type3Ids, type2Ids);
                    mergedIds = mergeLists(mergedIds, type1Ids);
                    for (int i = 0; i < mergedIds.size(); i++) {
                        ids[i] = mergedIds.get(i);
                    }
                } else if (current_type == 2) {
                    ArrayList<String> mergedIds = mergeLists(type3Ids, type1Ids);
                    mergedIds = mergeLists(mergedIds, type2Ids);
                    for (int i = 0; i < mergedIds.size(); i++) {
                        ids[i] = mergedIds.get(i);
                    }
                } else {
                    ArrayList<String> mergedIds = mergeLists(type1Ids, type2Ids);
                    mergedIds = mergeLists(mergedIds, type3Ids);
                    for (int i = 0; i < mergedIds.size(); i++) {
                        ids[i] = mergedIds.get(i);
                    }
                }
            }
            sortIdsByRate(ids);
            for (int j = 0; j < ids.length; j++) {
                int current = Integer.parseInt(ids[j]);
                videos.add(findVideoByName(MainActivity.csvDataList.get(current - 1).playName));
            }

            g.length();

            List<PlateVideo.Video> videos2 = new LinkedList<>();
            videos2.addAll(videos);
            plateVideo.setVideos(videos2);
            playPlates(ids);
            if (SkinConfig.alternateSkin.equals("d")) {
                refreshCards(currentIndex);
            }
            // Skin b shows the first four games with a random player count each, so the list needs
            // at least four entries.
            if (SkinConfig.alternateSkin.equals("b")) {
                Game.GameDTO g0 = videos.get(0).getVideo().game;
                String url0 = HttpMethods.hostUrl("http://cdn.example/" + g0.getRoundIcon());
                RequestBuilder<Bitmap> r0 = Glide.with(this).asBitmap();
                r0.load(url0);
                r0.into(cardImage3);
                String n0 = g0.getName();
                int iCount0 = 0;
                for (int j = 0; j < MainActivity.csvDataList.size(); j++) {
                    if (MainActivity.csvDataList.get(j).playName.contains(n0) || n0.contains(MainActivity.csvDataList.get(j).playName)) {
                        int people0 = MainActivity.csvDataList.get(j).minPlaying;
                        int people1 = MainActivity.csvDataList.get(j).maxPlaying;
                        // Random whole number from minPlaying to maxPlaying inclusive: with 100
                        // and 200, Math.random() × 101 truncates to 0 to 100, giving 100 to 200.
                        // The last matching csv row sets the text.
                        iCount0 = (int) (people0 + (Math.random() * (people1 - people0 + 1)));
                        cardTitle1.setText(iCount0 + "人在玩");
                    }
                }
                Game.GameDTO g1 = videos.get(1).getVideo().game;
                String url1 = HttpMethods.hostUrl("http://cdn.example/" + g1.getRoundIcon());
                RequestBuilder<Bitmap> r1 = Glide.with(this).asBitmap();
                r1.load(url1);
                r1.into(cardImage4);
                String n1 = g1.getName();
                for (int j = 0; j < MainActivity.csvDataList.size(); j++) {
                    if (MainActivity.csvDataList.get(j).playName.contains(n1) || n1.contains(MainActivity.csvDataList.get(j).playName)) {
                        int people0 = MainActivity.csvDataList.get(j).minPlaying;
                        int people1 = MainActivity.csvDataList.get(j).maxPlaying;
                        iCount0 = (int) (people0 + (Math.random() * (people1 - people0 + 1)));
                        cardTitle2.setText(iCount0 + "人在玩");
                    }
                }
                Game.GameDTO g2 = videos.get(2).getVideo().game;
                String url2 = HttpMethods.hostUrl("http://cdn.example/" + g2.getRoundIcon());
                RequestBuilder<Bitmap> r2 = Glide.with(this).asBitmap();
                r2.load(url2);
                r2.into(cardImage5);
                String n2 = g2.getName();
                for (int j = 0; j < MainActivity.csvDataList.size(); j++) {
                    if (MainActivity.csvDataList.get(j).playName.contains(n2) || n2.contains(MainActivity.csvDataList.get(j).playName)) {
                        int people0 = MainActivity.csvDataList.get(j).minPlaying;
                        int people1 = MainActivity.csvDataList.get(j).maxPlaying;
                        iCount0 = (int) (people0 + (Math.random() * (people1 - people0 + 1)));
                        cardTitle3.setText(iCount0 + "人在玩");
                    }
                }
                Game.GameDTO g3 = videos.get(3).getVideo().game;
                String url3 = HttpMethods.hostUrl("http://cdn.example/" + g3.getRoundIcon());
                RequestBuilder<Bitmap> r3 = Glide.with(this).asBitmap();
                r3.load(url3);
                r3.into(arrowView);
                String n3 = g3.getName();
                for (int j = 0; j < MainActivity.csvDataList.size(); j++) {
                    if (MainActivity.csvDataList.get(j).playName.contains(n3) || n3.contains(MainActivity.csvDataList.get(j).playName)) {
                        int people0 = MainActivity.csvDataList.get(j).minPlaying;
                        int people1 = MainActivity.csvDataList.get(j).maxPlaying;
                        iCount0 = (int) (people0 + (Math.random() * (people1 - people0 + 1)));
                        cardTitle4.setText(iCount0 + "人在玩");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same loop as startBounceAnimation, but the hand moves only between 0 and 0.1 px over its
     * five 200 ms segments.
     */
    public void startSwayAnimation() {
        getResources().getDimension(R.dimen.hand_bounce);
        getResources().getDimension(R.dimen.hand_bounce_extra);
        fadeAnimator = ObjectAnimator.ofFloat(guideHandImage, "translationY", 0, 0.1f);
        backwardAnimator = ObjectAnimator.ofFloat(guideHandImage, "translationY", 0.1f, 0f);
        fadeAnimator.setDuration(200);
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationRepeatCount++;
                if (animationRepeatCount < animationRepeatLimit) {
                    animatorSet = new AnimatorSet();
                    animatorSet.playTogether(backwardAnimator);
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        backwardAnimator.setDuration(200);
        backwardAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationRepeatCount++;
                if (animationRepeatCount < animationRepeatLimit) {
                    animatorSet = new AnimatorSet();
                    animatorSet.playTogether(fadeAnimator);
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeAnimator);
        animatorSet.start();
    }

    /**
     * Shows or hides the redirect buttons (change skin and exit) around the game. Outside the game
     * both are shown whatever the arguments, and with vibrateEnabled off both are hidden. The four
     * cases set which rows show, and the width and start margin of the spacer view from dimens.
     */
    public void refreshRedirectUnit(boolean showChangeSkin, boolean showExitBtn) {
        Log.d(logTag, "refreshRedirectUnit->showChangeSkin:" + showChangeSkin + " bShowExitBtn:" + showExitBtn);
        boolean bShowChangeSkinBtn = showChangeSkin;
        boolean bShowExitBtn = showExitBtn;
        if (!this.isInGame) {
            bShowChangeSkinBtn = true;
            bShowExitBtn = true;
        }
        if (!SkinConfig.vibrateEnabled) {
            bShowChangeSkinBtn = false;
            bShowExitBtn = false;
        }
        View rowOneLeft = findViewById(R.id.bannerShineTest);
        View rowOneRight = findViewById(R.id.banneradflight);

        View rowTwoLeft = findViewById(R.id.bannerCloudTest);
        View rowTwoRight = findViewById(R.id.banneradDial);

        View rowThreeLeft = findViewById(R.id.mahjong);
        View rowThreeRight = findViewById(R.id.xiaoxiaole);

        View rowThreeSpace1 = findViewById(R.id.bannerHuogongbang);
        View rowThreeSpace2 = findViewById(R.id.bannerfogongbgang);

        ViewGroup.LayoutParams layoutParams1 = rowThreeSpace1.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams1 = (ViewGroup.MarginLayoutParams) layoutParams1;
        if (bShowChangeSkinBtn && bShowExitBtn) {
            rowThreeLeft.setVisibility(View.VISIBLE);
            rowThreeSpace1.setVisibility(View.VISIBLE);
            rowThreeSpace2.setVisibility(View.VISIBLE);
            rowThreeRight.setVisibility(View.VISIBLE);
            rowOneLeft.setVisibility(View.VISIBLE);
            rowOneRight.setVisibility(View.VISIBLE);
            layoutParams1.width = (int) getResources().getDimension(R.dimen.redirect_width_both);
            marginLayoutParams1.setMarginStart((int) getResources().getDimension(R.dimen.redirect_margin_both));
        } else if (bShowChangeSkinBtn && !bShowExitBtn) {
            rowThreeLeft.setVisibility(View.GONE);
            rowThreeSpace1.setVisibility(View.VISIBLE);
            rowThreeSpace2.setVisibility(View.VISIBLE);
            rowThreeRight.setVisibility(View.VISIBLE);
            rowOneLeft.setVisibility(View.GONE);
            rowOneRight.setVisibility(View.GONE);
            layoutParams1.width = (int) getResources().getDimension(R.dimen.redirect_width_one);
            marginLayoutParams1.setMarginStart((int) getResources().getDimension(R.dimen.redirect_margin_skin));
        } else if (!bShowChangeSkinBtn && bShowExitBtn) {
            rowThreeLeft.setVisibility(View.GONE);
            rowThreeSpace1.setVisibility(View.VISIBLE);
            rowThreeSpace2.setVisibility(View.GONE);
            rowThreeRight.setVisibility(View.GONE);
            rowTwoLeft.setVisibility(View.GONE);
            rowTwoRight.setVisibility(View.GONE);
            rowOneLeft.setVisibility(View.VISIBLE);
            rowOneRight.setVisibility(View.VISIBLE);
            layoutParams1.width = (int) getResources().getDimension(R.dimen.redirect_width_one);
            marginLayoutParams1.setMarginStart((int) getResources().getDimension(R.dimen.redirect_margin_exit));
        } else {
            rowThreeLeft.setVisibility(View.GONE);
            rowThreeSpace1.setVisibility(View.GONE);
            rowThreeSpace2.setVisibility(View.GONE);
            rowThreeRight.setVisibility(View.GONE);
            rowTwoLeft.setVisibility(View.GONE);
            rowTwoRight.setVisibility(View.GONE);
            rowOneLeft.setVisibility(View.GONE);
            rowOneRight.setVisibility(View.GONE);
        }
        // Hiding the skin button also drops its theme tip and the badge, and frees tipState for
        // another tip.
        if (!bShowChangeSkinBtn) {
            if (bannerImageD != null && bannerImageD.getVisibility() == View.VISIBLE) {
                Log.d(logTag, "xinzhutitip.setVisibility(GONE)");
                bannerImageD.setVisibility(View.GONE);
                tipState = 0;
            }
            if (badgeImage != null && badgeImage.getVisibility() == View.VISIBLE) {
                badgeImage.setVisibility(View.GONE);
                tipState = 0;
            }
        }
        rowThreeSpace1.setLayoutParams(layoutParams1);

    }

    /**
     * Chooses where the game page comes from. Local assets load index.html from the asset folder
     * named by GameUtils.currentGameId. downloadZip 0 loads the remote index.html in this.gameUrl,
     * not the zip URL passed in. downloadZip 1 loads the unpacked copy once its unzip flag is set,
     * and otherwise downloads the zip; any other downloadZip value loads nothing.
     */
    public void downloadGame(String gameUrl) {
        Log.d(logTag, "downloadGame->gameId:" + currentGame.getGameId());
        // Key of this game version; game 123 version 7 gives 123_v7. It names the unzip folder,
        // the zip file and the MMKV flag.
        String gameIdVersion = currentGame.getGameId() + "_v" + currentGame.getGame().getGameVersionId();
        String path = getFilesDir().getAbsolutePath() + "/" + gameIdVersion;
        if (GameUtils.isLocalAssets()) {
            Log.d(logTag, "downloadGame -> load game from local");
            String gameLocalUrl = "file:///android_asset/" + GameUtils.currentGameId + "/index.html";
            webView.loadUrl(gameLocalUrl);
            messageHandler.post(fastProgressRunnable);
            return;
        }
        boolean saveUnzipSuccess = MMKV.defaultMMKV().decodeBool(gameIdVersion + "_unzipSuccess", false);
        Log.d(logTag, String.format("downloadGame->downloadZip:%s unzipSuccess:%s", currentGame.getGame().getDownloadZip(), saveUnzipSuccess));
        if (currentGame.getGame().getDownloadZip() == 0) {
            webView.loadUrl(this.gameUrl);
            messageHandler.post(fastProgressRunnable);
        } else if (currentGame.getGame().getDownloadZip() == 1 && saveUnzipSuccess) {
            String localPathUrl = "file://" + path + "/index.html";
            webView.loadUrl(localPathUrl);
            messageHandler.post(fastProgressRunnable);
        } else if (currentGame.getGame().getDownloadZip() == 1) {
            String localPath = getFilesDir().getAbsolutePath() + "/" + gameIdVersion + ".zip";
            messageHandler.post(slowProgressRunnable);
            // Download callbacks may come from another thread, so each one only sends a message to
            // messageHandler.
            HttpMethods.getInstance(3).download(gameUrl, localPath, new DownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(String msg) {
                    Message message = Message.obtain();
                    message.what = MSG_DRAG_START;
                    message.obj = msg;
                    messageHandler.sendMessage(message);
                }

                @Override
                public void onProgress(int progress) {
                    // Real progress takes over from the slow bar.
                    messageHandler.removeCallbacks(slowProgressRunnable);
                    Message message = Message.obtain();
                    message.what = msgBannerShow;
                    message.arg1 = progress;
                    messageHandler.sendMessage(message);
                }

                @Override
                public void onSuccess(String path) {
                    // The zip at files/123_v7.zip unpacks into files/123_v7, the folder
                    // downloadGame later loads from. The zip is then deleted, and message 169
                    // loads the page and sets the flag.
                    String gamePathUnzip = path.replace(".zip", "");
                    ZipUtils.unzip(gamePathUnzip, path);
                    String gameUrl = "file://" + gamePathUnzip + "/index.html";
                    File file = new File(path);
                    file.delete();
                    Message message = Message.obtain();
                    message.what = msgBannerHide;
                    message.obj = gameUrl;
                    messageHandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Guide mode read by onGameResumed (1 starts the slide guide, 0 the bonus C tip) and by
     * show_result_ui.
     */
    public static int guideMode;
    /**
     * True once the full-screen ad's video is cached, and false again when the next ad loads.
     */
    public static boolean fullScreenAdReady;
    static ImageView bannerView;
    /**
     * Csv row ids in group 1 and group 2 for groupOf; every other id is group 3.
     */
    public static int[] groupOneIds = new int[]{1, 5, 6, 7, 8};
    public static int[] groupTwoIds = new int[]{3, 9, 10};
    public static String videoAdSlotId = "YOUR_AD_CODE_ID";
    ImageView headerImage;
    TextView titleView;
    ProgressBar adProgressBar;
    ConstraintLayout footerPanel;
    ImageView adCardImage1;
    TextView adCardTitle1;
    TextView previewTitle;
    VideoPlayer previewVideoPlayer;
    CardView marqueeCard;
    GLLayout_RecMatrix_InScreen fullscreenRecListView;
    GLLayout_RecMatrix_Banner bottomRecListView;
    GLLayout_RecMatrix_Float floatView;
    TextView moreGameText1;
    GLLayout_RecMatrix_Back_Hor cardBackHor;
    GLLayout_RecMatrix_Back_Ver cardBackVer;
    TextView previewText1;
    ImageView animImageView;
    /**
     * Time of the last gls report.
     */
    long gameStartTime;
    private ImageView tutorHandView;
    ImageView backButton;
    boolean paused;
    boolean adExposureReported = false;
    int bannerIndex = 0;
    int msgGameViewOff = 1715555;
    String currentGamePkg = "";
    /**
     * Above 8, refreshCards takes the neighbour covers from videoPaths instead of each video's own
     * image.
     */
    int cardStyle = 0;
    /**
     * Set to 1 on the first onGameResumed, so the guide or bonus tip there runs once per instance.
     */
    int guideShown;
    Runnable shakeRunnable;
    int shakeCount;

    // 刷新当前位置前后两张卡片的封面与标题
    void refreshCards(int currentIndex)
    {
        // nextIndex ends as the previous position and nextNextIndex as the following one, both
        // wrapping. With 6 videos, currentIndex 0 gives 5 and 1, and currentIndex 5 gives 4 and 0.
        // The previous game fills cardImage4 and cardImage2, and the following one fills
        // cardImage5 and cardTitle2.
        int nextIndex;
        int nextNextIndex = currentIndex + 1;
        if (videoList.size() == nextNextIndex)
        {
            nextNextIndex = 0;
        }
        if (currentIndex == 0)
        {
            nextIndex = videoList.size() - 1;
        } else
        {
            nextIndex = currentIndex - 1;
        }
        Game.GameDTO game = videoList.get(nextIndex).getVideo().game;
        game.getVideoImg();
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
        requestBuilder.load(HttpMethods.hostUrl("http://cdn.example/" + game.getRoundIcon()));
        requestBuilder.into(cardImage4);

        if (cardStyle > 8)
        {
            int matchIndex = findVideoIndex(videoList.get(nextIndex).getVideo().name);
            RequestBuilder<Bitmap> requestBuilder2 = Glide.with(this).asBitmap();
            requestBuilder2.load(HttpMethods.hostUrl("http://cdn.example/" + videoPaths[matchIndex * 2 + 1]));
            requestBuilder2.into(cardImage2);
        } else
        {
            RequestBuilder<Bitmap> requestBuilder3 = Glide.with(this).asBitmap();
            requestBuilder3.load(HttpMethods.hostUrl("http://cdn.example/" + videoList.get(nextIndex).getVideo().getImagePath()));
            requestBuilder3.into(cardImage2);
        }

        Game.GameDTO game5 = videoList.get(nextNextIndex).getVideo().game;
        if (cardStyle > 8)
        {
            int i5 = findVideoIndex(videoList.get(nextNextIndex).getVideo().name);
            RequestBuilder<Bitmap> requestBuilder5 = Glide.with(this).asBitmap();
            requestBuilder5.load(HttpMethods.hostUrl("http://cdn.example/" + videoPaths[i5 * 2 + 1]));
            requestBuilder5.into(cardImage5);
        } else
        {
            RequestBuilder<Bitmap> requestBuilder6 = Glide.with(this).asBitmap();
            requestBuilder6.load(HttpMethods.hostUrl("http://cdn.example/" + videoList.get(nextNextIndex).getVideo().getImagePath()));
            requestBuilder6.into(cardImage5);
        }


        // Title of the following game from the csv row whose gameName matches, the last match
        // winning.
        String s = game5.getName();
        for (int i2 = 0; i2 < MainActivity.csvDataList.size(); i2++)
        {
            if (MainActivity.csvDataList.get(i2).gameName.contains(s) || s.contains(MainActivity.csvDataList.get(i2).gameName))
            {
                cardTitle2.setText(MainActivity.csvDataList.get(i2).title);
            }
        }


    }

    /**
     * Opens the distribution page (the find list) over the game. Before the find plate has
     * arrived, it only requests the plate and returns, so that call does not show the page.
     */
    public void exitGame()
    {
        Log.d("WebActivity", "exitgame");
        EventReporter.reportDayEvent(this, "dge_open_distribution_page");
        if (videoListView == null)
        {
            loadFindPlates();
            return;
        }
        resetCardPositions();
        reloadVideoList();
        if (videoListView != null)
        {
            videoListView.addSingleLineView();
        }
        bannerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Requests page 0 of the find plates for the current skin value. The first plate builds the
     * find list through addFindPlateViews, which ignores later deliveries once the list exists. An
     * empty answer or an error is only logged.
     */
    public void loadFindPlates()
    {
        HttpMethods.getInstance(1).getDiscoverList(SkinConfig.lastSkinValue,
                0, GLLayout_Vertical_VideoList.pageSize, ((MyApplication) getApplicationContext()).getRandomId(),
                new ProgressSubscriber<List<PlateVideo>>(this, new ResultCallback<List<PlateVideo>>()
                {
                    @Override
                    public void onNext(List<PlateVideo> plate)
                    {
                        if (plate.size() <= 0)
                        {
                            GameUtils.logWithClassTag(this, "requestFindPlateList_发现 onNext: plate == null,return!");
                            return;
                        }
                        addFindPlateViews(plate.get(0));
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        GameUtils.logWithClassTag(this, "requestFindPlateList onError: " + e);
                    }
                }, true, true));
    }

    /**
     * Persists that the tutor hand has been seen; setTutorHandVisible then refuses to show it.
     */
    public void setTutorHandShown()
    {
        saveFirstPlayInt("tutorhand", 1);
    }


    /**
     * Requests the recommendation plates matched to the current game; addPlateViews places each
     * one by its plate style.
     */
    public void loadLeftMatrixData()
    {
        HttpMethods.getInstance(1).getGameMatch(currentGame.getGameId(),
                currentGame.getGame().getSubCategoryId(), SkinConfig.lastSkinValue, new ProgressSubscriber<>(context,
                        new ResultCallback<List<Plate>>()
                        {
                            @Override
                            public void onNext(List<Plate> list)
                            {
                                List<Plate> plates = GameUtils.copyPlates(list);
                                if (plates.size() <= 0)
                                {
                                    GameUtils.logWithClassTag(this, "requestGameMatchPlateList onNext: plate == null,return!");
                                    return;
                                }
                                addPlateViews(plates);
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                GameUtils.logWithClassTag(this, "requestLeftRecMatrixData onError " + e.getMessage());
                            }
                        }, false, false));
    }

    /**
     * Maps a csv row id to its group: 5 gives 1, 9 gives 2, 4 gives 3.
     */
    int groupOf(int i)
    {
        for (int j = 0; j < groupOneIds.length; j++)
        {
            if (i == groupOneIds[j])
            {
                return 1;
            }
        }
        for (int j = 0; j < groupTwoIds.length; j++)
        {
            if (i == groupTwoIds[j])
            {
                return 2;
            }
        }
        return 3;
    }

    /**
     * Resets per-game state for a newly started game: play time goes to 0, the slide tip and park
     * banner are hidden, and adLoaded is cleared. Page 2 is shown again when lastScrollOffset had
     * passed leftPadding[1].
     */
    public void resetAnimState()
    {
        bannerImage.setVisibility(View.GONE);
        scrollOffset = 0;
        if (lastScrollOffset > leftPadding[1])
        {
            showParkUi(2);
        }
        startMoreGameAnim(0, 1.0F);
        bannerView.setX(3200.0F);
        bannerView.setVisibility(View.GONE);
        adLoaded = false;
    }


    /**
     * Sends the gls log with the game id, the game's first-run time and frid, and stores the time
     * of sending.
     */
    public void reportGameStart()
    {
        gameStartTime = System.currentTimeMillis();
        JSONObject jsonObject = new JsonObjectLog(this);
        try
        {
            jsonObject.put("ev", "gls");
            jsonObject.put("gid", String.valueOf(currentGame.getGameId()));
            jsonObject.put("fl", GameUtils.formatDateTime(MyApplication.getGameFirstRunTime(currentGame.getGameId()).longValue()));
            jsonObject.put("frid", String.valueOf(MyApplication.getFrid(currentGame.getGameId())));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jsonObject);
    }

    /**
     * Writes cachedBitmap to the gallery as PNG; failures are only logged.
     */
    public void saveSnapshot()
    {
        try
        {
            GameUtils.saveBitmapToGallery(context, cachedBitmap, Bitmap.CompressFormat.PNG, 100, true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1 is the one onRequestPermissionsResult checks before saving.
     */
    public void checkStoragePermission()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else
        {
            saveSnapshot();
        }
    }

    /**
     * These helpers read and write the firstplay preferences; commit writes before returning.
     */
    public void saveFirstPlayInt(String key, int value)
    {
        SharedPreferences settings = this.getSharedPreferences(
                "firstplay", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getFirstPlayInt(String key, int defaultValue)
    {
        SharedPreferences settings = this.getSharedPreferences(
                "firstplay", Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    /**
     * The page asks from a bridge thread, but the WebView must be drawn on the UI thread.
     */
    public void takeSnapshotOnUiThread()
    {
        runOnUiThread(() -> takeSnapshot());
    }

    public int getScreenHeight()
    {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int height = metric.heightPixels;
        return height;
    }

    public void saveFirstPlayString(String key, String value)
    {
        SharedPreferences settings = this.getSharedPreferences(
                "firstplay", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public int getScreenWidth()
    {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int width = metric.widthPixels;
        return width;
    }

    /**
     * Drops the last three characters of the game name to get the key matched against csv gamePkg,
     * so ABCDEF gives ABC. It also starts the five-second view timer that checkGameVideoPlayTimes
     * reads. A name shorter than three characters throws, ending the caller's try.
     */
    public void recordGameKey(String s)
    {
        currentGamePkg = s.substring(0, s.length() - 3);
        videoPlayStartTime = System.currentTimeMillis();
    }

    public String getFirstPlayString(String key, String defaultValue)
    {
        SharedPreferences settings = this.getSharedPreferences(
                "firstplay", Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    /**
     * Builds the floating preview card once the find plate is known. The csv row's paddingConfig
     * and densityConfig, three numbers each split on ';', set the park thresholds. videoOrder
     * lists csv ids whose games make the playlist, and shuffleRange "start;count" shuffles that
     * slice, so "2;3" shuffles positions 2 to 4. Any exception is only logged.
     */
    public void setupVideoPlayer()
    {
        try
        {
            List<PlateVideo.Video> videoWrappers = plateVideo.getVideos();
            if (videoWrappers == null)
            {
                return;
            }
            if (videoWrappers.size() == 0)
            {
                return;
            }
            videoWrappers.remove(0);
            List<PlateVideo.Video> playList = new LinkedList<>();
            // plateIndex is 1-based into csvDataList.
            String skinValue = MainActivity.csvDataList.get(plateIndex - 1).paddingConfig;
            String densityValue = MainActivity.csvDataList.get(plateIndex - 1).densityConfig;

            String[] spl = skinValue.split(";");
            leftPadding[0] = Integer.parseInt(spl[0]);
            leftPadding[1] = Integer.parseInt(spl[1]);
            leftPadding[2] = Integer.parseInt(spl[2]);
            String[] spl2 = densityValue.split(";");
            densitySize[0] = Integer.parseInt(spl2[0]);
            densitySize[1] = Integer.parseInt(spl2[1]);
            densitySize[2] = Integer.parseInt(spl2[2]);
            String videoCfg = MainActivity.csvDataList.get(plateIndex - 1).videoConfig;
            String record = MainActivity.csvDataList.get(plateIndex - 1).videoOrder;
            String shuffleRand = MainActivity.csvDataList.get(plateIndex - 1).shuffleRange;
            String[] records = record.split(";");
            for (int i = 0; i < records.length; i++)
            {
                int j = Integer.parseInt(records[i]);
                PlateVideo.Video videoWrapper = null;
                videoWrapper = findVideoByName(MainActivity.csvDataList.get(j - 1).gameName);
                playList.add(videoWrapper);
            }
            if (shuffleRand.length() > 0)
            {
                String[] shuffles = shuffleRand.split(";");
                int start = Integer.parseInt(shuffles[0]);
                int end = Integer.parseInt(shuffles[1]);
                Collections.shuffle(playList.subList(start, start + end));
            }
            // videoConfig fields: 0 is x as a percent of screen width, 1 is y as a percent of
            // screen height, 2 and 3 are width and height passed through a_2.f, and 4 is the
            // rotation in degrees. On a 1080 × 1920 screen, 70 and 40 give x 756 and y 768.
            String[] fields = videoCfg.split(";");
            mainVideoPlayer = new VideoPlayer<>(this);
            MyVideoController controller = new MyVideoController(this);
            controller.setThumb(cardImage1);
            controller.setOnSingleTapListener(() -> playFirstVideo(playList));
            mainVideoPlayer.setController(controller);
            String proxyUrl = b.d.a.s.a_2.a(this).j(HttpMethods.hostUrl("http://cdn.example/" + playList.get(0).getVideo().getVideoPath()));
            WindowManager wm = (WindowManager) WebActivity.this.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            adCard.setRotation(Integer.parseInt(fields[4]));
            scrollLowerLimit = width * Integer.parseInt(fields[0]) / 100;
            int newHeight = height * Integer.parseInt(fields[1]) / 100;
            // The card starts at the same x resetCardPositions uses, and moves to scrollLowerLimit
            // only when show_video_ui asks.
            adCard.setX(a_2.f(this, 1020.0F));
            adCard.setY(newHeight);
            adCard.addView(mainVideoPlayer, -1);
            ImageView adImage = adCard.findViewById(R.id.card_image);
            adImage.bringToFront();
            TextView adTitle = adCard.findViewById(R.id.card_title);
            adTitle.setText(playList.get(0).getVideo().getGame().getName());
            adTitle.bringToFront();
            // Muted, looping preview of the first playlist video.
            mainVideoPlayer.pause();
            mainVideoPlayer.clearAnimation();
            mainVideoPlayer.setUrl(proxyUrl);
            mainVideoPlayer.setScreenScaleType(5);
            mainVideoPlayer.setLooping(true);
            mainVideoPlayer.start();
            mainVideoPlayer.setMute(true);
            ViewGroup.LayoutParams ll = adCard.getLayoutParams();
            ll.width = a_2.f(this, Integer.parseInt(fields[2]));
            ll.height = a_2.f(this, Integer.parseInt(fields[3]));
            adCard.setLayoutParams(ll);
            /*与封面同位drawable只露出border*/
            bannerIcon.setX(a_2.f(this, 1020.0F) - a_2.f(this, 0.0F));
            bannerIcon.setY(newHeight - a_2.f(this, 0.0F));
            new FrameLayout.LayoutParams(a_2.f(this, Integer.parseInt(fields[2]) + 8), a_2.f(this, Integer.parseInt(fields[3]) + 8));
            // The frame takes the card's rotation and layout and is scaled slightly larger, 1.05
            // by 1.07.
            bannerIcon.setRotation(Integer.parseInt(fields[4]));
            bannerIcon.setLayoutParams(ll);
            bannerIcon.setScaleX(1.05f);
            bannerIcon.setScaleY(1.07f);
        } catch (Exception e)
        {
            Log.e("EXCEPTION", "1111");
        }
    }

    /**
     * Returns the first find-plate video whose name contains, or is contained in, the given name,
     * so a short name matches any longer name that includes it. No match returns null, which
     * callers put into their lists.
     */
    public PlateVideo.Video findVideoByName(String name)
    {
        for (int j = 0; j < findPlateVideos.size(); j++)
        {
            String str = findPlateVideos.get(j).video.name;
            if (name.indexOf(str) >= 0 || str.indexOf(name) >= 0)
            {
                return findPlateVideos.get(j);
            }
            if (str.equals(name))
            {
                return findPlateVideos.get(j);
            }
        }
        return null;
    }

    /**
     * Loads a full-screen video ad for the slot SkinConfig maps to the current game and shows it
     * as soon as it loads. When the video ends or is skipped, the page's qg.callJS() is run. A
     * load error is reported, and the player is told to try later.
     */
    public void showFullScreenAd(Activity activity, TTAdNative adNativeLoader)
    {
        String codeId = SkinConfig.getAdSlotId(GameUtils.currentGameId);
        GameUtils.logWithTag(logTag, "showAllScreenAD->codeId:" + codeId);
        // 创建全屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500.0F, 500.0F)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();
        //加载广告
        adNativeLoader.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener()
        {
            @Override
            public void onError(int code, String message)
            {
                reportAdFail();
                GameUtils.showLongToast(activity, "暂时没视频了，请稍后再试");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad)
            {
                // 视频资源加载成功
                fullScreenAdReady = false;
                // fullScreenAdReady goes false on each new load and true once its video is cached.
                fullScreenAd = ad;
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener()
                {
                    @Override
                    public void onAdShow()
                    {
                        reportAdOpen();
                    }

                    @Override
                    public void onAdVideoBarClick()
                    {
                    }

                    @Override
                    public void onAdClose()
                    {
                        reportAdClose();
                    }

                    @Override
                    public void onVideoComplete()
                    {
                        webView.loadUrl("javascript:qg.callJS()");
                    }

                    @Override
                    public void onSkippedVideo()
                    {
                        webView.loadUrl("javascript:qg.callJS()");
                    }
                });
                fullScreenAd.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached()
            {
                // 视频缓存成功
                fullScreenAdReady = true;
            }
        });
    }

    /**
     * Loads one 600 × 130 banner express ad for videoAdSlotId that rotates every 30 s.
     * bindExpressAd shows it in adContainer2 once rendered, and a load error empties the
     * container.
     */
    void loadBannerAd(Activity activity, TTAdNative adNativeLoader)
    {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(videoAdSlotId) // 广告位ID
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600.0F, 130.0F)
                .setImageAcceptedSize(640, 320)
                .build();
        adNativeLoader.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener()
        {

            @Override
            public void onError(int code, String message)
            {
                adContainer2.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads)
            {
                if (ads == null || ads.size() == 0)
                {
                    return;
                }
                nativeExpressAd = ads.get(0);
                nativeExpressAd.setSlideIntervalTime(30 * 1000);
                bindExpressAd(nativeExpressAd, activity);
                nativeExpressAd.render();
            }
        });

    }


    /**
     * Runs when the page reports it has finished loading. It hides the loading layout and restarts
     * the slide, badge, arrow and bonus C tip timers from now.
     */
    public void onGameResumed()
    {
        loadingLayout.setVisibility(View.GONE);
        lastTimeG = scrollOffset;
        lastTimeH = scrollOffset;
        lastTimeI = scrollOffset;
        lastTimeK = scrollOffset;

        // guideShown makes the guide, or the empty-ad path, run only once per activity. After the
        // first resume it stays at 1.
        if (guideMode == 1 && guideShown == 0)
        {
            guideShown = 1;
            startSlideAnim();
        } else if (guideMode == 0 && guideShown == 0)
        {
            guideShown = 1;
            lastTimeK = scrollOffset;
            onAdEmpty();
        }
        // Portrait games with a left matrix hide the float ball and start the 4-second red-dot
        // bounce. addLeftMatrixPlateViews does the same if the matrix arrives after this.
        if (currentGame.getGame().getLandScape() == 0)
        {
            //只有竖屏有左矩阵
            if (leftMatrix != null && leftMatrix.getDataSize() > 0)
            {
                touchLayout.setVisibility(View.GONE);
                startShakeRedDot(1);
            }
        }
        // Landscape games switch orientation here.
        if (exitShown)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        messageHandler.postDelayed(hideAdRunnable, 8000);
    }

    /**
     * Slides bannerImage left and back, 1000 ms each way, until more than 2 seconds of play have
     * passed since lastTimeG. The game timer also hides it at that point.
     */
    public void startSlideAnim()
    {
        // The hint is skipped when vibration is disabled in SkinConfig, and also while one is
        // already running (tipState 1). That keeps a second resume from starting a parallel loop.
        if (!SkinConfig.vibrateEnabled)
        {
            return;
        }
        if (tipState == 1) return;
        tipState = 1;
        //滑动的距离
        float moveD = getResources().getDimension(R.dimen.ad_slide_text);
        bannerImage.setVisibility(View.VISIBLE);
        fadeAnimator = ObjectAnimator.ofFloat(bannerImage, "translationX", -moveD, 0f);
        backwardAnimator = ObjectAnimator.ofFloat(bannerImage, "translationX", 0f, -moveD);

        fadeAnimator.setDuration(1000);
        fadeAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Each half-move checks the time limit before starting the next.
                if (scrollOffset - lastTimeG > 2)
                {
                    bannerImage.setVisibility(View.GONE);
                    tipState = 0;
                    return;
                }
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(backwardAnimator);
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        backwardAnimator.setDuration(1000);

        backwardAnimator.addListener(new Animator.AnimatorListener()
        {

            @Override
            public void onAnimationStart(Animator animation)
            {
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (scrollOffset - lastTimeG > 2)
                {
                    bannerImage.setVisibility(View.GONE);
                    tipState = 0;
                    return;
                }
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(fadeAnimator);
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeAnimator);
        animatorSet.start();
    }

    /**
     * Puts the card and its frame back at the start x that setupVideoPlayer and addFindPlateViews
     * also use.
     */
    public void resetCardPositions()
    {
        adCard.setX(a_2.f(this, 1020.0F));
        bannerIcon.setX(a_2.f(this, 1020.0F));
    }

    /**
     * Explains why pinning may fail; the positive button opens this app's system settings page
     * through toSetting.
     */
    public void showShortcutTip()
    {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(WebActivity.this);
        builder.setCancelable(true);
        builder.setGravity2(Gravity.CENTER);
        builder.setTitle("添加快捷方式提示");
        builder.setMessage("若添加快捷方式不成功，原因如下：\n1.权限未开启：需前往手机设置中为星河游戏盒应用开启【创建桌面快捷方式】权限后再回来添加。\n2.该机型不支持添加快捷方式到桌面。");
        builder.setPositiveButton("前往设置", this::toSetting);
        builder.setNegativeButton("确定", null);
        builder.create().show();
    }

    public void hideContainerOnUi()
    {
        runOnUiThread(() -> hideContainer());
    }

    /**
     * Bridge call from hideloading: the resume work runs on the UI thread, and the gls log is sent
     * from the calling thread.
     */
    public void onReturnFromGame()
    {
        runOnUiThread(this::onGameResumed);
        reportGameStart();
    }

    TextView loadingText;
    CardView videoCard;
    GLLayout_RecMatrix_InScreen inScreenMatrix;
    GLLayout_RecMatrix_Banner bannerMatrix;
    ImageView gameIconImage;
    ImageView ratingImage;
    TextView ratingText;
    ImageView menuImage;
    ImageView skinImage;
    TextView skinText;
    int viewState = 0;
    String logTAG = "WebActivity";
    boolean isGameStart = false;
    int frameId = -1;
    int[] location = {0, 0};
    int msgBase = 171;
    int msgCode2 = 1712222;
    int msgCode3 = 1713333;
    int msgCode4 = 1714444;
    int msgCode7 = 1717777;
    Runnable delayRunnable;
    Runnable timerRunnable;
    int animPhase;

    /**
     * Bridge calls arrive off the UI thread, so the matrix change is posted to it.
     */
    public void runLayoutOnUi(int i, boolean b, int x, int y) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatchAction(i, b, x, y);
            }
        });
    }

    /**
     * Shows the bottom banner matrix only when it exists with data, and reports an exposure every
     * time it is shown.
     */
    public void setBannerVisible(boolean visible) {
        if (visible) {
            if (bannerMatrix == null || bannerMatrix.getDataSize() <= 0) {
                return;
            }
            bannerMatrix.setVisibility(View.VISIBLE);
            GLLayout_Baase.reportExposureIds(context, "exp", "400000012000000");

        } else if (bannerMatrix != null)
            bannerMatrix.setVisibility(View.GONE);

    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView2() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        try {
            Method m_ = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE});
            if (m_ != null) {
                m_.invoke(webView.getSettings(), new Object[]{false});
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        }

        Intent intent = this.getIntent();
        if (intent != null) {
            String gameJson = intent.getStringExtra("gameJson");
            frameId = intent.getIntExtra("frid", -1);
            Log.d(logTAG, "frid:" + frameId);
            if (gameJson == null || gameJson.equals("")) {
                GameUtils.logWithClassTag(this, "initSettingAndData: DATA_GAME_JSON = null");
                destroyWebView();
                finish();
                return;
            } else {
                currentGame = new Gson().fromJson(gameJson, Game.class);
                // A shortcut start comes without GameUtils.startGame, which sets this id.
                GameUtils.currentGameId = currentGame.getGame().getId();
                ((MyApplication) getApplicationContext()).addRecentPlayGame(currentGame);
            }

            // The remote path is games/<id % 100>/<id>/<version>/index.html, so game 12345 version
            // 2 gives games/45/12345/2/. The zip URL swaps index.html for <pkg>.zip in the same
            // folder.
            gameUrl = HttpMethods.hostUrl("http://cdn.raldador.cn/games/" + currentGame.getGameId() % 100 + "/" + currentGame.getGameId() + "/" + currentGame.getGame().getGameVersionId() + "/index.html");
            gameZipUrl = gameUrl.replace("index.html", currentGame.getGame().getPkg() + ".zip");

            // Form data and cached files are cleared before any page loads.
            webView.clearFormData();
            webView.clearCache(true);

        }
    }

    /**
     * Places the float matrix at margins x and y inside webContainer, shows it and reports an
     * exposure. It must already be a child of webContainer, as addFloatMatrixPlateViews makes it.
     * Any failure is only logged.
     */
    public void setFloatVisibleAt(boolean b, int x, int y) {
        try {
            if (b) {
                if (floatMatrix == null || floatMatrix.getDataSize() <= 0) {
                    return;
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(floatMatrix.getLayoutParams());
                lp.setMargins(x, y, 0, 0);
                webContainer.updateViewLayout(floatMatrix, lp);
                floatMatrix.setVisibility(View.VISIBLE);
                GLLayout_Baase.reportExposureIds(context, "exp", "500000013000000");

            } else {
                if (floatMatrix != null)
                    floatMatrix.setVisibility(View.GONE);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Button handler: asks for a desktop shortcut, marks the desktop tip as done in MMKV and hides
     * it.
     */
    public void addDesktop(View view) {
        createShortcut();
        MMKV.defaultMMKV().encode("tip_add_desktop_done", true);
        desktopTip.setVisibility(View.GONE);
    }

    /**
     * Builds videoList for the popup from csv ids: each id's playName is matched to a find video,
     * and the whole list is added twice, so n ids give 2n entries for wrap-around paging. It
     * starts the first preview muted and looping and shows its csv score (9.9 when none matches)
     * and name. It loads the icon, then pages to index 0 through moregame_nextgaame, which
     * rebuilds the player. Exceptions end it silently.
     */
    public void playPlates(String[] list) {
        try {
            videoList = new LinkedList<>();
            String platename = MainActivity.csvDataList.get(WebActivity.plateIndex - 1).plateName;
            String videoname = MainActivity.csvDataList.get(WebActivity.plateIndex - 1).videoName;
            for (int i = 0; i < list.length; i++) {
                int k = Integer.parseInt(list[i]);
                String gamename = MainActivity.csvDataList.get(k - 1).playName;
                PlateVideo.Video video = findVideoByName(gamename);
                videoList.add(video);
            }
            for (int i = 0; i < list.length; i++) {
                int k = Integer.parseInt(list[i]);
                String gamename = MainActivity.csvDataList.get(k - 1).playName;
                PlateVideo.Video video = findVideoByName(gamename);
                videoList.add(video);
            }
            // throws (and skips the rest) when the plate has no video column
            videoname.length();

            MyVideoController controller = new MyVideoController(this);
            controller.setThumb(cardImage1);

            GameUtils.loadImage(context, ((PlateVideo.Video) plateVideo.getVideos().get(0)).getVideo().getImagePath(), cardImage1);
            controller.setOnSingleTapListener(() -> playFirstVideo());
            videoPlayer.setController(controller);
            String proxyUrl = b.d.a.s.a_2.a(this).j(HttpMethods.hostUrl("http://cdn.raldador.cn/" + videoList.get(0).getVideo().getVideoPath()));

            Game.GameDTO item = videoList.get(0).getVideo().game;
            String gameName1 = item.getName();

            float rating_ = (float) 9.9;
            for (int i = 0; i < MainActivity.csvDataList.size(); i++) {

                if (MainActivity.csvDataList.get(i).scoreGameName.contains(gameName1) || gameName1.contains(MainActivity.csvDataList.get(i).scoreGameName)) {
                    rating_ = MainActivity.csvDataList.get(i).score;
                }
            }
            countdownText.setText("" + rating_);
            if (countdownText1 != null) {
                countdownText1.setText(gameName1);
            }
            item.getRoundIcon();
            RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
            request.load(HttpMethods.hostUrl("http://cdn.raldador.cn/" + item.getRoundIcon()));
            request.into(bitmapTarget);
            videoPlayer.pause();
            videoPlayer.clearAnimation();

            videoPlayer.setUrl(proxyUrl);
            setVideoGameName(gameName1);
            videoPlayer.setScreenScaleType(5);
            videoPlayer.setLooping(true);
            videoPlayer.start();
            videoPlayer.setMute(true);
            // -1 makes the next page step land on 0.
            currentIndex = -1;
            moregame_nextgaame(null);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the in-screen matrix only when it has data, and reports the exposure.
     */
    public void setScreenListVisible(boolean b) {
        if (b) {
            if (inScreenMatrix == null || inScreenMatrix.getDataSize() <= 0) {
                return;
            }
            inScreenMatrix.setVisibility(View.VISIBLE);
            GLLayout_Baase.reportExposureIds(context, "exp", "600000014000000");
        } else if (inScreenMatrix != null)
            inScreenMatrix.setVisibility(View.GONE);
    }

    /**
     * New list of a's entries followed by b's; neither input changes.
     */
    ArrayList<String> mergeLists(ArrayList<String> a, ArrayList<String> b) {
        ArrayList<String> output = new ArrayList<String>();
        output.addAll(a);
        output.addAll(b);
        return output;
    }

    /**
     * Bounces badgeImage by _40sdp, 600 ms each way, while autoCardLayout is visible and no other
     * tip holds tipState. It stops once more than 6 s of play have passed since lastTimeH, which
     * the game timer sets just before calling this.
     */
    public void showMoreGamePanel() {
        if (findViewById(R.id.autoCardLayout).getVisibility() == View.GONE)
            return;
        if (tipState == 1)
            return;
        tipState = 1;
        float y = this.getResources().getDimension(R.dimen._40sdp);
        badgeImage.setVisibility(View.VISIBLE);
        fadeAnimator = ObjectAnimator.ofFloat(badgeImage, "translationY", y, 0);
        backwardAnimator = ObjectAnimator.ofFloat(badgeImage, "translationY", 0, y);
        fadeAnimator.setDuration(600);
        // the badge bounces up and down until its display time has run out
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if ((scrollOffset - lastTimeH) > (cornerRadius - 2)) {
                    badgeImage.setVisibility(View.GONE);
                    tipState = 0;
                } else {
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(backwardAnimator);
                    set.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        backwardAnimator.setDuration(600);
        backwardAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if ((scrollOffset - lastTimeH) > cornerRadius - 2) {
                    badgeImage.setVisibility(View.GONE);
                    tipState = 0;
                } else {
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(fadeAnimator);
                    set.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(fadeAnimator);
        set.start();
    }

    /**
     * Button handler for the skin button. While a reward is ready, it claims it: round 0 to 1
     * starts the 1800 s countdown, 1 to 2 the 86400 s one, and 2 to 3 ends the rewards, each start
     * time being saved for onCreate. Then, unless no reward was ever claimed, it moves to the next
     * unlocked skin type.
     */
    public void changeSkin(View v) {
        GameUtils.logWithClassTag(this, "changeSkin->cangetskintype_:" + canGetSkin);
        if (canGetSkin == 1) {
            canGetSkin = 0;
            if (skinIndex == 0) {
                skinIndex = 1;
                getSharedPreferences("firstplay", MODE_PRIVATE);
                SharedPreferences.Editor edit = getSharedPreferences("firstplay", MODE_PRIVATE).edit();
                edit.putInt("getskinIndex", skinIndex);
                edit.commit();
                countdownSeconds = firstRoundSeconds;
                bannerImage2.setVisibility(View.VISIBLE);
                countdownText2.setVisibility(View.VISIBLE);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                try {
                    String currentDateTimeString = sdf.format(new Date());
                    Log.e("Current Date Time : ", currentDateTimeString);
                    saveFirstPlayString("getskin_secondround_starttime", currentDateTimeString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (skinIndex == 1) {
                skinIndex = 2;
                getSharedPreferences("firstplay", MODE_PRIVATE);
                SharedPreferences.Editor edit = getSharedPreferences("firstplay", MODE_PRIVATE).edit();
                edit.putInt("getskinIndex", skinIndex);
                edit.commit();
                countdownSeconds = oneDaySeconds;
                bannerImage2.setVisibility(View.VISIBLE);
                countdownText2.setVisibility(View.VISIBLE);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                try {
                    String currentDateTimeString = sdf.format(new Date());
                    Log.e("Current Date Time : ", currentDateTimeString);
                    saveFirstPlayString("getskin_thirdround_starttime", currentDateTimeString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                canGetSkin = 0;
                skinIndex = 3;
                getSharedPreferences("firstplay", MODE_PRIVATE);
                SharedPreferences.Editor edit = getSharedPreferences("firstplay", MODE_PRIVATE).edit();
                edit.putInt("getskinIndex", skinIndex);
                edit.commit();
                a_2.j("您已领取新皮肤");
                bannerImage2.setVisibility(View.GONE);
                countdownText2.setVisibility(View.GONE);
            }
        }
        Log.d(logTAG, "changeSkin->new theme tips:" + bannerImageD.getVisibility());
        if (bannerImageD != null && bannerImageD.getVisibility() == View.VISIBLE) {
            Log.d(logTAG, "changeSkin->hide theme tips");
            Log.d(logTAG, "xinzhutitip.setVisibility(GONE)");
            bannerImageD.setVisibility(View.GONE);
            tipState = 0;
        }
        if (badgeImage != null && badgeImage.getVisibility() == View.VISIBLE) {
            badgeImage.setVisibility(View.GONE);
            tipState = 0;
        }
        GameUtils.logWithClassTag(this, "changeSkin->getSkinIndex:" + skinIndex);
        // Round 1 unlocks types 0 and 1, round 2 types 0 to 2, and round 3 types 0 to 3. With
        // skinIndex 2 and type 2, the next type would be 3, which wraps to 0.
        if (skinIndex == 0) {
            a_2.j("请耐心等待，新主题马上可以领取");
            return;
        } else if (skinIndex == 1) {
            SkinConfig.currentSkinType++;
            if (SkinConfig.currentSkinType > 1) {
                SkinConfig.currentSkinType = 0;
            }
        } else if (skinIndex == 2) {
            SkinConfig.currentSkinType++;
            if (SkinConfig.currentSkinType > 2) {
                SkinConfig.currentSkinType = 0;
            }
        } else {
            SkinConfig.currentSkinType++;
            if (SkinConfig.currentSkinType > 3) {
                SkinConfig.currentSkinType = 0;
            }
        }
        a_2.j("您已成功切换主题");
        EventReporter.reportDayEvent(this, "dge_change_skin");
        refreshSkin();
    }

    /**
     * The three close buttons share this shape but read different skinLevels entries (1, 0 and 2).
     * "1" opens the distribution page, and anything else the hot-recommend popup; adShowCount 1
     * stops counting play meanwhile.
     */
    public void closeGame(View view) {
        adShowCount = 1;
        MMKV.defaultMMKV().encode("tip_close_done", true);
        Log.d("WebActivity", "closeGame");
        if (SkinConfig.skinLevels[1].equals("1"))
            exitGame();
        else
            showHotRecommend();
    }

    public void closeGame2(View view) {
        adShowCount = 1;
        MMKV.defaultMMKV().encode("tip_close_done", true);
        EventReporter.reportDayEvent(this, "dge_click_right_top_exit_button");
        if (SkinConfig.skinLevels[0].equals("1"))
            exitGame();
        else
            showHotRecommend();
    }

    public void closeGame3(View view) {
        adShowCount = 1;
        MMKV.defaultMMKV().encode("tip_close_done", true);
        Log.d("WebActivity", "closeGame");
        if (SkinConfig.skinLevels[2].equals("1"))
            exitGame();
        else
            showHotRecommend();
    }

    /**
     * Close button on the loading screen: ends the activity.
     */
    public void closeLoading(View view) {
        destroyWebView();
        finish();
    }

    /**
     * Hides the exit panel of the game's orientation and reports the close.
     */
    public void closeexitUI(View v) {
        if (exitShown)
            rootLayout.setVisibility(View.GONE);
        else contentFrame.setVisibility(View.GONE);
        GLLayout_Baase.reportExposurePidGid(context, "expo", "300000008000000", null);
    }

    /**
     * Exit confirmed: report, tear down the WebView, finish.
     */
    public void exitgameassure(View v) {
        GLLayout_Baase.reportExposurePidGid(context, "expo", "300000006000000", null);
        destroyWebView();
        finish();
    }

    /**
     * Closing the popup without starting a game. It shows the same bonus tips as recordPlay but
     * leaves the park thresholds alone, then counting resumes and the popup hides.
     */
    public void closemoregameUI(View v) {
        adShowCount = 0;
        closeCount++;
        if (errorCount == 1 && scrollOffset > checkTimeD && bonusFlagD == 0 && bonusCountC == 1) {
            bonusFlagD = 1;
            lastTimeL = scrollOffset;
            onGameStart();
        }
        if (errorCount == 1 && scrollOffset > checkTimeC && bonusCountC == 0) {
            bonusCountC = 1;
            lastTimeK = scrollOffset;
            onAdEmpty();
        }
        if (errorCount == 0 && bonusFlagD == 0) {
            bonusFlagD = 1;
            lastTimeL = scrollOffset;
            onGameStart();
        }
        if (adLoaded) {
            alignIcons();
        }
        hideBottomLayout();
    }

    /**
     * From Android 5 it ends every task of this app and kills the process; below that it does
     * nothing.
     */
    public void exitApp() {
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                task.finishAndRemoveTask();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Pulses the red-dot hint on the next-page button, 1400 ms per cycle repeated 1000 times,
     * while MMKV lacks tip_click_back_rec_done.
     */
    public void showBackRecHint() {
        boolean falge = MMKV.defaultMMKV().decodeBool("tip_click_back_rec_done", false);
        if (!falge) {
            backRecHint.setVisibility(View.VISIBLE);
            ObjectAnimator animator1, animator2;
            animator1 = ObjectAnimator.ofFloat(backRecHint, "scaleX", 1.0f, 1.6f, 1.3f, 1.0f);
            animator2 = ObjectAnimator.ofFloat(backRecHint, "scaleY", 1.0f, 1.6f, 1.3f, 1.0f);
            animator1.setDuration(1400);
            animator1.setRepeatCount(1000);

            animator2.setDuration(1400);
            animator2.setRepeatCount(1000);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1, animator2);
            animatorSet.start();
        } else {
            backRecHint.setVisibility(View.GONE);
        }
    }

    /**
     * Shows park page 1, 2 or 3; when the in-game hide setting applies or vibrateEnabled is off,
     * both park entries hide instead. Once page 2 has been saved, a later request for page 1 shows
     * page 2. Page 1 shows the drag thumb at x 0; page 2 slides the park image in with the 40 s
     * sway timer; any other page half-slides it with the 4 s bounce timer. animPhase keeps the
     * page for show_main_ui and hide_main_ui.
     */
    public void showParkUi(int pageIndex) {
        GameUtils.logWithTag(logTAG, "showParkUI->type:" + pageIndex);
        GameUtils.logWithTag(logTAG, "isHideInGame:" + (isInGame && GameUtils.isHideInGameView()));
        if (isInGame && GameUtils.isHideInGameView() || !SkinConfig.vibrateEnabled) {
            dragThumb.setVisibility(View.GONE);
            animImage1.setVisibility(View.GONE);
        } else {
            // once page 2 has been shown, page 1 requests show page 2 instead
            if (pageIndex == 2)
                saveFirstPlayInt("showparkui2", 1);
            else if (pageIndex == 1)
                if (getFirstPlayInt("showparkui2", 0) == 1)
                    pageIndex = 2;

            Log.e("showparkui2", "" + pageIndex);
            Log.e("shakeRedPoint_initX", "" + redDotInitX);

            if (pageIndex == 1) {
                startParkAnim(0, 1);
                dragThumb.setVisibility(View.VISIBLE);
                dragThumb.setX(0);

                bannerView.setVisibility(View.GONE);
                bannerView.setX(3200);
                animImage1.setVisibility(View.VISIBLE);
                animImage1.setX(3200);
                animPhase = 1;
            } else if (pageIndex == 2) {
                dragThumb.setVisibility(View.VISIBLE);
                dragThumb.setX(3200);
                startParkAnim(1, 1);
                startShakeRedDot(0);
                animPhase = 2;
            } else {
                dragThumb.setVisibility(View.VISIBLE);
                dragThumb.setX(3200);
                startParkAnimUI03(1, 1);
                startShakeRedDot(1);
                animPhase = 3;
            }
        }

    }

    /**
     * Shows or hides the tutorial hand. Only defaultSkin C or B have it, and only while the find
     * banner is visible. Once setTutorHandShown has run, show requests are ignored but hiding
     * still works, and a request matching the current state does nothing.
     */
    public void setTutorHandVisible(boolean b) {
        if (!SkinConfig.defaultSkin.equals("C") && !SkinConfig.defaultSkin.equals("B")) return;
        if (bannerLayout.getVisibility() == View.GONE) return;
        if (getFirstPlayInt("tutorhand", 0) == 1 ? true : false)
            if (b) return;
        // tutorial hand view
        View view = findViewById(R.id.tutor_hand);
        if (view == null) return;
        if (view.getVisibility() == (b ? View.VISIBLE : View.GONE)) return;
        view.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            prepareTutorHand();

            // The hand moves up 250 px from below while its alpha animates from 255 to 0, one
            // second per cycle, repeating without end.
            ObjectAnimator translationY0 = ObjectAnimator.ofFloat(view, "translationY", 250f, 0);
            ObjectAnimator alpha0 = ObjectAnimator.ofFloat(view, "alpha", 255f, 0);
            translationY0.setDuration(1000);
            alpha0.setDuration(1000);
            translationY0.setRepeatCount(ObjectAnimator.INFINITE);
            translationY0.setRepeatMode(ObjectAnimator.RESTART);
            alpha0.setRepeatCount(ObjectAnimator.INFINITE);
            alpha0.setRepeatMode(ObjectAnimator.RESTART);
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.playTogether(translationY0, alpha0);
            animatorSet1.start();
        }
    }

    public void favorite1(View v) {
        desktopTip.setVisibility(View.GONE);
    }

    /**
     * Recomputes the on-screen x from the current plate and moves the card there.
     */
    public void resetLayoutPositions() {
        updateLayoutPositions();
        adCard.setX(scrollLowerLimit);
        bannerIcon.setX(scrollLowerLimit);
    }


    /**
     * Receives the start and end notices of the park animations; both cases are empty.
     */
    private static Handler animHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //开始动画
                    break;
                case 1: //结束动画
                    break;
            }
        }
    };
    int animState;

    int moreGameAnimState; //更多游戏动画状态，0 隐藏 1 显示
    CardView moreCard; //视频容器
    ImageView coverBKImage;
    GLLayout_RecMatrix_Back_Hor backHorMatrix;
    GLLayout_RecMatrix_Back_Ver backVerMatrix;

    /**
     * Same value as MSG_DRAG_END, so the 4 s timer of startShakeRedDot(1) starts a bounce.
     */
    int msgShakeRedDot = 171;

    int defaultMsgId = 999;

    /**
     * Bounces the new-theme tip bannerImageD by keepmytipheight, 600 ms each way, while
     * userinterface_04 is visible. Unlike the other tips it has no time limit: it stops only when
     * something sets it GONE, such as changeSkin or refreshRedirectUnit.
     */
    public void showTipAnim() {
        Log.d(logTag, "showXinZhuTiTipAnim->" + bannerImageD.getVisibility());
        if (findViewById(R.id.userinterface_04).getVisibility() == View.GONE) {
            return;
        }

        if (tipState == 1) {
            return;
        }
        tipState = 1;
        float tipHeight = this.getResources().getDimension(R.dimen.keepmytipheight);
        Log.d(logTag, "xinzhutitip.setVisibility(VISIBLE)");
        bannerImageD.setVisibility(View.VISIBLE);
        tipState = 1;
        fadeAnimator = ObjectAnimator.ofFloat(bannerImageD, "translationY", tipHeight, 0f);
        backwardAnimator = ObjectAnimator.ofFloat(bannerImageD, "translationY", 0f, tipHeight);

        fadeAnimator.setDuration(600);

        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.d(logTag, "onAnimationEnd->animator1->" + bannerImageD.getVisibility());
                if (bannerImageD.getVisibility() == View.GONE) {
                    tipState = 0;
                    Log.d(logTag, "onAnimationEnd->animator1-");
                } else if (bannerImageD.getVisibility() == View.VISIBLE) {
                    Log.d(logTag, "onAnimationEnd->animator1->animator2");
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(backwardAnimator);
                    animatorSet.start();

                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        backwardAnimator.setDuration(600);
        backwardAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.d(logTag, "onAnimationEnd->animator2->" + bannerImageD.getVisibility());
                if (bannerImageD.getVisibility() == View.GONE) {
                    tipState = 0;
                    Log.d(logTag, "onAnimationEnd->animator2-");
                } else if (bannerImageD.getVisibility() == View.VISIBLE) {
                    Log.d(logTag, "onAnimationEnd->animator2->animator1");
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(fadeAnimator);
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeAnimator);
        animatorSet.start();
    }

    /**
     * From the page's show_banner_ad: shows the ad container, but only when adEnabled.
     */
    public void showPendingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adEnabled) {
                    adContainer2.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * With isShow 1, slides the park image in from the left over 700 ms, by
     * _screenaspectratiowidth times px; at the end the drag thumb is hidden and moved. With any
     * other isShow, the image is hidden at once without animation. The hide setting and
     * vibrateEnabled are checked again when the slide ends.
     */
    public void startParkAnim(int isShow, float px) {
        GameUtils.logWithTag(logTag,"startAnimatorParkAnim->isShow:" + isShow);
        if (isInGame && GameUtils.isHideInGameView() || !SkinConfig.vibrateEnabled) {
            //游戏内隐藏
            dragThumb.setVisibility(View.GONE);
            animImage1.setVisibility(View.GONE);
            return;
        }

        if (isShow == 1) {
            if (animImage1.getVisibility() != View.VISIBLE)
                animImage1.setVisibility(View.VISIBLE);

            float movedPx = this.getResources().getDimension(R.dimen._screenaspectratiowidth) * px;
            ObjectAnimator moveSet = new ObjectAnimator();
            animImage1.setAlpha(255);
            ObjectAnimator animator1;
            if (isShow == 1) {
                animator1 = ObjectAnimator.ofFloat(animImage1, "translationX",
                        -movedPx, 0);
            } else {
                animator1 = ObjectAnimator.ofFloat(animImage1, "translationX",
                        0, -movedPx);
            }
            animator1.setDuration(700);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (isShow == 1) {
                        Message msg = new Message();
                        msg.what = 0;
                        animHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    GameUtils.logWithTag(logTag,"startAnimatorParkAnim->onAnimationEnd->isShow:" + isShow);
                    if (isShow == 1) {
                        GameUtils.logWithTag(logTag,"startAnimatorParkAnim->onAnimationEnd->isHideInGame:" + (isInGame && GameUtils.isHideInGameView()));
                        dragThumb.setVisibility(View.GONE);
                        dragThumb.setX(a_2.f(context, 73.0F));
                        if (isInGame && GameUtils.isHideInGameView() || !SkinConfig.vibrateEnabled) {
                            //游戏内隐藏
                            animImage1.setVisibility(View.GONE);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        animHandler.sendMessage(msg);
                    } else {
                        animImage1.setVisibility(View.GONE);
                        dragThumb.setX(0);
                        if (isInGame && GameUtils.isHideInGameView() || !SkinConfig.vibrateEnabled) {
                            //游戏内隐藏
                            dragThumb.setVisibility(View.GONE);
                            return;
                        }
                        dragThumb.setVisibility(View.VISIBLE);
                        guideHandImage.setX(3200);
                        guideHandImage.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1);
            animatorSet.start();
            return;
        }

        if (animImage1.getVisibility() == View.VISIBLE) {
            animImage1.setVisibility(View.GONE);
        }
    }


    /**
     * Page 3 variant: over 700 ms, slides the park image left by half of gutoffsetwidth when
     * showing, or by the full width when not. After showing, it dims the image to 150 alpha.
     */
    public void startParkAnimUI03(int isShow, float px) {
        if (isInGame && GameUtils.isHideInGameView() || !SkinConfig.vibrateEnabled) {
            //游戏内隐藏
            dragThumb.setVisibility(View.GONE);
            animImage1.setVisibility(View.GONE);
            return;
        }
        if (isShow == 1) {
            if (animImage1.getVisibility() != View.VISIBLE)
                animImage1.setVisibility(View.VISIBLE);
        }

        this.getResources().getDimension(R.dimen._screenaspectratiowidth);
        float parkOffset = this.getResources().getDimension(R.dimen.gutoffsetwidth);
        animImage1.setAlpha(255);
        ObjectAnimator moveSet = new ObjectAnimator();
        ObjectAnimator animator1;
        if (isShow == 1) {
            animator1 = ObjectAnimator.ofFloat(animImage1, "translationX",
                    0, -parkOffset/2);
        } else {
            animator1 = ObjectAnimator.ofFloat(animImage1, "translationX",
                    0, -parkOffset);
        }
        animator1.setDuration(700);
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (isShow == 1) {
                    Message msg = new Message();
                    msg.what = 0;
                    animHandler.sendMessage(msg);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                GameUtils.logWithTag(logTag,"startAnimatorParkAnimParkUI03->onAnimationEnd->isShow:" + isShow);
                if (isShow == 1) {
                    GameUtils.logWithTag(logTag,"startAnimatorParkAnimParkUI03->onAnimationEnd->isHideInGame:" + (isInGame && GameUtils.isHideInGameView()));

                    dragThumb.setVisibility(View.GONE);
                    dragThumb.setX(a_2.f(context, 73.0F));
                    if (isInGame && GameUtils.isHideInGameView() || !SkinConfig.vibrateEnabled) {
                        //游戏内隐藏
                        animImage1.setVisibility(View.GONE);
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    animHandler.sendMessage(msg);
                    animImage1.setAlpha(150);
                } else {
                    dragThumb.setX(0);
                    guideHandImage.setX(3200);
                    guideHandImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1);
        animatorSet.start();
    }

    /**
     * Button handler: report and leave the game screen.
     */
    public void lookOther(View view) {
        GLLayout_Baase.reportExposurePidGid(context, "expo", "200000004000000", null);
        destroyWebView();
        finish();
    }

    // region autoplay 回调
    public void moregame_entergame(View view) {
        if (videoList == null) {
            Log.e(logTag, "video list null");
            return;
        }
        hideBottomLayout();
        clickGame(videoList.get(currentIndex), 1);
    }

    /**
     * The number buttons pick an entry by setting currentIndex one below it, because
     * moregame_nextgaame steps first. game01 shows 0, game02 1, game03 2, game04 3.
     */
    public void moregame_game01(View view) {
        currentIndex = -1;
        moregame_nextgaame(null);
    }

    public void moregame_game02(View view) {
        currentIndex = 0;
        moregame_nextgaame(null);
    }

    public void moregame_game03(View view) {
        currentIndex = 1;
        moregame_nextgaame(null);
    }

    public void moregame_game04(View view) {
        currentIndex = 2;
        moregame_nextgaame(null);
    }

    /**
     * Pages the popup to the next video, wrapping, so with 8 entries index 7 goes to 0. A new
     * VideoPlayer replaces the old one in moreCard each time. Positions above 8 take the video
     * from videoPaths and the cover from the plate's list, both by findVideoIndex of the name;
     * lower positions use the entry's own video and cover. Exceptions end it silently.
     */
    public void moregame_nextgaame(View view) {
        try {
            Log.e(logTag, "moregame_nextgaame");
            moreCard.removeView(videoPlayer);
            videoPlayer = new VideoPlayer(this);
            MyVideoController controller = new MyVideoController(this);  //创建控制器
            controller.setThumb(cardImage1);
            //获取下一索引
            int videoCount = videoList.size();
            //如果是最后一个游戏则索引回到0
            if (videoCount == currentIndex + 1) {
                currentIndex = 0;
            } else {
                currentIndex++;
            }
            // A null entry ends the step after the old player was removed, before a new one is
            // added.
            if (videoList.get(currentIndex) == null) {
                Log.e(logTag, "config null");
                return;
            }
            controller.setOnSingleTapListener(() -> {
                playCurrentVideo();
            });
            videoPlayer.setController(controller);  //设置控制器
            b.d.a.f_2 proxy = b.d.a.s.a_2.a(this);
            String proxyUrl = proxy.j(HttpMethods.hostUrl("http://cdn.example/" + videoList.get(currentIndex).getVideo().getVideoPath()));

            if (currentIndex > 8) {
                String videoName = videoList.get(currentIndex).getVideo().name;
                int dataIndex = findVideoIndex(videoName);
                proxyUrl = proxy.j(HttpMethods.hostUrl("http://cdn.example/" + videoPaths[dataIndex * 2]));
                GameUtils.loadImage(context, ((PlateVideo.Video) plateVideo.getVideos().get(dataIndex)).getVideo().getImagePath(), cardImage1);
            } else {
                RequestBuilder<Bitmap> cacheThumb = Glide.with(this).asBitmap();
                cacheThumb.load(HttpMethods.hostUrl("http://cdn.example/" + videoList.get(currentIndex).getVideo().getImagePath()));
                cacheThumb.into(cardImage1);
            }

            //更新游戏图标和评分
            Game.GameDTO configGame = videoList.get(currentIndex).getVideo().game;
            String gameicon= configGame.getName();
            // The score shown is that of the last csv row whose scoreGameName matches, or 9.9 when
            // none does.
            float score = 9.9f;
            for (int i = 0; i < MainActivity.csvDataList.size(); i++) {
                if (MainActivity.csvDataList.get(i).scoreGameName.contains(gameicon) || (gameicon).contains(MainActivity.csvDataList.get(i).scoreGameName)) {
                    score = MainActivity.csvDataList.get(i).score;
                }
            }
            countdownText.setText(score+"");
            configGame.getRoundIcon();

            RequestBuilder<Bitmap> icon = Glide.with(this).asBitmap();
            icon.load(HttpMethods.hostUrl("http://cdn.example/" + configGame.getRoundIcon()));
            icon.into(bitmapTarget);

            for(int i=0;i<MainActivity.csvDataList.size();i++){

                if(MainActivity.csvDataList.get(i).gameName.indexOf(gameicon)>=0 || (gameicon).indexOf(MainActivity.csvDataList.get(i).gameName)>=0 ){
                    Log.e("MainActivity.beanlists211.get(i).gameShowName",MainActivity.csvDataList.get(i).gameShowName);
                    if(countdownText1!=null){
                        countdownText1.setText(MainActivity.csvDataList.get(i).gameShowName);
                    }

                }
            }


            //加载新的视频内容
            moreCard.addView(videoPlayer);
            videoPlayer.pause();
            videoPlayer.clearAnimation();

            videoPlayer.setUrl(proxyUrl);                   //设置视频地址

            // Starts the five-second count toward this game's preview views.
            recordGameKey((configGame.getName()));
            videoPlayer.setScreenScaleType(5);
            videoPlayer.setLooping(true);
            videoPlayer.start();
            videoPlayer.setMute(true);
            if(SkinConfig.alternateSkin.equals("d")){
                refreshCards(currentIndex);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of moregame_nextgaame going back: index 0 goes to the last entry.
     */
    public void moregame_pregaame(View view) {
        try {
            Log.e("sadasd","sdadad");
            moreCard.removeView(videoPlayer);
            videoPlayer = new VideoPlayer(this);
            MyVideoController controller = new MyVideoController(this);  //创建控制器
            controller.setThumb(cardImage1);
            //获取上一索引
            int videoCount = videoList.size();
            //如果是第一个游戏则索引跳到最后一个
            if (currentIndex == 0) {
                currentIndex = videoCount - 1;
            } else {
                currentIndex--;
            }
            controller.setOnSingleTapListener(() -> {
                restartCurrentVideo();

            });
            videoPlayer.setController(controller);  //设置控制器
            b.d.a.f_2 proxy = b.d.a.s.a_2.a(this);
            String proxyUrl = proxy.j(HttpMethods.hostUrl("http://cdn.example/" + videoList.get(currentIndex).getVideo().getVideoPath()));

            if (currentIndex > 8) {
                String videoName = videoList.get(currentIndex).getVideo().name;
                int dataIndex = findVideoIndex(videoName);
                proxyUrl = proxy.j(HttpMethods.hostUrl("http://cdn.example/" + videoPaths[dataIndex * 2]));
                GameUtils.loadImage(context, ((PlateVideo.Video) plateVideo.getVideos().get(dataIndex)).getVideo().getImagePath(), cardImage1);
            } else {
                RequestBuilder<Bitmap> cacheThumb = Glide.with(this).asBitmap();
                cacheThumb.load(HttpMethods.hostUrl("http://cdn.example/" + videoList.get(currentIndex).getVideo().getImagePath()));
                cacheThumb.into(cardImage1);
            }

            //更新游戏图标和评分
            Game.GameDTO configGame = videoList.get(currentIndex).getVideo().game;
            String gameicon = configGame.getName();
            Log.e("asdasdasdsad", gameicon);
            float score = 9.9f;
            for (int i = 0; i < MainActivity.csvDataList.size(); i++) {
                if (MainActivity.csvDataList.get(i).scoreGameName.contains(gameicon) || (gameicon).contains(MainActivity.csvDataList.get(i).scoreGameName)) {
                    score = MainActivity.csvDataList.get(i).score;
                }
            }
            countdownText.setText(score+"");
            configGame.getRoundIcon();
            RequestBuilder<Bitmap> icon = Glide.with(this).asBitmap();
            icon.load(HttpMethods.hostUrl("http://cdn.example/" + configGame.getRoundIcon()));
            icon.into(bitmapTarget);
            for(int i=0;i<MainActivity.csvDataList.size();i++){
                if(MainActivity.csvDataList.get(i).gameName.indexOf(gameicon)>=0 || (gameicon).indexOf(MainActivity.csvDataList.get(i).gameName)>=0 ){
                    Log.e("MainActivity.beanlists211.get(i).gameShowName",MainActivity.csvDataList.get(i).gameShowName);
                    countdownText1.setText(MainActivity.csvDataList.get(i).gameShowName);
                }
            }

            //加载新的视频内容
            moreCard.addView(videoPlayer);
            videoPlayer.pause();
            videoPlayer.clearAnimation();

            videoPlayer.setUrl(proxyUrl);                   //设置视频地址

            recordGameKey((configGame.getName()));
            videoPlayer.setScreenScaleType(5);
            videoPlayer.setLooping(true);
            videoPlayer.start();
            videoPlayer.setMute(true);
            if(SkinConfig.alternateSkin.equals("d")){
                refreshCards(currentIndex);
            }
        } catch (Exception e) {
        }
    }
    // endregion

    public void startMoreGameAnim(int isShow, float px) {
        // Ignores a request for the state already reached. The state turns 1 when a show starts
        // and 0 when a hide ends, so a second show after one has started, or a hide after one has
        // finished, does nothing. Otherwise footerPanel slides down into place (show) or up out of
        // view (hide) over 700 ms.
        if(isShow == moreGameAnimState)
            return;

        GameUtils.logWithTag(logTag,"startAnimatormoregameBtn->isShow:" + isShow + " scale:" + px);
        GameUtils.logWithTag(logTag,"startAnimatormoregameBtn->isHideInGame:" + (isInGame && GameUtils.isHideInGameView()));
        if (isInGame && GameUtils.isHideInGameView() || !SkinConfig.vibrateEnabled) {
            //游戏内隐藏
            animImage1.setVisibility(View.GONE);
            footerPanel.setVisibility(View.GONE);
            return;
        }

        float screenWidth = this.getResources().getDimension(R.dimen._screenaspectratiowidth) * px;
        float offset = screenWidth;
        ObjectAnimator moveSet = new ObjectAnimator();
        footerPanel.setVisibility(View.VISIBLE);
        ObjectAnimator animator1;
        if(isShow == 1)
            animator1 = ObjectAnimator.ofFloat(footerPanel, "translationY", -offset, 0);
        else
            animator1 = ObjectAnimator.ofFloat(footerPanel, "translationY", 0, -offset);
        animator1.setDuration(700);
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (isShow == 1) {
                    if (isInGame && GameUtils.isHideInGameView() || !SkinConfig.vibrateEnabled) {
                        //游戏内隐藏
                        animImage1.setVisibility(View.GONE);
                    } else {
                        animImage1.setVisibility(View.VISIBLE);
                    }
                    moreGameAnimState = 1;
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                GameUtils.logWithTag(logTag,"startAnimatormoregameBtn->onAnimationEnd->isHideInGame:" + (isInGame && GameUtils.isHideInGameView()));
                if (isShow == 0){
                    moreGameAnimState = 0;
                }
                else {
                    if (isInGame && GameUtils.isHideInGameView() || !SkinConfig.vibrateEnabled) {
                        //游戏内隐藏
                        animImage1.setVisibility(View.GONE);
                        return;
                    }
                    animImage1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1);
        animatorSet.start();
    }

    /**
     * Exit matrix data goes to the horizontal panel for landscape games and to the vertical one
     * otherwise.
     */
    public void refreshPlateView(Plate plate) {
        if (exitShown) {
            backHorMatrix.setData(plate, currentGame);
        } else {
            backVerMatrix.setData(plate, currentGame);
        }
    }

    /**
     * Adds the banner matrix at the bottom of webContainer, hidden until the page asks for it.
     */
    public void addBannerPlateView(Plate plate) {
        if (plate == null || plate.getGames() == null || plate.getGames().size() <= 0) {
            GameUtils.logWithClassTag(this, "addBannerMatrixPlateViews:plate or games == null,return!");
            return;
        }
        bannerMatrix = new GLLayout_RecMatrix_Banner(this, null);

        bannerMatrix.setData(plate, currentGame);
        RelativeLayout.LayoutParams lLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerMatrix.setLayoutParams(lLayout);
        bannerMatrix.setVisibility(View.GONE);

        webContainer.addView(bannerMatrix);
    }


    /**
     * Restarts the repeating red-dot prompt. pauseTimers first cancels the old timer; then a Timer
     * thread posts to messageHandler after 800 ms and every 4000 ms in mode 1 (bounce), or every
     * 40000 ms in other modes (sway).
     */
    public void startShakeRedDot(int mode) {
        if (mode == 1) {
            //停止timer
            pauseTimers();

            Log.e("shakeRedPoint_initX", redDotInitX + "");
            guideHandImage.setX(a_2.f(this, 13.0F));
            guideHandImage.setY(largeDpPx);
            guideHandImage.setVisibility(View.GONE);
            //开启定时器
            refreshTimer = new Timer();

            if (animatorSet != null)
                animatorSet.pause();
            //设置定时计划
            refreshTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    messageHandler.sendEmptyMessage(msgShakeRedDot);
                }
            }, 800, 4000); //4000周期

        } else {
            //停止timer
            pauseTimers();

            Log.e("shakeRedPoint_initX", redDotInitX + "");
            // animState 1 puts the hand at 0 once and is cleared; otherwise it sits at 13.
            if (animState == 1) {
                animState = 0;
                guideHandImage.setX(a_2.f(this, 0.0F));
            } else {
                guideHandImage.setX(a_2.f(this, 13.0F));
            }
            guideHandImage.setY(largeDpPx);
            guideHandImage.setVisibility(View.GONE);
            //开启定时器
            refreshTimer = new Timer();
            if (animatorSet != null)
                animatorSet.pause();

            //设置定时计划
            refreshTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    messageHandler.sendEmptyMessage(msgHideFullscreen);
                }
            }, 800, 40000);
        }
    }

    /**
     * Back press: with vibrateEnabled off, or on the find page, it needs a second press within 2 s
     * to exit. In the game with the popup closed, skinLevels[3] "1" opens the exit panel and
     * anything else opens the popup. With the popup open, back does nothing.
     */
    @Override
    public void onBackPressed() {
        EventReporter.reportDayEvent(this, "dge_back_pressed");

        if (!SkinConfig.vibrateEnabled) {
            handleBackPress();
            return;
        }
        if (bannerLayout.getVisibility() == View.VISIBLE) {
            handleBackPress();
        } else {
            if (adContainer.getVisibility() == View.GONE) {
                if(SkinConfig.skinLevels[3].equals("1")){
                  showExitRecommend();
                }else{
                  showHotRecommend();
                }
            }
        }
    }
    ImageView imageA;
    ImageView imageB;
    GLLayout_Vertical_VideoList_InWeb videoListLayout;

    float scaleFactor = 8.0F;
    int tipIndex = 0;
    boolean dragMoved = false;
    int dragEndY = 171;
    LinearLayout contentLinearLayout;
    Runnable countdownRunnable;
    Runnable refreshRunnable;

    /**
     * Order matters in onCreate. First-run flags come first, then the layout, the WebView and the
     * intent's game (leaving if there is none), then the skin-specific views and the ad SDK. After
     * those come the page load, the find list and matrices, the park thresholds, the game timer,
     * the skin countdown and finally the skin resources.
     */
    @SuppressLint("LongLogTag")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recently played games, read by removeMatchedEntries.
        gameList = ((MyApplication)getApplicationContext()).getRecentPlayGames();

        SharedPreferences preferences = getSharedPreferences("firstplay", Context.MODE_PRIVATE);
        // isfirst 1 marks the very first run. It sets the first-run flags and raises designWidth,
        // then saves isfirst 0 and the day key, which is the year, zero-based month and day
        // written together.
        int isfirst = preferences.getInt("isfirst", 1);
        if(isfirst == 1){
            adCloseCount =1;
            errorCount =1;
            Calendar calendar = Calendar.getInstance();
            String firstday = "" + calendar.get(Calendar.YEAR)
                    + calendar.get(Calendar.MONTH)
                    + calendar.get(Calendar.DAY_OF_MONTH);
            designWidth = firstPlayDuration;
            SharedPreferences preferences1 = getSharedPreferences("firstplay", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences1.edit();
            editor.putInt("isfirst",0);
            editor.putString("firstday", firstday);
            editor.commit();
        }else{
            adCloseCount =0;
            //判断是否为当天
            Calendar calendar = Calendar.getInstance();
            String firstday = "" + calendar.get(Calendar.YEAR)
                    + calendar.get(Calendar.MONTH)
                    + calendar.get(Calendar.DAY_OF_MONTH);
            String savedFirstday = preferences.getString("firstday", "");
            // On the same day as the first run, the first-day thresholds still apply, but
            // adCloseCount stays 0.
            if(firstday.equals(savedFirstday)){
                designWidth = firstPlayDuration;
                errorCount = 1;
            }
        }

        // From Android 9, the window may draw into the short-edge display cutout.
        if(Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        context = this;
        setContentView(R.layout.activity_web);

        webContainer = findViewById(R.id.webContainer);
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        webView.addJavascriptInterface(new AdManagerJsBridge(),"admanager");
        webContainer.addView(webView);
        initWebView2();
        // initWebView2 finishes the activity when the intent has no game, and everything below
        // needs currentGame.
        if (isFinishing()) return;

        coverImageView = findViewById(R.id.game_cover);
        gameNameText = findViewById(R.id.game_name);


        // Shows the csv display name of the game; the last matching row wins.
        for (int i = 0; i< MainActivity.csvDataList.size(); i++){
            if(MainActivity.csvDataList.get(i).gameName.indexOf(currentGame.getGame().getName())>=0|| currentGame.getGame().getName().indexOf(MainActivity.csvDataList.get(i).gameName)>=0){

                Log.e("MainActivity.beanlists211.get(i).gameShowName",MainActivity.csvDataList.get(i).gameShowName);
                gameNameText.setText(MainActivity.csvDataList.get(i).gameShowName);
            }

        }


        // coverImageView is bound just above because the Glide target writes the blurred icon into
        // it.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
        String url = HttpMethods.hostUrl("http://cdn.example/" + currentGame.getGame().getRoundIcon());
        requestBuilder.load(url);
        requestBuilder.into(bitmapTarget);

        findViewById(R.id.web_float_a);
        findViewById(R.id.web_float_b);


        bottomBar = findViewById(R.id.left_matrix_bar);
        imageA = findViewById(R.id.web_image_a);
        imageB = findViewById(R.id.game_cover_b);
        ImageView imageC = findViewById(R.id.game_cover_c);
        bannerView = findViewById(R.id.park_banner);
        touchLayout = findViewById(R.id.float_ball);
        agreeCheckBox = findViewById(R.id.float_toggle);
        contentFrame = findViewById(R.id.exit_ver_panel);
        backVerMatrix = findViewById(R.id.back_ver_matrix);
        rootLayout = findViewById(R.id.exit_hor_panel);
        backHorMatrix = findViewById(R.id.back_hor_matrix);
        loadingLayout = findViewById(R.id.loading_layout);
        closeText = findViewById(R.id.loading_text);
        progressBar = findViewById(R.id.loading_progress);
        adContainer2 = findViewById(R.id.banner_ad_container);
        adContainer2.bringToFront();

        closeImage = findViewById(R.id.more_swipe);
        animImage1 = findViewById(R.id.park_image);
        dragThumb = findViewById(R.id.drag_thumb);
        dragThumb.setX(0);
        footerPanel = findViewById(R.id.more_footer);
        animImage2 = findViewById(R.id.more_light);

        // Twelve park frames and two light frames, looked up by name; a missing one gives 0.
        bannerPositions[0] = this.getResources().getIdentifier("park_01", "mipmap", this.getPackageName());
        bannerPositions[1] = this.getResources().getIdentifier("park_02", "mipmap", this.getPackageName());
        bannerPositions[2] = this.getResources().getIdentifier("park_03", "mipmap", this.getPackageName());
        bannerPositions[3] = this.getResources().getIdentifier("park_04", "mipmap", this.getPackageName());
        bannerPositions[4] = this.getResources().getIdentifier("park_05", "mipmap", this.getPackageName());
        bannerPositions[5] = this.getResources().getIdentifier("park_06", "mipmap", this.getPackageName());
        bannerPositions[6] = this.getResources().getIdentifier("park_07", "mipmap", this.getPackageName());
        bannerPositions[7] = this.getResources().getIdentifier("park_08", "mipmap", this.getPackageName());
        bannerPositions[8] = this.getResources().getIdentifier("park_09", "mipmap", this.getPackageName());
        bannerPositions[9] = this.getResources().getIdentifier("park_10", "mipmap", this.getPackageName());
        bannerPositions[10] = this.getResources().getIdentifier("park_11", "mipmap", this.getPackageName());
        bannerPositions[11] = this.getResources().getIdentifier("park_12", "mipmap", this.getPackageName());

        frameResIdsAlt[0] = this.getResources().getIdentifier("moregame_light1", "mipmap", this.getPackageName());
        frameResIdsAlt[1] = this.getResources().getIdentifier("moregame_light2", "mipmap", this.getPackageName());


        mainVideoPlayer= findViewById(R.id.card_video);
        adCard = findViewById(R.id.web_ad_card);
        bannerIcon = findViewById(R.id.web_ad_card_frame) ;
        backRecHint = (ImageView) findViewById(R.id.back_rec_hint);
        desktopTip = (ImageView) findViewById(R.id.desktop_tip);
        guideHandImage = (ImageView) findViewById(R.id.guide_hand);

        // The loading screen starts hidden here; switchGame shows it when vibrateEnabled.
        loadingLayout.setVisibility(View.GONE);
        setupTutorial();

        // Each skin binds its own view ids to the same fields. alternateSkin must be "c", "a", "b"
        // or "d", or adContainer is still null when the listener is set below. Skin b binds its
        // four game icons and titles; skin d binds the neighbour covers that refreshCards fills.
        if(SkinConfig.alternateSkin.equals("c")){
            adContainer = findViewById(R.id.more_root_c);
            videoPlayer= findViewById(R.id.more_video_c);
            moreCard = findViewById(R.id.more_card_c);
            Button leftButton = findViewById(R.id.more_left_c);
            backImage = findViewById(R.id.more_back_c);
            countdownText1 = findViewById(R.id.more_name_c);
            countdownText = findViewById(R.id.more_score_c);

            findViewById(R.id.more_prev_c);
            findViewById(R.id.more_next_c);
            findViewById(R.id.more_start_c);

            cardImage1 = findViewById(R.id.more_cover);

        }else if(SkinConfig.alternateSkin.equals("a")){
            adContainer = findViewById(R.id.more_root_a);
            videoPlayer= findViewById(R.id.more_video_a);
            moreCard = findViewById(R.id.more_card_a);
            Button leftButton = findViewById(R.id.more_left_a);
            backImage = findViewById(R.id.more_back_a);
            countdownText1 = findViewById(R.id.more_name_a);
            countdownText = findViewById(R.id.more_score_a);
            cardImage1 = findViewById(R.id.more_cover);
            findViewById(R.id.more_start_a);
        }else if(SkinConfig.alternateSkin.equals("b")){
            adContainer = findViewById(R.id.more_root_b);
            videoPlayer= findViewById(R.id.more_video_b);
            moreCard = findViewById(R.id.more_card_b);
            Button leftButton = findViewById(R.id.more_left_b);
            countdownText1 = findViewById(R.id.more_name_b);
            countdownText = findViewById(R.id.more_score_b);
            cardImage1 = findViewById(R.id.more_cover);
            cardImage3 = findViewById(R.id.more_icon_1);
            cardTitle1 = findViewById(R.id.more_players_1);
            cardImage4 = findViewById(R.id.more_icon_2);
            cardTitle2 = findViewById(R.id.more_players_2);
            cardImage5 = findViewById(R.id.more_icon_3);
            cardTitle3 = findViewById(R.id.more_players_3);
            arrowView = findViewById(R.id.more_icon_4);
            cardTitle4 = findViewById(R.id.more_players_4);
            findViewById(R.id.more_start_b);
        }else if(SkinConfig.alternateSkin.equals("d")){
            adContainer = findViewById(R.id.more_root_d);
            videoPlayer= findViewById(R.id.more_video_d);
            moreCard = findViewById(R.id.more_card_d);
            Button leftButton = findViewById(R.id.more_left_d);
            backImage = findViewById(R.id.more_back_d);
            countdownText1 = findViewById(R.id.more_name_d);
            countdownText = findViewById(R.id.more_score_d);

            findViewById(R.id.more_prev_d2);
            findViewById(R.id.more_next_d2);

            cardImage1 = findViewById(R.id.more_cover);
            cardImage2 = findViewById(R.id.more_prev_cover_d);
            cardImage4 = findViewById(R.id.more_prev_icon_d);
            cardImage5 = findViewById(R.id.more_next_cover_d);
            cardTitle2 = findViewById(R.id.more_next_title_d);

        }

        // The popup consumes every touch it receives, so those touches do not reach the game
        // underneath.
        adContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        redDotInitX = a_2.f(this,11);
        largeDpPx = a_2.f(this,184);


        MMKV.defaultMMKV().decodeBool("tip_close_done", false);

        // Landscape games use the horizontal exit panel.
        if(currentGame.getGame().getLandScape() == 1){
            exitShown = true;
        }else{
            exitShown = false;
        }

        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onToggleChanged(buttonView, isChecked);
        });

        // Float ball: a vertical move over 30 px drags it, with the drag thumb following at
        // float_thumb_offset, between float_min_y and float_min_y plus the two drag ranges. A
        // touch that did not drag stops the red-dot timer and toggles the checkbox, which runs
        // closeGame. dragMoved is shared with the drag-thumb listener.
        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            float startY = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() ) {                    //获取到手指触屏幕后所做的动作
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getRawY();
                        break;                        //只要手指在屏幕上移动改变坐标，就会一直不停的调用MotionEvent.ACTION_MOVE这个动作…

                    case MotionEvent.ACTION_MOVE:
                        if(Math.abs(event.getRawY()-startY) > 30){
                            dragMoved = true;
                            float minY = getResources().getDimension(R.dimen.float_min_y);
                            float maxY = minY + getResources().getDimension(R.dimen.float_drag_range_a)
                                    + getResources().getDimension(R.dimen.float_drag_range_b);
                            float thumbOffset = getResources().getDimension(R.dimen.float_thumb_offset);
                            // 在上下边界之间拖动，并限制不超过下边界
                            if(event.getRawY() > minY && event.getRawY() < maxY){
                                touchLayout.setY(event.getRawY());
                                dragThumb.setY(event.getRawY() + thumbOffset);
                                if(touchLayout.getY() > maxY){
                                    touchLayout.setY(maxY);
                                }
                                if(dragThumb.getY() > maxY + thumbOffset){
                                    dragThumb.setY(maxY + thumbOffset);
                                }
                            }
                            break;
                        }else {
                            break;
                        }

                    case MotionEvent.ACTION_UP:
                        if(dragMoved){
                            dragMoved = false;
                            break;
                        }

                        pauseTimers();
                        agreeCheckBox.toggle();
                        break;                        //手指放开屏幕后所做的动作
                }
                return true;
            }
        });

        // Swipes on the popup: more than 30 px right goes to the previous video, more than 30 px
        // left to the next.
        closeImage.setOnTouchListener(new View.OnTouchListener() {
            float startX = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {                    //获取到手指触屏幕后所做的动作
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getRawX();
                        break;

                    case MotionEvent.ACTION_UP:
                        if (event.getRawX() - startX > 30){
                            moregame_pregaame(closeImage);
                        }else if(event.getRawX() - startX < -30){
                            moregame_nextgaame(closeImage);
                        }
                        break;                        //手指放开屏幕后所做的动作
                }
                return true;
            }
        });


        // Drag thumb: same drag and tap rules as the float ball, but the touch must stay below
        // float_drag_base plus the two ranges. The same maxY clamp then applies.
        dragThumb.setOnTouchListener(new View.OnTouchListener() {
            float startY = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() ) {                    //获取到手指触屏幕后所做的动作
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getRawY();
                        break;                        //只要手指在屏幕上移动改变坐标，就会一直不停的调用MotionEvent.ACTION_MOVE这个动作…

                    case MotionEvent.ACTION_MOVE:
                        if(Math.abs(event.getRawY()-startY) > 30){
                            dragMoved = true;
                            float minY = getResources().getDimension(R.dimen.float_min_y);
                            float maxY = minY + getResources().getDimension(R.dimen.float_drag_range_a)
                                    + getResources().getDimension(R.dimen.float_drag_range_b);
                            float dragLimit = getResources().getDimension(R.dimen.float_drag_base)
                                    + getResources().getDimension(R.dimen.float_drag_range_a)
                                    + getResources().getDimension(R.dimen.float_drag_range_b);
                            float thumbOffset = getResources().getDimension(R.dimen.float_thumb_offset);
                            // 在上下边界之间拖动，并限制不超过下边界
                            if(event.getRawY() > minY && event.getRawY() < dragLimit){
                                touchLayout.setY(event.getRawY());
                                dragThumb.setY(event.getRawY() + thumbOffset);
                                if(touchLayout.getY() > maxY){
                                    touchLayout.setY(maxY);
                                }
                                if(dragThumb.getY() > maxY + thumbOffset){
                                    dragThumb.setY(maxY + thumbOffset);
                                }
                            }
                            break;
                        }else {
                            break;
                        }

                    case MotionEvent.ACTION_UP:
                        if(dragMoved){
                            dragMoved = false;
                            break;
                        }

                        pauseTimers();
                        agreeCheckBox.toggle();
                        break;                        //手指放开屏幕后所做的动作
                }
                return true;
            }
        });

        // The ad SDK is initialised on each creation; adNative serves the full-screen and banner
        // requests.
        TTAdSdk.init(this, new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(false)
                .appName("\u67da\u5b50\u4e50\u56ed")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 5)
                .supportMultiProcess(false)
                .build());
        adManager = TTAdSdk.getAdManager();
        adNative = TTAdSdk.getAdManager().createAdNative(this);

        // adEnabled starts false, so no full-screen ad loads here.
        if(adEnabled){
            showFullScreenAd(this, adNative);
        }

        // Needs webView and currentGame from initWebView2.
        downloadGame(gameZipUrl);

        selectFindTab();
        // The recommendation matrices of this game (float, in-screen, left, banner, back).
        loadLeftMatrixData();
        // Park thresholds of the current plate. A plateIndex past the csv list is only logged,
        // leaving the previous values.
        if(MainActivity.csvDataList.size()>0 && MainActivity.csvDataList.size()>plateIndex-1){
            String padding = MainActivity.csvDataList.get(plateIndex-1).paddingConfig;
            String densityString = MainActivity.csvDataList.get(plateIndex-1).densityConfig;

            String[] leftPadding0 = padding.split(";");
            leftPadding[0] = Integer.parseInt(leftPadding0[0]);
            leftPadding[1] = Integer.parseInt(leftPadding0[1]);
            leftPadding[2] = Integer.parseInt(leftPadding0[2]);
            String[] density0 = densityString.split(";");
            densitySize[0] = Integer.parseInt(density0[0]);
            densitySize[1] = Integer.parseInt(density0[1]);
            densitySize[2] = Integer.parseInt(density0[2]);
        }else{
            Log.e(logTag, String.format("size:%s index:%s", MainActivity.csvDataList.size(), plateIndex));
        }

        // Started once per instance; onDestroy stops it.
        startGameTimer();

        bannerImage = findViewById(R.id.slide_tip);
        badgeImage = findViewById(R.id.more_badge);
        arrowImage = findViewById(R.id.arrow_tip);

        bannerImageD = findViewById(R.id.theme_tip);
        bannerImageE = findViewById(R.id.bonus_c_tip);
        bannerImageF = findViewById(R.id.bonus_d_tip);

        // displayMode is static, so the park page matches the mode the last instance ended in;
        // mode 3 shows nothing here.
        if(displayMode == 1){
            showParkUi(1);
        }else if(displayMode == 2){
            showParkUi(2);
        }

        marqueeText = findViewById(R.id.marquee_text);
        marqueeText.setSelected(true);
        marqueeLayout = findViewById(R.id.marquee_layout);

        countdownText2 = findViewById(R.id.skin_countdown);
        bannerImage2 = findViewById(R.id.skin_countdown_bg);

        // Resumes the skin countdown of the saved round. The remaining seconds are the round
        // length minus the seconds since its saved start, floored at 0, so round 0 started 100 s
        // ago leaves 300 - 100 = 200. With no saved start, now is saved and the full length is
        // used.
        skinIndex = preferences.getInt("getskinIndex", 0);
        GameUtils.logWithClassTag(this, "onCreate->getSkinIndex:"+ skinIndex);


        if(skinIndex == 0){ // 判断第一轮有没有开始，如果有，就继续随后的时间，如果没有，就计时
            String timeStr = getFirstPlayString("getskin_firstround_starttime","");
            if(timeStr.length() == 0){// 定义目标日期格式
                SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                try {
                    // 将当前时间格式化为目标日期格式
                    String timeString = utcFormat.format(new Date());
                    Log.e("Current Date Time : " , timeString);

                    saveFirstPlayString("getskin_firstround_starttime",timeString);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                maxFrames = bannerIntervalSeconds;
                GameUtils.logWithClassTag(this, "onCreate->startcounttime:"+ timeStr);

            }else{
                try{
                    String givenDateString = timeStr;
                    // 解析给定日期字符串
                    Date startDate = parseDate(givenDateString, "yyyy-MM-dd'T'HH:mm:ss'Z'");
                    // 获取当前日期
                    Date currentDate = new Date();

                    // 计算时间差
                    long startDiff = currentDate.getTime() - startDate.getTime();

                    // A start saved longer ago than the round gives 0, and the timer finishes the
                    // round on its first tick.
                    int diffSeconds = bannerIntervalSeconds - (int) (startDiff / 1000);

                    if (diffSeconds >= 0) {
                        maxFrames = diffSeconds;
                    } else {
                        maxFrames = 0;
                    }
                }catch (ParseException e){
                    e.printStackTrace();
                }
            }

            countdownSeconds = maxFrames;

        }else if(skinIndex == 1){
            String timeStr = getFirstPlayString("getskin_secondround_starttime","");
            if(timeStr.length() == 0){// 定义目标日期格式
                SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                try {
                    // 将当前时间格式化为目标日期格式
                    String timeString = utcFormat.format(new Date());
                    Log.e("Current Date Time : " , timeString);

                    saveFirstPlayString("getskin_secondround_starttime",timeString);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                maxRetries = firstRoundSeconds;
            }else{
                try{
                    String givenDateString = timeStr;
                    // 解析给定日期字符串
                    Date startDate = parseDate(givenDateString, "yyyy-MM-dd'T'HH:mm:ss'Z'");
                    // 获取当前日期
                    Date currentDate = new Date();

                    // 计算时间差
                    long startDiff = currentDate.getTime() - startDate.getTime();

                    int diffSeconds = firstRoundSeconds-(int) (startDiff / 1000);

                    if (diffSeconds >= 0) {
                        maxRetries = diffSeconds;
                    } else {
                        maxRetries = 0;
                    }
                }catch (ParseException e){
                    e.printStackTrace();
                }
            }
            countdownSeconds = maxRetries;

        }else if(skinIndex == 2){
            String timeStr = getFirstPlayString("getskin_thirdround_starttime","");
            if(timeStr.length() == 0){// 定义目标日期格式
                SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                try {
                    // 将当前时间格式化为目标日期格式
                    String timeString = utcFormat.format(new Date());
                    Log.e("Current Date Time : " , timeString);

                    saveFirstPlayString("getskin_thirdround_starttime",timeString);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                maxRetries = oneDaySeconds;
            }else{
                try{
                    String givenDateString = timeStr;
                    // 解析给定日期字符串
                    Date startDate = parseDate(givenDateString, "yyyy-MM-dd'T'HH:mm:ss'Z'");
                    // 获取当前日期
                    Date currentDate = new Date();

                    // 计算时间差
                    long startDiff = currentDate.getTime() - startDate.getTime();

                    int diffSeconds = oneDaySeconds-(int) (startDiff / 1000);

                    if (diffSeconds >= 0) {
                        maxRetries = diffSeconds;
                    } else {
                        maxRetries = 0;
                    }
                }catch (ParseException e){
                    e.printStackTrace();
                }
            }

            countdownSeconds = maxRetries;
        }else{
            // All rewards are claimed, so no countdown is shown.
            countdownText2.setVisibility(View.GONE);
            bannerImage2.setVisibility(View.GONE);
        }
        refreshRedirectUnit(!GameUtils.isHideInGameView(),!GameUtils.isHideCloseButton());
        GameUtils.logWithClassTag(this, "onCreate->getskinlefttime:"+ countdownSeconds);

        refreshSkin();

    }

    public static String adPid = "YOUR_AD_CODE_ID";
    RelativeLayout rl_web;
    ConstraintLayout root_layout;
    ImageView hand;
    ImageView iv_gm;
    ImageView hand2;
    TextView tv_des2;
    float lastViewX;
    public TTAdNative mTTAdNative;
    public TTAdManager ttAdManager;
    public TTFullScreenVideoAd mttFullVideoAd;
    public ViewGroup mHalfContainer;
    private Bitmap mCacheBitmap;
    boolean adMaskReportState;
    Bitmap gameBitmap;
    int iv_jiazai_state = 0;
    boolean hide_1 = false;
    boolean hasOpened = false;
    int hot_all_game_index = 0;
    /**
     * When the current popup preview started, or 0 when nothing is being counted; read by
     * checkGameVideoPlayTimes.
     */
    long videoPlayStartTime = 0L;
    int downRetryCount = 0;
    Runnable animRunnable, delayRunnable2;
    int index;

    @Override
    protected void onDestroy() {
        // Stops the game timer, which would otherwise keep counting the static skin countdown down.
        mainHandler.removeCallbacksAndMessages(null);
        // The WebView is destroyed before the activity.
        destroyWebView();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(this.logTag, "onNewIntent->intent:" + intent);
        // Launches made while this screen is open arrive here. A different game id switches the
        // game, the same id only refreshes the recent list, and a missing gameJson does nothing.
        this.setIntent(intent);
        if (intent != null) {
            GameUtils.logWithClassTag(this, "onNewIntent: ----- intent != null");
            String str1 = intent.getStringExtra("gameJson");
            this.frameId = intent.getIntExtra("frid", -1);
            if (str1 != null && !str1.equals("")) {
                GameUtils.logWithClassTag(this, "onNewIntent: gameJsonStr != null");
                Game g1 = new Gson().fromJson(str1, Game.class);
                if (g1.getGameId() != currentGame.getGameId()) {
                    switchGame(g1);
                } else {
                    GameUtils.logWithClassTag(this, "onNewIntent:  the same game =" + currentGame.getGame().getName());
                }
                ((MyApplication) this.getApplicationContext()).addRecentPlayGame(currentGame);
            }
            return;
        }
    }

    /**
     * Switches this screen to another game: icon, name, orientation and URLs, then the load.
     * Used by onNewIntent and by reloadGame.
     */
    public void switchGame(Game g1) {
        currentGame = g1;
        // The id the local-assets and hide checks read; a shortcut start does not go through
        // GameUtils.startGame, which sets it.
        GameUtils.currentGameId = currentGame.getGame().getId();
        GameUtils.logWithClassTag(this, "onNewIntent:  start new game =" + currentGame.getGame().getName());
        RequestBuilder<Bitmap> k1 = Glide.with(this).asBitmap();
        k1.load(HttpMethods.hostUrl("http://cdn.example/" + currentGame.getGame().getRoundIcon()));
        k1.into(this.bitmapTarget);
        this.gameNameText.setText(currentGame.getGame().getName());
        // The name shown comes from the last csv row matching in either direction, or stays the
        // raw name when none does.
        for (int i = 0; i < MainActivity.csvDataList.size(); ++i) {
            if (MainActivity.csvDataList.get(i).gameName.indexOf(currentGame.getGame().getName()) >= 0) {
                Log.e("MainActivity.beanlists211.get(i).gameShowName", MainActivity.csvDataList.get(i).gameShowName);
                this.gameNameText.setText(MainActivity.csvDataList.get(i).gameShowName);
            } else if (currentGame.getGame().getName().indexOf(MainActivity.csvDataList.get(i).gameName) >= 0) {
                Log.e("MainActivity.beanlists211.get(i).gameShowName", MainActivity.csvDataList.get(i).gameShowName);
                this.gameNameText.setText(MainActivity.csvDataList.get(i).gameShowName);
            }
        }
        if (currentGame.getGame().getLandScape() == 1) {
            this.exitShown = true;
        } else {
            this.exitShown = false;
        }
        this.gameUrl = HttpMethods.hostUrl("http://cdn.raldador.cn/games/" + currentGame.getGameId() % 100 + "/" + currentGame.getGameId() + "/" + currentGame.getGame().getGameVersionId() + "/" + "index.html");
        this.gameZipUrl = this.gameUrl.replace("index.html", currentGame.getGame().getPkg() + ".zip");
        // The page is stopped and cleared before the new source loads, and hot_all_game_index
        // restarts at 0.
        this.webView.stopLoading();
        this.webView.clearFormData();
        this.webView.clearCache(true);
        this.webView.clearHistory();
        this.hot_all_game_index = 0;
        // 0 is VISIBLE and 8 is GONE.
        if (SkinConfig.vibrateEnabled) {
            this.loadingLayout.setVisibility(0);
        } else {
            this.loadingLayout.setVisibility(8);
        }
        this.downloadGame(this.gameZipUrl);
        this.refreshGameView();
    }

    @Override
    public void onRequestPermissionsResult(int n, String[] arrstring, int[] arrn) {
        // Code 1 with the permission granted (0) saves the snapshot; a refusal does nothing.
        if (n == 1 && arrn.length >= 1 && arrn[0] == 0) {
            this.saveSnapshot();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores 2 as lastPageMode in MMKV on every resume.
        MMKV.defaultMMKV().encode("lastPageMode", 2);
        Log.e(this.logTag, "onResume");
        if (!SkinConfig.vibrateEnabled) {
            return;
        }
        this.refreshRedirectUnit(!GameUtils.isHideInGameView(), !GameUtils.isHideCloseButton());
        Log.e(this.logTag, "onResume->isInGame:" + this.isInGame);
        // In game, mode 1 shows only the drag thumb, and other modes show only the park image,
        // unless the hide setting applies.
        if (this.isInGame) {
            Log.e(this.logTag, "onResume->parkPlayingState:" + WebActivity.displayMode);
            // Mode 1 uses the dragThumb entry; other modes use animImage1, which is left alone
            // if it is already visible.
            if (WebActivity.displayMode == 1) {
                this.dragThumb.setVisibility(GameUtils.isHideInGameView() ? 8 : 0);
                this.animImage1.setVisibility(8);
            } else {
                if (this.animImage1.getVisibility() != 0) {
                    this.animImage1.setVisibility(GameUtils.isHideInGameView() ? 8 : 0);
                }
                this.dragThumb.setVisibility(8);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop frame each visit with the in and out logs.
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
        // Applies the fixed system UI flags again each time the window regains focus.
        this.getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    public void addFloatMatrixPlateViews(Plate plate) {
        if (plate == null || plate.getGames() == null || plate.getGames().size() <= 0) {
            GameUtils.logWithClassTag(this, "addFloatMatrixPlateViews:plate or games == null,return!");
            return;
        }
        // Each call builds a new view and replaces the field, so a second call leaves the earlier
        // view in webContainer.
        this.floatMatrix = new GLLayout_RecMatrix_Float(this, plate, currentGame);
        this.floatMatrix.setVisibility(8);
        this.webContainer.addView(this.floatMatrix);
    }

    /**
     * Adds the in-screen matrix to webContainer, hidden until the page asks for it.
     */
    public void addInScreenMatrixPlateViews(Plate plate) {
        if (plate == null || plate.getGames() == null || plate.getGames().size() <= 0) {
            GameUtils.logWithClassTag(this, "addInScreenMatrixPlateViews:plate or games == null,return!");
            return;
        }
        this.inScreenMatrix = new GLLayout_RecMatrix_InScreen(this, null);
        this.inScreenMatrix.setData(plate, currentGame);
        this.inScreenMatrix.setVisibility(8);
        this.webContainer.addView(this.inScreenMatrix);
    }

    /**
     * Adds the left matrix to the side bar. For a portrait game whose loading screen is already
     * gone, it hides the float ball and starts the red-dot bounce; otherwise onGameResumed does
     * that later.
     */
    public void addLeftMatrixPlateViews(Plate plate) {
        if (plate == null || plate.getGames() == null || plate.getGames().size() <= 0) {
            GameUtils.logWithClassTag(this, "addLeftMatrixPlateViews:plate or games == null,return!");
            return;
        }
        this.leftMatrix = new GLLayout_RecMatrix_Left(this, null);
        this.leftMatrix.setData(plate, currentGame);
        this.bottomBar.addView(this.leftMatrix);
        if (currentGame.getGame().getLandScape() == 0 && this.loadingLayout.getVisibility() == 8 && this.leftMatrix != null && this.leftMatrix.getDataSize() > 0) {
            this.touchLayout.setVisibility(8);
            this.startShakeRedDot(1);
        }
    }

    /**
     * Plate style codes: 3001 is the float matrix; 15, 2002 and 2003 the left one; 1002, 1003 and
     * 12 the exit one; 5001 the in-screen one; 16 the banner. Other styles are skipped.
     */
    public void addPlateViews(List<Plate> list) {
        for (Plate plate : list) {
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
                    this.refreshPlateView(plate);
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

    /**
     * Builds the find list and the floating preview once, and later deliveries are ignored.
     * findPlateVideos is set first because setupVideoPlayer looks videos up in it.
     */
    public void addFindPlateViews(final PlateVideo plateVideo) {
        if (this.videoListView != null) {
            Log.e(this.logTag, "addFindPlateViews->plateView__ != null");
            return;
        }
        this.findPlateVideos = plateVideo.getVideos();
        this.plateVideo = plateVideo;
        this.adCard.setX(a_2.f(this, 1020.0f));
        this.bannerIcon.setX(a_2.f(this, 1020.0f));
        this.videoListView = new GLLayout_Vertical_VideoList_InWeb(this, plateVideo);
        this.contentFindLayout.addView(this.videoListView);
        // The preview card is built from the same plate, once, kept off screen until shown.
        setupVideoPlayer();
    }

    /**
     * true asks to open the distribution page. Returns false when it hid a visible tutor hand,
     * true otherwise.
     */
    public boolean handleBack(boolean bl) {
        if (bl) {
            this.exitGame();
        }
        if (this.findViewById(R.id.tutor_hand).getVisibility() == 0) {
            this.setTutorHandVisible(false);
            return false;
        }
        return true;
    }

    /**
     * Stops the red-dot timer and pauses the last bounce or sway set.
     */
    public void pauseTimers() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        if (this.animatorSet != null) {
            this.animatorSet.pause();
        }
    }

    public void rechange(View view) {
        // Landscape games page the horizontal exit matrix, portrait games the vertical one
        if (this.exitShown) {
            this.backHorMatrix.showNextPage();
        } else {
            this.backVerMatrix.switchPage();
            this.showBackRecHint();
        }
        // The exposure is reported once per instance.
        if (!this.adMaskReportState) {
            GLLayout_Baase.reportExposurePidGid(this.context,"expo","300000007000000",null);
            this.adMaskReportState = true;
        }
    }

    /**
     * From the page's vibrate call; runs on the UI thread.
     */
    public void postUiState(int state) {
        runOnUiThread(() -> vibrate2(state));
    }

    /**
     * Sends the in log. The first visit stores the game's first-run time, and getFrid returning
     * -10 makes the intent's frid the stored one.
     */
    public void reportGameIn() {
        this.startTime = System.currentTimeMillis();
        JSONObject jSONObject = new JsonObjectLog(this);
        try {
            jSONObject.put("ev", "in");
            jSONObject.put("gid", String.valueOf(currentGame.getGameId()));
            long l = MyApplication.getGameFirstRunTime(currentGame.getGameId());
            if (l != 0L) {
                jSONObject.put("fl", GameUtils.formatDateTime(l));
            } else {
                long l2 = System.currentTimeMillis();
                MyApplication.setGameFirstRunTime(currentGame.getGameId(),l2);
                jSONObject.put("fl", GameUtils.formatDateTime(l2));
            }
            int n = MyApplication.getFrid(currentGame.getGameId());
            if (n != -10) {
                jSONObject.put("frid", String.valueOf(n));
            } else {
                MyApplication.setFrid(currentGame.getGameId(),this.frameId);
                jSONObject.put("frid", String.valueOf(this.frameId));
            }
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jSONObject);
    }

    /**
     * Sends the out log with dr, the whole seconds since startTime. The three ad reports also
     * reset startTime, so dr counts from the latest of onStart and those. Under one second nothing
     * is sent.
     */
    public void reportGameOut() {
        long l = (System.currentTimeMillis() - this.startTime) / 1000L;
        if (l <= 0L) {
            GameUtils.logWithClassTag(this,"logoutReport: gameOnlineTime<=0,return logoutGameReport!");
            return;
        }
        JSONObject jSONObject = new JsonObjectLog(this);
        try {
            jSONObject.put("ev", "out");
            jSONObject.put("gid", String.valueOf(currentGame.getGameId()));
            jSONObject.put("dr", l);
            jSONObject.put("fl", GameUtils.formatDateTime(MyApplication.getGameFirstRunTime(currentGame.getGameId())));
            jSONObject.put("frid", String.valueOf(MyApplication.getFrid(currentGame.getGameId())));
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jSONObject);
    }

    /**
     * The three ad logs differ only in ada: o on show, c on close, f on failure.
     */
    public void reportAdOpen() {
        this.startTime = System.currentTimeMillis();
        JSONObject jSONObject = new JsonObjectLog(this);
        try {
            jSONObject.put("ev", "ad");
            jSONObject.put("gid", String.valueOf(currentGame.getGameId()));
            jSONObject.put("adt", "v");
            jSONObject.put("ada", "o");
            jSONObject.put("adid", WebActivity.adPid);
            jSONObject.put("fl", GameUtils.formatDateTime(MyApplication.getGameFirstRunTime(currentGame.getGameId())));
            jSONObject.put("frid", String.valueOf(MyApplication.getFrid(currentGame.getGameId())));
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
            jSONObject.put("gid", String.valueOf(currentGame.getGameId()));
            jSONObject.put("adt", "v");
            jSONObject.put("ada", "c");
            jSONObject.put("adid", WebActivity.adPid);
            jSONObject.put("fl", GameUtils.formatDateTime(MyApplication.getGameFirstRunTime(currentGame.getGameId())));
            jSONObject.put("frid", String.valueOf(MyApplication.getFrid(currentGame.getGameId())));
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
            jSONObject.put("gid", String.valueOf(currentGame.getGameId()));
            jSONObject.put("adt", "v");
            jSONObject.put("ada", "f");
            jSONObject.put("adid", WebActivity.adPid);
            jSONObject.put("fl", GameUtils.formatDateTime(MyApplication.getGameFirstRunTime(currentGame.getGameId())));
            jSONObject.put("frid", String.valueOf(MyApplication.getFrid(currentGame.getGameId())));
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jSONObject);
    }

    /**
     * Runs on each game-timer tick. Once a preview has played over 5 s, every csv row whose
     * gamePkg and the key contain one another gets one more view, saved in MMKV under
     * key_videoPlayTimes. The start time is cleared, so one preview counts once.
     */
    public void checkGameVideoPlayTimes() {
        if (this.videoPlayStartTime != 0L && System.currentTimeMillis() - this.videoPlayStartTime > 5000L) {
            this.videoPlayStartTime = 0L;
            for (int i = 0; i < MainActivity.csvDataList.size(); ++i) {
                if (!MainActivity.csvDataList.get(i).gamePkg.contains(this.currentGamePkg) && !this.currentGamePkg.contains(MainActivity.csvDataList.get(i).gamePkg)) continue;
                MainActivity.csvDataList.get(i).videoPlayTimes++;
                MMKV.defaultMMKV().encode(this.currentGamePkg + "_videoPlayTimes", MainActivity.csvDataList.get(i).videoPlayTimes);
                GameUtils.logWithClassTag(this, "checkMoreGamePlayingVideo" + this.currentGamePkg + "videoPlayTimes:" + MainActivity.csvDataList.get(i).videoPlayTimes);
            }
        }
    }

    /**
     * Opens this app's system details page; showShortcutTip's positive button leads here.
     */
    public void toSetting(View view) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + this.getPackageName());
        intent.setData(uri);
        this.startActivity(intent);
    }

    public void favorite2(View view) {
    }

    /**
     * Opens the hot-recommend popup. Before the find plate arrives it only requests it, so the
     * popup is not shown on that press. Otherwise counting stops, the card is reset, and the popup
     * is filled and shown.
     */
    public void showHotRecommend() {
        if (this.videoListView == null) {
            this.loadFindPlates();
            return;
        }
        EventReporter.reportDayEvent(this,"dge_open_hot_recommend");
        adShowCount = 1;
        this.resetCardPositions();
        this.populateGameCards();
        this.adContainer.setVisibility(View.VISIBLE);
    }

    public void onGameStart() {
        // Shows the bonus-D tip; the game timer hides it a few seconds after lastTimeL.
        bannerImageF.setVisibility(View.VISIBLE);
    }

    public void onGameEnd() {
    }
    VideoPlayer adContainer1;
    GLLayout_RecMatrix_InScreen recMatrixLayout;

    // JavaScript bridge called by the web page
    class AdManagerJsBridge {

        /**
         * The page calls this bridge through window.admanager on a WebView thread, not the UI
         * thread, so UI work is posted to it.
         */
        @JavascriptInterface
        public void hello(String str) {
            System.out.println(str);
            System.out.println("JS调用了Android的hello方法ssdsd");
        }

        @JavascriptInterface
        public void insert_ad() {
            System.out.println("JS调用了Android的hello方法ssdsd");
        }

        @JavascriptInterface
        public void all_screen_ad() {
            System.out.println("JS调用了Android的hello方法ssdsd");
        }

        /**
         * reward_ad shows a full-screen video ad, and the page's qg.callJS() is run when it ends
         * or is skipped.
         */
        @JavascriptInterface
        public void reward_ad() {
            System.out.println("JS调用了Android的hello方法ssdsd");
            refreshAd();
        }

        @JavascriptInterface
        public void show_banner_ad() {
            System.out.println("JS调用了Android的hello方法ssdsd");
            showPendingView();
        }

        @JavascriptInterface
        public void show_Hide_Rec_Matrix(int recMatrixIndex, boolean isShowOrHide, int horizontal, int vertical) {
            System.out.println("JS调用了Android的shwoHideRecMatrix方法ssdsd, whichMatrix= " + recMatrixIndex + " showOrHide= "
                    + isShowOrHide + " x= " + horizontal + " y= " + vertical);
            runLayoutOnUi(recMatrixIndex, isShowOrHide, horizontal, vertical);

        }

        @JavascriptInterface
        public void hide_banner_ad() {
            System.out.println("JS调用了Android的hello方法ssdsd");
            hideContainerOnUi();
        }

        @JavascriptInterface
        public void has_bridge(int i) {
            Log.e("aaaccc", "" + i);
        }

        /**
         * 0 means the page left its game view and 1 that it entered it; other values are ignored.
         */
        @JavascriptInterface
        public void is_in_game_view(int i) {
            Log.e("is_in_game_view", "" + i);
            if (i == 0) {
                Message message = Message.obtain();
                message.what = msgGameViewOn;
                messageHandler.sendMessage(message);
            } else if (i == 1) {
                Message message = Message.obtain();
                message.what = msgGameViewOff;
                messageHandler.sendMessage(message);
            }

        }

        /**
         * Offers the more-games footer at most twice per day per plate, after enough play. The key
         * joins year, one-based month, day and plateIndex; counts 0 and 1 pass, and the count is
         * saved before the footer shows.
         */
        @JavascriptInterface
        public void show_result_ui(int i) {
            if (!SkinConfig.soundEnabled) return;
            if (!SkinConfig.vibrateEnabled) return;
            if (GameUtils.isHideInGameView()) return;
            Log.e("aaaccc", "" + i);
            GameUtils.logWithClassTag(this, "show_result_ui->playtotalgametime:" + scrollOffset);
            GameUtils.logWithClassTag(this, "show_result_ui->firstDayTime:" + firstDayTimeLimit);
            GameUtils.logWithClassTag(this, "show_result_ui->notFirstDayTime:" + notFirstDayTimeLimit);
            // Guide mode 1 compares against firstDayTimeLimit, and every other mode against
            // notFirstDayTimeLimit. Both checks are strict, so with the default 500 a scrollOffset of
            // exactly 500 does not trigger.
            if (guideMode == 1) {
                if (scrollOffset > firstDayTimeLimit) {
                    Calendar calendar = Calendar.getInstance();
                    String key = "" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DAY_OF_MONTH) + plateIndex;
                    int i2 = getFirstPlayInt(key, 0);
                    if (i2 < 2) {
                        //先保存 后执行
                        saveFirstPlayInt(key, i2 + 1);
                        startMoreGameAnim(1, 1);
                    }
                }
            } else {
                if (scrollOffset > notFirstDayTimeLimit) {
                    Calendar calendar = Calendar.getInstance();
                    String key = "" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DAY_OF_MONTH) + plateIndex;
                    int i2 = getFirstPlayInt(key, 0);
                    if (i2 < 2) {
                        //先保存 后执行
                        saveFirstPlayInt(key, i2 + 1);
                        startMoreGameAnim(1, 1);
                    }
                }
            }

        }

        @JavascriptInterface
        public void show_video_ui() {
            if (!SkinConfig.soundEnabled) return;
            if (!SkinConfig.debugEnabled) return;
            if (scrollOffset > designWidth) {
                // @JavascriptInterface methods run on a WebView background thread. The work is
                // handed to messageHandler after 100 ms rather than done here.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.what = msgRefresh;
                        messageHandler.sendMessage(message);

                    }
                }, 100);
            }
        }

        /**
         * Asks to reset the floating card once play time passes designWidth, without the
         * soundEnabled check of show_video_ui.
         */
        @JavascriptInterface
        public void hide_video_ui() {
            Log.e("aaaccc", "1");
            if (!SkinConfig.debugEnabled) return;
            if (scrollOffset > designWidth) {
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.what = msgHideVideo;
                        messageHandler.sendMessage(message);

                    }
                }, 100);
            }
        }

        /**
         * The type is taken modulo 3. 1 shows page 1 past leftPadding[1] while animPhase is 1, and
         * 2 shows page 2 past that threshold, so 4 acts as 1 and 5 as 2; other values do nothing.
         * The type is kept in displayState.
         */
        @JavascriptInterface
        public void show_main_ui(int i) {
            Log.e(logTag, "show_main_ui" + "->type:" + i);
            displayState = i;
            if (i % 3 == 1) {
                if (scrollOffset > leftPadding[1] && animPhase == 1) {
                    showParkUi(1);
                }
            } else if (i % 3 == 2) {
                if (scrollOffset > leftPadding[1]) {
                    showParkUi(2);
                }
            }
        }

        /**
         * Moves the drag thumb to x 3200 and, from page 2 on, hides the park image.
         */
        @JavascriptInterface
        public void hide_main_ui() {
            Log.e(logTag, "hide_main_ui");
            dragThumb.setX(3200.0F);
            if (animPhase > 1) {
                startParkAnim(0, 1);
            }
        }

        @JavascriptInterface
        public void hide_result_ui() {
            Log.e(logTag, "hide_result_ui");
            startMoreGameAnim(0, 1);
        }

        /**
         * Saves a snapshot of the page to the gallery, done on the UI thread.
         */
        @JavascriptInterface
        public void saveScreenToPhotosAlbum() {
            System.out.println("JS调用了Android的saveScreenToPhotosAlbum");
            takeSnapshotOnUiThread();
        }

        @JavascriptInterface
        public void showToast(String str) {
            System.out.println("JS调用了Android的showToast->" + str);
            Message message = Message.obtain();
            message.what = msgShowToast;
            message.obj = str;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void vibrate(int i) {
            System.out.println("JS调用了Android的vibrate");
            postUiState(i);
        }

        /**
         * Returns screen width and height in pixels to the page as JSON, synchronously.
         */
        @JavascriptInterface
        public String getSystemDeviceInfo() {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("screenWidth", getScreenWidth());
                jSONObject.put("screenHeight", getScreenHeight());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jSONObject.toString();
        }

        @JavascriptInterface
        public void dge(String str) {
            // This shares msgJsCall with ge. Here the string travels in message.obj, and ge sends
            // a Bundle with "key" and "value" instead, so the messageHandler must tell the two apart by
            // where the payload sits.
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = msgJsCall;
                    message.obj = str;
                    messageHandler.sendMessage(message);
                }
            }, 100);
        }

        @JavascriptInterface
        public void ge(String str, String str2) {
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = msgJsCall;
                    Bundle bundle = new Bundle();
                    bundle.putString("key", str);
                    bundle.putString("value", str2);
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                }
            }, 100);
        }

        /**
         * The page reports it finished loading; the resume work and the gls log follow.
         */
        @JavascriptInterface
        public void hideloading() {
            System.out.println("JS调用了Android的hideloading");
            onReturnFromGame();
        }
    }
    /**
     * Same values as MSG_ANIM_START, MSG_VIDEO_HIDE, MSG_TO_TOAST and MSG_UMENG_TO_JS.
     */
    int msgGameViewOn = 1714444;
    int msgHideVideo = 1716666;
    int msgShowToast = 1717777;
    int msgJsCall = 666;
    /**
     * Last type show_main_ui received.
     */
    int displayState;

    /**
     * Written by the back button of the in-web recent strip (GLLayout_SingleLine_In_Web).
     */
    public static int tabIndex = 0;

    // Shows the bonus-C tip; the game timer hides it a few seconds after lastTimeK.
    public void onAdEmpty() {
        bannerImageE.setVisibility(View.VISIBLE);
    }

    // Shows the csv display name of the previewed game under the popup video, as moregame_nextgaame does.
    public void setVideoGameName(String name) {
        for (int i = 0; i < MainActivity.csvDataList.size(); i++) {
            if (MainActivity.csvDataList.get(i).gameName.indexOf(name) >= 0 || name.indexOf(MainActivity.csvDataList.get(i).gameName) >= 0) {
                if (countdownText1 != null) {
                    countdownText1.setText(MainActivity.csvDataList.get(i).gameShowName);
                }
            }
        }
    }

    /**
     * The exit panel, the inverse of closeexitUI: the landscape matrix dialog, or the portrait one
     * with its red-dot hint on the "next page" button.
     */
    public void showExitRecommend() {
        if (exitShown) {
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            contentFrame.setVisibility(View.VISIBLE);
            showBackRecHint();
        }
    }

    // Puts the tutor hand back at its start before its animation begins.
    void prepareTutorHand() {
        View hand = findViewById(R.id.tutor_hand);
        hand.setTranslationY(0f);
        hand.setAlpha(1f);
    }

    // The tutor hand starts hidden; reloadVideoList shows it five seconds after the find list opens.
    void setupTutorial() {
        findViewById(R.id.tutor_hand).setVisibility(View.GONE);
    }

    // Blurs by shrinking the bitmap blurRadius times and scaling it back up with filtering.
    Bitmap blurBitmap(Bitmap bitmap) {
        // Example: a 200 × 150 icon with radius 8 shrinks to 25 × 19 (150 / 8 = 18.75 rounds to
        // 19) and is scaled back. Math.max keeps each side at least 1, so a 5 px side gives 1.
        int width = Math.max(1, Math.round(bitmap.getWidth() / blurRadius));
        int height = Math.max(1, Math.round(bitmap.getHeight() / blurRadius));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    // On-screen x of the floating video card: field 0 of the plate's videoConfig, a percentage of
    // the screen width, as setupVideoPlayer computes it.
    public void updateLayoutPositions() {
        // Example: field 0 of 70 on a 1080 px wide screen gives x 756.
        String[] fields = MainActivity.csvDataList.get(plateIndex - 1).videoConfig.split(";");
        scrollLowerLimit = getScreenWidth() * Integer.parseInt(fields[0]) / 100;
    }

    /**
     * Places the floating video card for a park display mode: in the game view (mode 3), or while
     * the page has not asked for the card, it stays off screen; otherwise it stands at its x.
     */
    public void videoZoomMotion(int mode) {
        if (mode == 3 || !adLoaded) {
            resetCardPositions();
        } else {
            resetLayoutPositions();
        }
    }

    /**
     * Loads, in this screen, the game that GameUtils.startGame has just picked
     * (GameUtils.currentGameId), looked up among the games the screen shows: the recent strip, the
     * find list and the more-games popup. The intent startGame sends then reaches onNewIntent with
     * the same game, which only refreshes the recent list, so one switch loads the game once.
     */
    public void reloadGame() {
        // Recent games are searched first, the last match winning. Failing that, the first shown
        // video with that game id supplies a Game built from it.
        int nextId = GameUtils.currentGameId;
        Game next = null;
        for (Game g : ((MyApplication) getApplicationContext()).getRecentPlayGames()) {
            if (g.getGame() != null && g.getGame().getId() == nextId) {
                next = g;
            }
        }
        List<PlateVideo.Video> shown = new ArrayList<>();
        if (plateVideo != null && plateVideo.getVideos() != null) {
            shown.addAll(plateVideo.getVideos());
        }
        if (videoList != null) {
            shown.addAll(videoList);
        }
        for (PlateVideo.Video video : shown) {
            if (next == null && video != null && video.getVideo() != null && video.getVideo().getGame() != null
                    && video.getVideo().getGame().getId() == nextId) {
                next = new Game();
                next.setGameId(video.getVideo().getGame().getId());
                next.setGame(video.getVideo().getGame());
            }
        }
        if (next == null) {
            GameUtils.logWithClassTag(this, "reloadGame: game " + nextId + " not shown here");
            return;
        }
        // For the same game nothing reloads; only the recent list is refreshed.
        if (next.getGameId() != currentGame.getGameId()) {
            switchGame(next);
        }
        ((MyApplication) getApplicationContext()).addRecentPlayGame(currentGame);
    }

    // Rebuilds the in-web recent strip, so the game just started shows first.
    public void refreshGameView() {
        if (videoListView != null) {
            videoListView.addSingleLineView();
        }
    }

    // The find list reports the first scroll of the user: the tutor hand is not needed any more.
    public void setUserScrolled(boolean scrolled) {
        if (scrolled) {
            setTutorHandShown();
            setTutorHandVisible(false);
        }
    }
}
