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

public class WebActivity extends AppCompatActivity {
    public static int bannerIntervalSeconds = 300;
    public static int firstRoundSeconds = 1800;
    public static int oneDaySeconds = 86400;
    public static int firstPlayDuration = 1800;
    public static int oneMinuteSeconds = 60;
    public static int firstDayTimeLimit = 500;
    public static int fadeDelayMillis = 500;
    public static int cardWidthDp = 240;
    public static int cardDurationSeconds = 300;
    public static int cardHeightDp = 550;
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
    public static int scrollOffset;
    public static int displayThreshold;
    public static int firstDayFlag;
    public static int displayMode = 1;
    public static int maxRetryCount;
    public static int countdownSeconds;
    public static int designWidth = 600;
    public static List<Game> moreGameList;
    public static int lastScrollOffset;
    public static boolean moreGameVideoLoaded;
    public static TTNativeExpressAd expressAd;
    static Game game;
    static ImageView desktopImage;
    public static int[] videoImageIds = {1, 5, 6, 7, 8};
    public static int[] groupIds = {3, 9, 10};
    public static String[] videoUrls = {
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
    public static int inScreenCount = 0;
    public static int bannerCount = 0;
    public static int maxFrames = 10;
    public static int maxRetries = 10;
    public static int canGetSkin = 0;
    public static boolean isPlayingAd = false;
    public static int scrollBannerSpeed = 1;
    public static String primaryAdCodeId = "YOUR_AD_CODE_ID_1";
    public static String secondaryAdCodeId = "YOUR_AD_CODE_ID_2";
    public static String[] tipTexts = {
            "美丽小仙女", "美食大作战", "仙女贴贴乐", "彩笔快来画", "时尚装扮", "经典女神", "美妆达人", "萌装少女", "修复图画", "最强涂色"
    };
    /**
     * Static, so a lock set by one instance is seen by all of them until clickUnlockHandler clears
     * it.
     */
    private static boolean clickLocked = false;
    public static int animationRepeatLimit = 5;
    public static int animationRepeatCount = 0;
    private static Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    static float redDotInitX = 0.0f;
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
    RelativeLayout returnGameLayout;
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
    public ViewGroup adContainer;
    private ImageView iconImage3;
    private ImageView iconImage4;
    long startTime;
    private ImageView iconImage5;
    private ImageView iconImage6;
    Timer refreshTimer;
    ScrollTextView tipView;
    Context context;
    RelativeLayout loadingRelativeLayout;
    AnimatorSet animatorSet;
    WebView webView;
    TextView tipText;
    private Bitmap cachedBitmap;
    ImageView coverImage;
    ImageView tipIcon;
    boolean isVideoReady;
    TextView titleText;
    String gameUrl;
    String gameTitle;
    Bitmap blurMap;
    RelativeLayout webContainer;
    ImageView dragThumb;
    float blurRadius = 8.0f;
    int clickTimes = 0;
    int adErrorCount = 0;
    int netErrorCount = 0;
    String tag = "WebActivity";
    String[] tips = {"    森女、英伦，到底该怎么穿啊，快来《<font color=\"#f8432b\">时尚装扮</font>》装扮属于你的风格吧！",
            "    游戏里衣服最多的人竟然是他！快来《<font color=\"#f8432b\">美妆达人</font>》试试你能搭配几套吧。",
            "    参加前男友婚礼？？？快来《<font color=\"#f8432b\">经典女神</font>》帮我装扮优雅亮相，秒杀全场。",
            "    超百套精美图片，训练你的眼力和脑力，《<font color=\"#f8432b\">仙女帖帖乐</font>》贴贴更快乐！！",
            "    5分钟搞定穿什么，连衣裙、A字裙，这款《<font color=\"#f8432b\">萌装少女</font>》各类服装应有尽有！",
            "    五彩的蓬蓬裙、典雅的礼服、热辣的套装，《<font color=\"#f8432b\">美丽小仙女</font>》带你引领时尚！"
    };
    /**
     * Bound explicitly to the main looper, unlike the handlers created with no looper argument,
     * which bind to the thread that constructs this activity.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean adLoaded = false;
    boolean isDestroyed = false;
    boolean isClicking = false;
    boolean isAdPlaying = false;
    int loadingProgress = 0;
    int selectedIndex = -1;
    /**
     * Must hold 12 resource ids, one for each value of currentFrameIndex from 0 to 11.
     */
    int[] fadeBannerImageIds = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Two frames, picked alternately by currentFrameIndex % 2.
     */
    int[] backVerFrameIds = {0, 0};
    int currentFrameIndex = 0;
    /**
     * Carries unzip progress in arg1. MSG_BANNER_HIDE below carries the final page URL in obj once
     * unzipping is done. All these codes must stay distinct because one handler dispatches on
     * them.
     */
    int MSG_BANNER_SHOW = 168;
    int MSG_BANNER_HIDE = 169;
    /**
     * Despite its name, this code is sent when a download fails, and msg.obj carries the error
     * info.
     */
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

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_BANNER_SHOW) {
                // Maps unzip progress in arg1 (0 to 100) onto the 80 to 100 band, so the bar
                // carries on from where slowProgressRunnable stops. For example, arg1 = 50 gives
                // 50 * 20 / 100 + 80 = 90.
                int p = msg.arg1 * 20 / 100 + 80;
                progressBar.setProgress(p);
                closeText.setText(getString(2131558531) + "（" + p + "%）");
            } else if (msg.what == MSG_BANNER_HIDE) {
                String unzipSuccess = game.getGameId() + "_v" + game.getGame().getGameVersionId();
                // The key is gameId + "_v" + versionId + "_unzipSuccess". It is written before the
                // isFinishing check, so a finished unzip is recorded even when the page is not
                // loaded.
                MMKV.defaultMMKV().encode(unzipSuccess + "_unzipSuccess", true);
                if (isFinishing()) {
                    GameUtils.logWithClassTag(this, "handleMessage: 下载并解压完成 --> WebActivity.isFinishing()，return!");
                    return;
                }
                String url = (String) (msg.obj);
                // The WebView is created lazily here, so either the success or the failure path
                // can be the first to need it.
                if (webView == null) {
                    initWebView();
                }
                webView.loadUrl(url);
            } else if (msg.what == MSG_DRAG_START) {
                GameUtils.logWithClassTag(this, "handleMessage:download fail errorInfo: " + msg.obj);

                GameUtils.showLongToast(WebActivity.this, "网络异常，请检查网络");
                if (isFinishing()) {
                    GameUtils.logWithClassTag(this, "handleMessage: 下载失败 --> WebActivity.isFinishing()，return!");
                    return;
                }
                if (webView == null) {
                    initWebView();
                }
                // On download failure the page falls back to gameUrl. When gameUrl is null nothing
                // is loaded, though the toast has already been shown.
                if (gameUrl != null)
                    webView.loadUrl(gameUrl);
            } else if (msg.what == MSG_DRAG_END) {
                // The repeat counter is reset before each restart, so every message begins a fresh
                // cycle of the animation.
                animationRepeatCount = 0;
                startBounceAnimation();
            } else if (msg.what == MSG_FULLSCREEN_HIDE) {
                animationRepeatCount = 0;
                startSwayAnimation();
            } else if (msg.what == MSG_REFRESH) {
                adLoaded = true;
                resetLayoutPositions();
            } else if (msg.what == MSG_VIDEO_HIDE) {
                adLoaded = false;
                restoreLayout();
            } else if (msg.what == MSG_ANIM_START) {
                isInGame = false;
                refreshRedirectUnit(!GameUtils.isHideInGameView(), !GameUtils.isHideCloseButton());
                // The drag thumb is shown only when neither it nor animImage1 is already visible,
                // so the two never appear at the same time from this path.
                if (dragThumb.getVisibility() != View.VISIBLE && animImage1.getVisibility() != View.VISIBLE) {
                    dragThumb.setVisibility(View.VISIBLE);
                }
                // Picks mode 2 once the scroll offset passes leftPadding[1], and mode 1 otherwise.
                // Mode 3 is set only on MSG_ANIM_END, when isInGame becomes true.
                if (scrollOffset > leftPadding[1]) {
                    displayMode = 2;
                    videoZoomMotion(2);
                } else {
                    displayMode = 1;
                    videoZoomMotion(1);
                }
            } else if (msg.what == MSG_ANIM_END) {
                isInGame = true;
                refreshRedirectUnit(!GameUtils.isHideInGameView(), !GameUtils.isHideCloseButton());
                displayMode = 3;
                videoZoomMotion(3);
            } else if (msg.what == MSG_UMENG_TO_JS) {
                // msg.obj must be non-null here, because toString is called on it. The same holds
                // for MSG_TO_TOAST.
                EventReporter.reportDayEvent(WebActivity.this, msg.obj.toString());
            } else if (msg.what == MSG_JS_ANIM) {
                setTutorHandVisible(true);
            } else if (msg.what == MSG_JS_ANIM_NOT_END) {
                // Shows the slow-network notice only while the return-to-game layout is on screen.
                if (returnGameLayout.getVisibility() == View.VISIBLE) {
                    a_2.j("当前网络不通畅，请耐心等待");
                }
            } else if (msg.what == MSG_TO_TOAST) {
                GameUtils.showShortToast(WebActivity.this, msg.obj.toString());
            }
        }
    };
    private boolean isInGame = false;
    String curTitle = "";
    long lastClickTime = 0L;
    int fadeInRightCounter = 0;
    /**
     * Index 1 is the scroll threshold that separates display mode 1 from mode 2.
     */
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

    public WebActivity() {
        // Frame-animation handler; the instance is not kept.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Wraps after 11 to stay within the 12 entries of fadeBannerImageIds. The % 2
                // below keeps backVerFrameIds, which has two entries, in range too.
                if (++currentFrameIndex > 11) {
                    currentFrameIndex = 0;
                }
                // The banner frame is swapped only while cardAnimPhase is 3. The back frame is
                // swapped on every message.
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
        // Clears the static clickLocked flag. Since the flag is static, the unlock applies to
        // every instance of this activity.
        clickUnlockHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                clickLocked = false;
            }
        };
        bitmapTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // The blurred copy replaces the cover image. videoCoverImage is checked for null
                // and coverImage is not, so coverImage must already exist when Glide delivers.
                blurMap = blurBitmap(bitmap);
                coverImage.setImageBitmap(blurMap);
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
        fastProgressRunnable = new Runnable() {
            @Override
            public void run() {
                int progress = loadingProgress;
                if (progress < 100) {
                    // Adds 2 every 30 ms. Starting from 80, it reaches 100 after 10 steps, about
                    // 300 ms.
                    progress += 2;
                    loadingProgress = progress;
                    progressBar.setProgress(progress);
                    closeText.setText(getString(2131558531) + "（" + loadingProgress + "%）");
                    messageHandler.postDelayed(this, 30L);
                } else {
                    // Runs once the bar reaches 100. The Timer fires on a background thread after
                    // 2000 ms, so it hands MSG_JS_ANIM_NOT_END to messageHandler and the view work
                    // stays on that handler's thread.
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
        slowProgressRunnable = new Runnable() {
            @Override
            public void run() {
                int progress = loadingProgress;
                // Adds 1 every 150 ms and stops re-posting at 80, so going from 0 to 80 takes
                // about 12 s. Anything past 80 comes only from MSG_BANNER_SHOW or
                // fastProgressRunnable.
                if (progress < 80) {
                    progress++;
                    loadingProgress = progress;
                    progressBar.setProgress(progress);
                    closeText.setText(getString(2131558531) + "（" + loadingProgress + "%）");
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
        int size = list.size();
        String[] items = new String[size];
        String moved = list.get(index);
        int position = index;
        int last;
        while (true) {
            last = size - 1;
            // Shifts each element after index one slot forward into the buffer. When index is
            // already the last slot, nothing is shifted and the list is unchanged.
            if (position >= last) {
                break;
            }
            int next = position + 1;
            items[position] = list.get(next);
            position = next;
        }
        items[last] = moved;
        // Only slots from index onward are written back. Earlier buffer slots stay null and are
        // never copied.
        for (; index < size; index++) {
            list.set(index, items[index]);
        }
    }
}
