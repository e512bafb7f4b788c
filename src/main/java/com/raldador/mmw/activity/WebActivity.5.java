package com.raldador.mmw.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.c_2;
import com.bumptech.glide.i;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.raldador.mmw.MyApplication;
import com.raldador.mmw.R;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.JsonObjectLog;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.bean.PlateVideo;
import com.raldador.mmw.http.HttpMethods;
import com.raldador.mmw.progress.ProgressSubscriber;
import com.raldador.mmw.progress.ResultCallback;
import com.raldador.mmw.util.AppConfig;
import com.raldador.mmw.util.EventReporter;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.video.MyVideoController;
import com.raldador.mmw.view.GLLayout_RecMatrix_Back_Hor;
import com.raldador.mmw.view.GLLayout_RecMatrix_Back_Ver;
import com.raldador.mmw.view.GLLayout_RecMatrix_Banner;
import com.raldador.mmw.view.GLLayout_RecMatrix_Float;
import com.raldador.mmw.view.GLLayout_RecMatrix_InScreen;
import com.raldador.mmw.view.GLLayout_RecMatrix_Left;
import com.raldador.mmw.view.GLLayout_Vertical_VideoList;
import com.raldador.mmw.view.GLLayout_Vertical_VideoList_InWeb;
import com.raldador.mmw.view.ScrollTextView;
import com.raldador.mmw.widget.FrameLayoutTouchable;
import com.raldador.mmw.widget.MyAlertDialog;
import com.tencent.smtt.sdk.WebView;
import com.yc.video.c.a_2;
import com.yc.video.player.VideoPlayer;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends AppCompatActivity
{
    public static int scrollOffset;
    public static int guideMode;
    public static boolean fullScreenAdReady;
    public static TTNativeExpressAd nativeExpressAd;
    static Game currentGame;
    static ImageView bannerView;
    public static int[] groupOneIds = new int[]{1, 5, 6, 7, 8};
    public static int[] groupTwoIds = new int[]{3, 9, 10};
    public static int lastScrollOffset = 0;
    public static int currentPlateIndex = 1;
    public static String videoAdSlotId = "YOUR_AD_CODE_ID";
    ImageView headerImage;
    List<PlateVideo.Video> videoList;
    CardView adCard;
    int scrollLowerLimit;
    FrameLayoutTouchable layoutTouchable;
    RelativeLayout bannerLayout;
    GLLayout_Vertical_VideoList_InWeb videoListView;
    RelativeLayout loadingView;
    PlateVideo plateVideo;
    TextView titleView;
    List<PlateVideo.Video> findPlateVideos;
    ProgressBar adProgressBar;
    ImageView backImage;
    FrameLayout adContainer;
    ConstraintLayout footerPanel;
    ImageView adCardImage1;
    TextView adCardTitle1;
    TextView previewTitle;
    VideoPlayer previewVideoPlayer;
    CardView marqueeCard;
    GLLayout_RecMatrix_InScreen fullscreenRecListView;
    ImageView cardImage1;
    GLLayout_RecMatrix_Banner bottomRecListView;
    ImageView bannerIcon;
    GLLayout_RecMatrix_Float floatView;
    ImageView cardImage3;
    GLLayout_RecMatrix_Left leftRecListView;
    TextView moreGameText1;
    GLLayout_RecMatrix_Back_Hor cardBackHor;
    ImageView coverImageView;
    GLLayout_RecMatrix_Back_Ver cardBackVer;
    TextView previewText1;
    ImageView animImageView;
    ImageView cardImage2;
    ImageView cardImage4;
    ImageView cardImage5;
    TextView cardTitle2;
    float lastTimeG;
    float lastTimeH;
    float lastTimeI;
    float lastTimeJ;
    VideoPlayer mainVideoPlayer;
    float lastTimeK;
    public TTAdManager adManager;
    private ImageView bannerImage;
    float lastTimeL;
    public TTFullScreenVideoAd fullScreenAd;
    public ViewGroup adContainer2;
    long gameStartTime;
    private ImageView tutorHandView;
    ScrollTextView marqueeText;
    Context context;
    AnimatorSet animatorSet;
    WebView webView;
    private Bitmap cachedBitmap;
    ImageView backButton;
    boolean paused;
    String gameUrl;
    Bitmap blurBitmap;
    float cornerRadius = 8.0F;
    int animCounter = 0;
    int tipState = 0;
    String logTag = "WebActivity";
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean adLoaded = false;
    boolean adEnabled = false;
    boolean exitShown = false;
    boolean adExposureReported = false;
    int[] bannerPositions = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    int[] frameResIdsAlt = new int[]{0, 0};
    int bannerIndex = 0;
    int msgBannerShow = 168;
    int msgBannerHide = 169;
    int msgGameViewOff = 1715555;
    String currentGameKey = "";
    long startTime = 0L;
    int cardStyle = 0;
    public int[] leftPadding = new int[3];
    public int[] densitySize = new int[3];
    Handler uiHandler;
    int frameIndex;
    Runnable hideAdRunnable;
    Runnable shakeRunnable;
    int shakeCount;
    ObjectAnimator fadeAnimator;
    ObjectAnimator backwardAnimator;

    // 刷新当前位置前后两张卡片的封面与标题
    void refreshCards(int currentIndex)
    {
        // Updates the cards on either side of currentIndex, wrapping at both ends. With 5 videos,
        // index 0 gives neighbours 4 and 1, and index 4 gives 3 and 0. An empty videoList throws
        // here.
        int nextIndex;
        int nextNextIndex = currentIndex + 1;
        // Stepping past the last element wraps to 0.
        if (videoList.size() == nextNextIndex)
        {
            nextNextIndex = 0;
        }
        // Despite its name, nextIndex is the previous element, wrapping from 0 to size - 1.
        if (currentIndex == 0)
        {
            nextIndex = videoList.size() - 1;
        } else
        {
            nextIndex = currentIndex - 1;
        }
        Game.GameDTO game = videoList.get(nextIndex).getVideo().game;
        game.getVideoImg();
        i requestBuilder = c_2.u(this).j();
        requestBuilder.o("http://cdn.example/" + game.getRoundIcon());
        requestBuilder.l(cardImage4);

        // Styles above 8 take the cover from videoPaths, reading the odd slot (matchIndex * 2 + 1)
        // of the pair that belongs to the matched name.
        if (cardStyle > 8)
        {
            int matchIndex = indexOfMatch(videoList.get(nextIndex).getVideo().name);
            i requestBuilder2 = c_2.u(this).j();
            requestBuilder2.o("http://cdn.example/" + videoPaths[matchIndex * 2 + 1]);
            requestBuilder2.l(cardImage2);
        } else
        {
            i requestBuilder3 = c_2.u(this).j();
            requestBuilder3.o("http://cdn.example/" + videoList.get(nextIndex).getVideo().getImagePath());
            requestBuilder3.l(cardImage2);
        }

        Game.GameDTO game5 = videoList.get(nextNextIndex).getVideo().game;
        if (cardStyle > 8)
        {
            int i5 = indexOfMatch(videoList.get(nextNextIndex).getVideo().name);
            i requestBuilder5 = c_2.u(this).j();
            requestBuilder5.o("http://cdn.example/" + videoPaths[i5 * 2 + 1]);
            requestBuilder5.l(cardImage5);
        } else
        {
            i requestBuilder6 = c_2.u(this).j();
            requestBuilder6.o("http://cdn.example/" + videoList.get(nextNextIndex).getVideo().getImagePath());
            requestBuilder6.l(cardImage5);
        }


        // The title comes from the following card's game. The loop has no break, so when several
        // rows match, the last one wins.
        String s = game5.getName();
        for (int i2 = 0; i2 < MainActivity.csvDataList.size(); i2++)
        {
            // Matches by substring in either direction, so a short name like "Run" also matches
            // any longer row name that contains it.
            if (MainActivity.csvDataList.get(i2).gameName.contains(s) || s.contains(MainActivity.csvDataList.get(i2).gameName))
            {
                cardTitle2.setText(MainActivity.csvDataList.get(i2).title);
            }
        }


    }

    /**
     * On the first call, before the video list view exists, this only starts loading the plates.
     * Card reset and the list reload happen on later calls.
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

    public void loadFindPlates()
    {
        HttpMethods.getInstance(1).getDiscoverList(AppConfig.lastSkinValue,
                0, GLLayout_Vertical_VideoList.pageSize, ((MyApplication) getApplicationContext()).getRandomId(),
                new ProgressSubscriber<List<PlateVideo>>(this, new ResultCallback<List<PlateVideo>>()
                {
                    @Override
                    public void onNext(List<PlateVideo> plate)
                    {
                        // An empty response is logged and ignored. Only the first plate is ever
                        // shown.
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

    public void setTutorHandShown()
    {
        saveFirstPlayInt("tutorhand", 1);
    }


    public void loadLeftMatrixData()
    {
        // Requests page 0 of the matched plates for the current game's id and sub-category. The
        // list is copied before the size check, so addPlateViews gets the copy.
        HttpMethods.getInstance(1).getGameMatch(currentGame.getGameId(),
                currentGame.getGame().getSubCategoryId(), AppConfig.lastSkinValue, new ProgressSubscriber<>(context,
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
     * Maps an id to a group: 1 if it is in groupOneIds, 2 if it is in groupTwoIds, 3 otherwise.
     * Group one is checked first, so an id listed in both counts as 1.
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

    public void resetAnimState()
    {
        bannerImage.setVisibility(View.GONE);
        scrollOffset = 0;
        // The park UI only comes back if the last scroll went past the middle padding value from
        // the plate config.
        if (lastScrollOffset > leftPadding[1])
        {
            showParkUi(2);
        }
        startMoreGameAnim(0, 1.0F);
        // Moves the banner to x = 3200 as well as hiding it, so a later show starts from that
        // position.
        bannerView.setX(3200.0F);
        bannerView.setVisibility(View.GONE);
        adLoaded = false;
    }


    public void reportGameStart()
    {
        // The start time is taken before the log is built, so a slow JSON step doesn't shift it.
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

    public void checkStoragePermission()
    {
        // Saves only when the permission is already granted. Otherwise it asks with request code 1
        // and returns without saving.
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
     * The four first-play helpers share the "firstplay" preferences file. commit() writes
     * synchronously on the calling thread, and its result is ignored.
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

    public void recordGameKey(String s)
    {
        // Drops the last three characters, so "level01abc" becomes "level01". A key shorter than
        // three characters throws StringIndexOutOfBoundsException.
        currentGameKey = s.substring(0, s.length() - 3);
        startTime = System.currentTimeMillis();
    }

    public String getFirstPlayString(String key, String defaultValue)
    {
        SharedPreferences settings = this.getSharedPreferences(
                "firstplay", Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    /**
     * Builds the muted looping preview from the current plate's config row. Any exception is
     * logged and swallowed, which can leave the card partly set up.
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
            // Removes the first video from the plate's own list. Each call removes one more entry.
            videoWrappers.remove(0);
            List<PlateVideo.Video> playList = new LinkedList<>();
            // currentPlateIndex is 1-based into csvDataList.
            String skinValue = MainActivity.csvDataList.get(currentPlateIndex - 1).paddingConfig;
            String densityValue = MainActivity.csvDataList.get(currentPlateIndex - 1).densityConfig;

            // Padding and density configs are "a;b;c" strings. A missing part or a non-number
            // throws and ends the whole setup.
            String[] spl = skinValue.split(";");
            leftPadding[0] = Integer.parseInt(spl[0]);
            leftPadding[1] = Integer.parseInt(spl[1]);
            leftPadding[2] = Integer.parseInt(spl[2]);
            String[] spl2 = densityValue.split(";");
            densitySize[0] = Integer.parseInt(spl2[0]);
            densitySize[1] = Integer.parseInt(spl2[1]);
            densitySize[2] = Integer.parseInt(spl2[2]);
            String videoCfg = MainActivity.csvDataList.get(currentPlateIndex - 1).videoConfig;
            String record = MainActivity.csvDataList.get(currentPlateIndex - 1).videoOrder;
            String shuffleRand = MainActivity.csvDataList.get(currentPlateIndex - 1).shuffleRange;
            String[] records = record.split(";");
            for (int i = 0; i < records.length; i++)
            {
                // Each order entry is a 1-based row in csvDataList. A name with no matching video
                // adds null to the play list.
                int j = Integer.parseInt(records[i]);
                PlateVideo.Video videoWrapper = null;
                videoWrapper = findVideoByName(MainActivity.csvDataList.get(j - 1).gameName);
                playList.add(videoWrapper);
            }
            // shuffleRange is "start;count". For example, "2;3" shuffles playList positions 2, 3
            // and 4, and leaves the rest in order.
            if (shuffleRand.length() > 0)
            {
                String[] shuffles = shuffleRand.split(";");
                int start = Integer.parseInt(shuffles[0]);
                int end = Integer.parseInt(shuffles[1]);
                Collections.shuffle(playList.subList(start, start + end));
            }
            String[] fields = videoCfg.split(";");
            mainVideoPlayer = new VideoPlayer<>(this);
            MyVideoController controller = new MyVideoController(this);
            controller.setThumb(cardImage1);
            controller.setOnSingleTapListener(() -> playFirstVideo(playList));
            mainVideoPlayer.setController(controller);
            String proxyUrl = b.d.a.s.a_2.a(this).j("http://cdn.example/" + playList.get(0).getVideo().getVideoPath());
            WindowManager wm = (WindowManager) WebActivity.this.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            // Field 4 is the rotation in degrees. The border icon below is given the same value so
            // the two stay aligned.
            adCard.setRotation(Integer.parseInt(fields[4]));
            // Fields 0 and 1 are percentages of the screen size, truncated by integer division.
            // For example, a 1080 px width with 30 gives 324.
            scrollLowerLimit = width * Integer.parseInt(fields[0]) / 100;
            int newHeight = height * Integer.parseInt(fields[1]) / 100;
            adCard.setX(a_2.f(this, 1020.0F));
            adCard.setY(newHeight);
            adCard.addView(mainVideoPlayer, -1);
            ImageView adImage = adCard.findViewById(R.id.card_image);
            adImage.bringToFront();
            TextView adTitle = adCard.findViewById(R.id.card_title);
            adTitle.setText(playList.get(0).getVideo().getGame().getName());
            adTitle.bringToFront();
            // The player is paused and cleared before the new URL is set, then started looping. It
            // is muted after start().
            mainVideoPlayer.pause();
            mainVideoPlayer.clearAnimation();
            mainVideoPlayer.setUrl(proxyUrl);
            mainVideoPlayer.setScreenScaleType(5);
            mainVideoPlayer.setLooping(true);
            mainVideoPlayer.start();
            mainVideoPlayer.setMute(true);
            ViewGroup.LayoutParams ll = adCard.getLayoutParams();
            // Fields 2 and 3 set the card's width and height, each passed through a_2.f.
            ll.width = a_2.f(this, Integer.parseInt(fields[2]));
            ll.height = a_2.f(this, Integer.parseInt(fields[3]));
            adCard.setLayoutParams(ll);
            /*与封面同位drawable只露出border*/
            bannerIcon.setX(a_2.f(this, 1020.0F) - a_2.f(this, 0.0F));
            bannerIcon.setY(newHeight - a_2.f(this, 0.0F));
            new FrameLayout.LayoutParams(a_2.f(this, Integer.parseInt(fields[2]) + 8), a_2.f(this, Integer.parseInt(fields[3]) + 8));
            bannerIcon.setRotation(Integer.parseInt(fields[4]));
            // The icon gets the same LayoutParams object as the card, so both have the same size.
            bannerIcon.setLayoutParams(ll);
            // Scaling the icon 5% wider and 7% taller lets it show around the cover.
            bannerIcon.setScaleX(1.05f);
            bannerIcon.setScaleY(1.07f);
        } catch (Exception e)
        {
            Log.e("EXCEPTION", "1111");
        }
    }

    /**
     * Returns the first video whose name contains the given name or is contained in it. Returns
     * null when nothing matches.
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

    public void showFullScreenAd(Activity activity, TTAdNative adNativeLoader)
    {
        String codeId = AppConfig.getAdSlotId(GameUtils.currentGameId);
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
                GameUtils.showLongToast(activity, "暂时没视频了，请稍后再试");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad)
            {
                // 视频资源加载成功
                fullScreenAdReady = false;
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
                    }

                    @Override
                    public void onVideoComplete()
                    {
                        // Both finishing and skipping the video call qg.callJS() on the page, so
                        // the game continues either way.
                        webView.loadUrl("javascript:qg.callJS()");
                        reportAdFail();
                    }

                    @Override
                    public void onSkippedVideo()
                    {
                        webView.loadUrl("javascript:qg.callJS()");
                        reportAdClose();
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
                // On a load error the banner container is emptied, so no stale ad stays on screen.
                adContainer2.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads)
            {
                // A null or empty result keeps any banner already bound. Only the first ad of the
                // batch is used.
                if (ads == null || ads.size() == 0)
                {
                    return;
                }
                nativeExpressAd = ads.get(0);
                // The carousel interval is in milliseconds: 30 000 means 30 s.
                nativeExpressAd.setSlideIntervalTime(30 * 1000);
                bindExpressAd(nativeExpressAd, activity);
                nativeExpressAd.render();
            }
        });

    }


    public void onGameResumed()
    {
        loadingView.setVisibility(View.GONE);
        // Takes a baseline of the current scroll offset. The slide hint compares later offsets
        // against lastTimeG to tell whether the user has scrolled.
        lastTimeG = scrollOffset;
        lastTimeH = scrollOffset;
        lastTimeI = scrollOffset;
        lastTimeK = scrollOffset;

        // frameIndex makes the guide, or the empty-ad path, run only once per activity. After the
        // first resume it stays at 1.
        if (guideMode == 1 && frameIndex == 0)
        {
            frameIndex = 1;
            startSlideAnim();
        } else if (guideMode == 0 && frameIndex == 0)
        {
            frameIndex = 1;
            lastTimeK = scrollOffset;
            onAdEmpty();
        }
        if (currentGame.getGame().getLandScape() == 0)
        {
            //只有竖屏有左矩阵
            if (leftRecListView != null && leftRecListView.getDataSize() > 0)
            {
                layoutTouchable.setVisibility(View.GONE);
                startShakeRedDot(1);
            }
        }
        if (exitShown)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // hideAdRunnable runs 8000 ms (8 s) after every resume.
        delayHandler.postDelayed(hideAdRunnable, 8000);
    }

    public void startSlideAnim()
    {
        // The hint is skipped when vibration is disabled in AppConfig, and also while one is
        // already running (tipState 1). That keeps a second resume from starting a parallel loop.
        if (!AppConfig.vibrateEnabled)
        {
            return;
        }
        if (tipState == 1) return;
        tipState = 1;
        //滑动的距离
        float moveD = getResources().getDimension(R.dimen.ad_slide_text);
        bannerImage.setVisibility(View.VISIBLE);
        // The two animators ping-pong, each starting the other when it ends. Both are created
        // before the first start so that each listener finds its partner.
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
                // Stops once the offset has moved more than 2 past the baseline. For example, a
                // baseline of 100 and an offset of 103 hides the hint and clears tipState, so a
                // later call can start it again.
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

    public void resetCardPositions()
    {
        // Uses the same x as setupVideoPlayer, so the card and its border icon go back to their
        // starting spot together.
        adCard.setX(a_2.f(this, 1020.0F));
        bannerIcon.setX(a_2.f(this, 1020.0F));
    }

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

    public void onReturnFromGame()
    {
        // onGameResumed is queued to the UI thread, while reportGameStart runs at once on the
        // caller's thread. The start log is therefore usually sent before the UI update runs.
        runOnUiThread(this::onGameResumed);
        reportGameStart();
    }

}
