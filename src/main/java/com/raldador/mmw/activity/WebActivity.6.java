package com.raldador.mmw.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.c_2;
import com.bumptech.glide.i;
import com.bumptech.glide.q.i.f_2;
import com.raldador.mmw.MyApplication;
import com.raldador.mmw.R;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.PlateVideo;
import com.raldador.mmw.util.EventReporter;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.SkinConfig;
import com.raldador.mmw.video.MyVideoController;
import com.raldador.mmw.view.GLLayout_Baase;
import com.raldador.mmw.view.GLLayout_RecMatrix_Banner;
import com.raldador.mmw.view.GLLayout_RecMatrix_Float;
import com.raldador.mmw.view.GLLayout_RecMatrix_InScreen;
import com.raldador.mmw.view.GLLayout_Vertical_VideoList_InWeb;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.yc.video.c.a_2;
import com.yc.video.player.VideoPlayer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class WebActivity extends AppCompatActivity {

    public static int firstRoundSeconds = 1800;
    public static int oneDaySeconds = 86400;
    public static int checkTimeC = 600;
    public static int bonusCountC;
    public static int checkTimeD = 600;
    public static int bonusFlagD;
    public static int elapsedSeconds;
    public static int adShowCount;
    public static int errorCount;
    public static int skinIndex;
    static Game currentGame;
    static ImageView bannerView;
    public static int countdownSeconds = 0;
    public static int canGetSkin = 0;
    public static int currentPlateIndex = 1;
    static float redDotInitX = 0.0F;
    ImageView desktopTip;
    List<PlateVideo.Video> videoList;
    ImageView backRecHint;
    CardView adCard;
    int v_currentPageIndex;
    ImageView backImage;
    RelativeLayout bannerLayout;
    FrameLayout contentFrame;
    ConstraintLayout rootLayout;
    GLLayout_Vertical_VideoList_InWeb videoListView;
    PlateVideo plateVideo;
    TextView loadingText;
    ProgressBar loadingProgress;
    ImageView animImage1;
    TextView countdownText1;
    TextView countdownText;
    VideoPlayer videoPlayer;
    CardView videoCard;
    GLLayout_RecMatrix_InScreen inScreenMatrix;
    ImageView cardImage1;
    GLLayout_RecMatrix_Banner bannerMatrix;
    ImageView bannerIcon;
    GLLayout_RecMatrix_Float floatMatrix;
    ImageView gameIconImage;
    TextView gameNameText;
    ImageView ratingImage;
    TextView ratingText;
    ImageView closeImage;
    ImageView menuImage;
    ImageView skinImage;
    TextView skinText;
    float lastTimeG;
    float lastTimeH;
    float lastTimeI;
    float lastTimeK;
    float lastTimeL;
    private ImageView badgeImage;
    private ImageView bannerImageD;
    Context context;
    AnimatorSet animatorSet;
    WebView webView;
    TextView countdownText2;
    ImageView bannerImage2;
    String gameUrl;
    String gameZipUrl;
    RelativeLayout webContainer;
    ImageView dragThumb;
    float cornerRadius = 8.0F;
    int closeCount = 0;
    int viewState = 0;
    int tipState = 0;
    String logTAG = "WebActivity";
    boolean adLoaded = false;
    boolean isGameStart = false;
    boolean exitShown = false;
    int frameId = -1;
    int[] location = {0, 0};
    int msgBase = 171;
    int msgCode2 = 1712222;
    int msgCode3 = 1713333;
    int msgCode4 = 1714444;
    int msgCode7 = 1717777;
    private boolean isInGame = false;
    int currentIndex = 0;
    f_2 iconTarget;
    Runnable delayRunnable;
    Runnable timerRunnable;
    ObjectAnimator fadeAnimator;
    ObjectAnimator backwardAnimator;
    int animPhase;

    public void runLayoutOnUi(int i, boolean b, int x, int y) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatchAction(i, b, x, y);
            }
        });
    }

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
                m_.invoke(webView.getSettings(), new Object[]{true});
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
            } else {
                currentGame = new Gson().fromJson(gameJson, Game.class);
                ((MyApplication) getApplicationContext()).addRecentPlayGame(currentGame);
            }

            gameUrl = "http://cdn.raldador.cn/games/" + currentGame.getGameId() % 100 + "/" + currentGame.getGameId() + "/" + currentGame.getGame().getGameVersionId() + "/index.html";
            gameZipUrl = gameUrl.replace("index.html", currentGame.getGame().getPkg() + ".zip");

            webView.clearFormData();
            webView.clearCache(true);

        }
    }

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

    public void addDesktop(View view) {
        createShortcut();
        MMKV.j().o("tip_add_desktop_done", true);
        desktopTip.setVisibility(View.GONE);
    }

    public void playPlates(String[] list) {
        try {
            videoList = new LinkedList<>();
            String platename = MainActivity.csvDataList.get(WebActivity.currentPlateIndex - 1).m;
            String videoname = MainActivity.csvDataList.get(WebActivity.currentPlateIndex - 1).n;
            for (int i = 0; i < list.length; i++) {
                int k = Integer.parseInt(list[i]);
                String gamename = MainActivity.csvDataList.get(k - 1).d;
                PlateVideo.Video video = findVideoByGameName(gamename);
                videoList.add(video);
            }
            for (int i = 0; i < list.length; i++) {
                int k = Integer.parseInt(list[i]);
                String gamename = MainActivity.csvDataList.get(k - 1).d;
                PlateVideo.Video video = findVideoByGameName(gamename);
                videoList.add(video);
            }
            // throws (and skips the rest) when the plate has no video column
            videoname.length();

            MyVideoController controller = new MyVideoController(this);
            controller.setThumb(cardImage1);

            GameUtils.loadImage(context, ((PlateVideo.Video) plateVideo.getVideos().get(0)).getVideo().getImagePath(), cardImage1);
            controller.setOnSingleTapListener(() -> playFirstVideo());
            videoPlayer.setController(controller);
            String proxyUrl = b.d.a.s.a_2.a(this).j("http://cdn.raldador.cn/" + videoList.get(0).getVideo().getVideoPath());

            Game.GameDTO item = videoList.get(0).getVideo().game;
            String gameName1 = item.getName();

            float rating_ = (float) 9.9;
            for (int i = 0; i < MainActivity.csvDataList.size(); i++) {

                if (MainActivity.csvDataList.get(i).d.contains(gameName1) || gameName1.contains(MainActivity.csvDataList.get(i).d)) {
                    rating_ = MainActivity.csvDataList.get(i).e;
                }
            }
            countdownText.setText("" + rating_);
            if (countdownText1 != null) {
                countdownText1.setText(gameName1);
            }
            item.getRoundIcon();
            i request = c_2.u(this).j();
            request.o("http://cdn.raldador.cn/" + item.getRoundIcon());
            request.i(iconTarget);
            videoPlayer.pause();
            videoPlayer.clearAnimation();

            videoPlayer.setUrl(proxyUrl);
            setVideoGameName(gameName1);
            videoPlayer.setScreenScaleType(5);
            videoPlayer.setLooping(true);
            videoPlayer.start();
            videoPlayer.setMute(true);
            currentIndex = -1;
            moregame_nextgaame(null);
        } catch (Exception e) {
        }
    }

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

    ArrayList<String> mergeLists(ArrayList<String> a, ArrayList<String> b) {
        ArrayList<String> output = new ArrayList<String>();
        output.addAll(a);
        output.addAll(b);
        return output;
    }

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
                if ((elapsedSeconds - lastTimeH) > (cornerRadius - 2)) {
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
                if ((elapsedSeconds - lastTimeH) > cornerRadius - 2) {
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
                    putStringPref("getskin_secondround_starttime", currentDateTimeString);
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
                    putStringPref("getskin_thirdround_starttime", currentDateTimeString);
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

    public void closeGame(View view) {
        adShowCount = 1;
        MMKV.j().o("tip_close_done", true);
        Log.d("WebActivity", "closeGame");
        if (SkinConfig.skinLevels[1].equals("1"))
            exitGame();
        else
            showHotRecommend();
    }

    public void closeGame2(View view) {
        adShowCount = 1;
        MMKV.j().o("tip_close_done", true);
        EventReporter.reportDayEvent(this, "dge_click_right_top_exit_button");
        if (SkinConfig.skinLevels[0].equals("1"))
            exitGame();
        else
            showHotRecommend();
    }

    public void closeGame3(View view) {
        adShowCount = 1;
        MMKV.j().o("tip_close_done", true);
        Log.d("WebActivity", "closeGame");
        if (SkinConfig.skinLevels[2].equals("1"))
            exitGame();
        else
            showHotRecommend();
    }

    public void closeLoading(View view) {
        destroyWebView();
        finish();
    }

    public void closeexitUI(View v) {
        if (exitShown)
            rootLayout.setVisibility(View.GONE);
        else contentFrame.setVisibility(View.GONE);
        GLLayout_Baase.reportExposurePidGid(context, "expo", "300000008000000", null);
    }

    public void exitgameassure(View v) {
        GLLayout_Baase.reportExposurePidGid(context, "expo", "300000006000000", null);
        destroyWebView();
        finish();
    }

    public void closemoregameUI(View v) {
        adShowCount = 0;
        closeCount++;
        if (errorCount == 1 && elapsedSeconds > checkTimeD && bonusFlagD == 0 && bonusCountC == 1) {
            bonusFlagD = 1;
            lastTimeL = elapsedSeconds;
            onGameStart();
        }
        if (errorCount == 1 && elapsedSeconds > checkTimeC && bonusCountC == 0) {
            bonusCountC = 1;
            lastTimeK = elapsedSeconds;
            onAdEmpty();
        }
        if (errorCount == 0 && bonusFlagD == 0) {
            bonusFlagD = 1;
            lastTimeL = elapsedSeconds;
            onGameStart();
        }
        if (adLoaded) {
            alignIcons();
        }
        hideBottomLayout();
    }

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

    public void showBackRecHint() {
        boolean falge = MMKV.j().b("tip_click_back_rec_done", false);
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

    public void showParkUi(int pageIndex) {
        GameUtils.logWithTag(logTAG, "showParkUI->type:" + pageIndex);
        GameUtils.logWithTag(logTAG, "isHideInGame:" + (isInGame && GameUtils.isHideInGameView()));
        if (isInGame && GameUtils.isHideInGameView() || !SkinConfig.vibrateEnabled) {
            dragThumb.setVisibility(View.GONE);
            animImage1.setVisibility(View.GONE);
        } else {
            // once page 2 has been shown, page 1 requests show page 2 instead
            if (pageIndex == 2)
                putIntPref("showparkui2", 1);
            else if (pageIndex == 1)
                if (getIntPref("showparkui2", 0) == 1)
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

    public void setTutorHandVisible(boolean b) {
        if (!SkinConfig.defaultSkin.equals("C") && !SkinConfig.defaultSkin.equals("B")) return;
        if (bannerLayout.getVisibility() == View.GONE) return;
        if (getIntPref("tutorhand", 0) == 1 ? true : false)
            if (b) return;
        // tutorial hand view
        View view = findViewById(2131231606);
        if (view == null) return;
        if (view.getVisibility() == (b ? View.VISIBLE : View.GONE)) return;
        view.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            prepareTutorHand();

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

    public void resetLayoutPositions() {
        updateLayoutPositions();
        adCard.setX(v_currentPageIndex);
        bannerIcon.setX(v_currentPageIndex);
    }


}
