package com.raldador.mmw.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.c_2;
import com.bumptech.glide.i;
import com.bumptech.glide.q.i.f_2;
import com.raldador.mmw.R;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.PlateVideo;
import com.raldador.mmw.http.HttpMethods;
import com.raldador.mmw.api.DownloadListener;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.SkinConfig;
import com.raldador.mmw.util.ZipUtils;
import com.raldador.mmw.view.GLLayout_RecMatrix_Float;
import com.raldador.mmw.view.GLLayout_RecMatrix_Left;
import com.raldador.mmw.view.GLLayout_Vertical_VideoList_InWeb;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public class WebActivity extends AppCompatActivity {
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    Context context;

    String gameUrl;

    static Game currentGame;

    Timer refreshTimer;

    ConstraintLayout rootLayout;

    RelativeLayout bannerLayout;
    
    WebView webView;
    RelativeLayout webContainer;
    ImageView closeImage;

    AnimatorSet animatorSet;
    public static int currentPlateIndex = 1;//当前第几个盘子
    PlateVideo plateVideo = null;

    GLLayout_RecMatrix_Float floatMatrix;
    GLLayout_RecMatrix_Left leftMatrix;

    public static int elapsedSeconds = 0;

    boolean adEnabled = false;

    boolean exitShown = false;
    boolean isDestroyed = false;

    int[] frameResIdsAlt = {0, 0};

    int msgBannerShow = 168;
    int msgBannerHide = 169;
    int dragStartY = 170;
    int msgHideFullscreen = 1712222;
    int msgRefresh = 1713333;
    int msgShowAd = 999;

    static ImageView guideHandImage;

    private ImageView bannerImage;
    private ImageView badgeImage;
    private ImageView bannerImageD;
    private boolean isInGame = false;

    public int[] leftPadding = new int[3];
    public int[] densitySize = new int[3];

    public static int animationRepeatCount = 0;
    public static int animationRepeatLimit = 5;

    f_2 iconTarget;
    TextView gameNameText;
    TextView hintText;
    TextView countdownText;
    ImageView cardImage3;
    TextView cardTitle1;
    ImageView cardImage4;
    TextView cardTitle2;
    ImageView cardImage5;
    TextView cardTitle3;
    ImageView arrowView;
    TextView cardTitle4;

    LinearLayout contentFindLayout;
    GLLayout_Vertical_VideoList_InWeb videoListView;
    Runnable hideLoadingTask;
    Runnable downloadingTask;
    ImageView animImage1;
    LinearLayout bottomBar;
    ObjectAnimator fadeAnimator;
    ObjectAnimator backwardAnimator;
    FrameLayout contentFrame;

    float baseSize = 8.0F;
    int counter = 0;
    int tipState = 0;
    String logTag = "WebActivity";
    float lastX;
    float lastY;
    int currentIndex = 0;

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        webContainer = findViewById(R.id.webContainer);
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.addJavascriptInterface(new AdManagerJsBridge(), "admanager");
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        try {
            Method method = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (method != null) {
                method.invoke(webView.getSettings(), true);
            }
        } catch (IllegalArgumentException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        webContainer.addView(webView);
    }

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

    public void reloadVideoList() {
        try {
            List<PlateVideo.Video> vs = plateVideo.getVideos();

            if (vs.size() > 0) {
                vs.remove(0);
            }

            List<PlateVideo.Video> videos = new LinkedList<>();
            String f = MainActivity.csvDataList.get(currentPlateIndex - 1).f;//推荐位
            String g = MainActivity.csvDataList.get(currentPlateIndex - 1).g;
            String[] ids = f.split(";");
            int current_type;
            ArrayList<String> type1Ids = new ArrayList<>();
            ArrayList<String> type2Ids = new ArrayList<>();
            ArrayList<String> type3Ids = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                if (getPlateType(Integer.parseInt(ids[i])) == 1) {
                    type1Ids.add(ids[i]);
                } else if (getPlateType(Integer.parseInt(ids[i])) == 2) {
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
            if (elapsedSeconds > 60) {
                current_type = getPlateType(currentPlateIndex);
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
                current_type = getPlateType(currentPlateIndex);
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
            removeMatchedEntries(mergedIds);
            for (int i = 0; i < ids.length; i++) {
                ids[i] = mergedIds.get(i);
            }

            for (int j = 0; j < ids.length; j++) {
                int current = Integer.parseInt(ids[j]);
                videos.add(buildVideo(MainActivity.csvDataList.get(current - 1).d));
            }
            g.length();
            // the list is added twice so it can keep scrolling
            List<PlateVideo.Video> videos2 = new LinkedList<>();
            videos2.addAll(videos);
            videos2.addAll(videos);
            plateVideo.setVideos(videos2);
            contentFindLayout.removeView(videoListView);
            videoListView = new GLLayout_Vertical_VideoList_InWeb(this, plateVideo);
            contentFindLayout.addView(videoListView);
            videoListView.resetToTop();
            int tempPlateIndex1 = getInt("enterfenfa", 0);
            tempPlateIndex1++;
            putInt("enterfenfa", tempPlateIndex1);
            if (findViewById(R.id.banneradbg).getVisibility() == View.VISIBLE) {
                findViewById(R.id.banneradbg).setVisibility(View.GONE);
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = msgShowAd;
                    uiHandler.sendMessage(message);
                }
            }, 5000);

        } catch (Exception e) {
        }
    }

    public void startBounceAnimation() {
        float translateDistance = getResources().getDimension(2131100129);
        getResources().getDimension(2131099810);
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

    public void populateGameCards() {
        try {
            List<PlateVideo.Video> vs = plateVideo.getVideos();

            if (vs.size() > 0) {
                vs.remove(0);
            }

            List<PlateVideo.Video> videos = new LinkedList<>();
            String f = MainActivity.csvDataList.get(currentPlateIndex - 1).f;//推荐位
            String g = MainActivity.csvDataList.get(currentPlateIndex - 1).g;
            String[] ids = f.split(";");
            int current_type;
            ArrayList<String> type1Ids = new ArrayList<>();
            ArrayList<String> type2Ids = new ArrayList<>();
            ArrayList<String> type3Ids = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                if (getPlateType(Integer.parseInt(ids[i])) == 1) {
                    type1Ids.add(ids[i]);
                } else if (getPlateType(Integer.parseInt(ids[i])) == 2) {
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
            if (elapsedSeconds > 60) {
                current_type = getPlateType(currentPlateIndex);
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
                current_type = getPlateType(currentPlateIndex);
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
                videos.add(buildVideo(MainActivity.csvDataList.get(current - 1).d));
            }

            g.length();

            List<PlateVideo.Video> videos2 = new LinkedList<>();
            videos2.addAll(videos);
            plateVideo.setVideos(videos2);
            playPlates(ids);
            if (SkinConfig.alternateSkin.equals("d")) {
                playVideoAt(currentIndex);
            }
            if (SkinConfig.alternateSkin.equals("b")) {
                Game.GameDTO g0 = videos.get(0).getVideo().game;
                String url0 = "http://cdn.example/" + g0.getRoundIcon();
                com.bumptech.glide.i r0 = c_2.u(this).j();
                r0.o(url0);
                r0.l(cardImage3);
                String n0 = g0.getName();
                int iCount0 = 0;
                for (int j = 0; j < MainActivity.csvDataList.size(); j++) {
                    if (MainActivity.csvDataList.get(j).d.contains(n0) || n0.contains(MainActivity.csvDataList.get(j).d)) {
                        int people0 = MainActivity.csvDataList.get(j).p;
                        int people1 = MainActivity.csvDataList.get(j).q;
                        iCount0 = (int) (people0 + (Math.random() * (people1 - people0 + 1)));
                        cardTitle1.setText(iCount0 + "人在玩");
                    }
                }
                Game.GameDTO g1 = videos.get(1).getVideo().game;
                String url1 = "http://cdn.example/" + g1.getRoundIcon();
                com.bumptech.glide.i r1 = c_2.u(this).j();
                r1.o(url1);
                r1.l(cardImage4);
                String n1 = g1.getName();
                for (int j = 0; j < MainActivity.csvDataList.size(); j++) {
                    if (MainActivity.csvDataList.get(j).d.contains(n1) || n1.contains(MainActivity.csvDataList.get(j).d)) {
                        int people0 = MainActivity.csvDataList.get(j).p;
                        int people1 = MainActivity.csvDataList.get(j).q;
                        iCount0 = (int) (people0 + (Math.random() * (people1 - people0 + 1)));
                        cardTitle2.setText(iCount0 + "人在玩");
                    }
                }
                Game.GameDTO g2 = videos.get(2).getVideo().game;
                String url2 = "http://cdn.example/" + g2.getRoundIcon();
                com.bumptech.glide.i r2 = c_2.u(this).j();
                r2.o(url2);
                r2.l(cardImage5);
                String n2 = g2.getName();
                for (int j = 0; j < MainActivity.csvDataList.size(); j++) {
                    if (MainActivity.csvDataList.get(j).d.contains(n2) || n2.contains(MainActivity.csvDataList.get(j).d)) {
                        int people0 = MainActivity.csvDataList.get(j).p;
                        int people1 = MainActivity.csvDataList.get(j).q;
                        iCount0 = (int) (people0 + (Math.random() * (people1 - people0 + 1)));
                        cardTitle3.setText(iCount0 + "人在玩");
                    }
                }
                Game.GameDTO g3 = videos.get(3).getVideo().game;
                String url3 = "http://cdn.example/" + g3.getRoundIcon();
                com.bumptech.glide.i r3 = c_2.u(this).j();
                r3.o(url3);
                r3.l(arrowView);
                String n3 = g3.getName();
                for (int j = 0; j < MainActivity.csvDataList.size(); j++) {
                    if (MainActivity.csvDataList.get(j).d.contains(n3) || n3.contains(MainActivity.csvDataList.get(j).d)) {
                        int people0 = MainActivity.csvDataList.get(j).p;
                        int people1 = MainActivity.csvDataList.get(j).q;
                        iCount0 = (int) (people0 + (Math.random() * (people1 - people0 + 1)));
                        cardTitle4.setText(iCount0 + "人在玩");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void startSwayAnimation() {
        getResources().getDimension(2131100129);
        getResources().getDimension(2131099810);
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
            layoutParams1.width = (int) getResources().getDimension(2131100163);
            marginLayoutParams1.setMarginStart((int) getResources().getDimension(2131099975));
        } else if (bShowChangeSkinBtn && !bShowExitBtn) {
            rowThreeLeft.setVisibility(View.GONE);
            rowThreeSpace1.setVisibility(View.VISIBLE);
            rowThreeSpace2.setVisibility(View.VISIBLE);
            rowThreeRight.setVisibility(View.VISIBLE);
            rowOneLeft.setVisibility(View.GONE);
            rowOneRight.setVisibility(View.GONE);
            layoutParams1.width = (int) getResources().getDimension(2131100078);
            marginLayoutParams1.setMarginStart((int) getResources().getDimension(2131099981));
        } else if (!bShowChangeSkinBtn && bShowExitBtn) {
            rowThreeLeft.setVisibility(View.GONE);
            rowThreeSpace1.setVisibility(View.VISIBLE);
            rowThreeSpace2.setVisibility(View.GONE);
            rowThreeRight.setVisibility(View.GONE);
            rowTwoLeft.setVisibility(View.GONE);
            rowTwoRight.setVisibility(View.GONE);
            rowOneLeft.setVisibility(View.VISIBLE);
            rowOneRight.setVisibility(View.VISIBLE);
            layoutParams1.width = (int) getResources().getDimension(2131100078);
            marginLayoutParams1.setMarginStart((int) getResources().getDimension(2131100026));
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

    public void downloadGame(String gameUrl) {
        Log.d(logTag, "downloadGame->gameId:" + currentGame.getGameId());
        String gameIdVersion = currentGame.getGameId() + "_v" + currentGame.getGame().getGameVersionId();
        String path = getFilesDir().getAbsolutePath() + "/" + gameIdVersion;
        if (GameUtils.isLocalAssets()) {
            Log.d(logTag, "downloadGame -> load game from local");
            String gameLocalUrl = "file:///android_asset/" + GameUtils.currentGameId + "/index.html";
            webView.loadUrl(gameLocalUrl);
            uiHandler.post(hideLoadingTask);
            return;
        }
        boolean saveUnzipSuccess = MMKV.defaultMMKV().b(gameIdVersion + "_unzipSuccess", false);
        Log.d(logTag, String.format("downloadGame->downloadZip:%s unzipSuccess:%s", currentGame.getGame().getDownloadZip(), saveUnzipSuccess));
        if (currentGame.getGame().getDownloadZip() == 0) {
            webView.loadUrl(this.gameUrl);
            uiHandler.post(hideLoadingTask);
        } else if (currentGame.getGame().getDownloadZip() == 1 && saveUnzipSuccess) {
            String localPathUrl = "file://" + path + "/index.html";
            webView.loadUrl(localPathUrl);
            uiHandler.post(hideLoadingTask);
        } else if (currentGame.getGame().getDownloadZip() == 1) {
            String localPath = getFilesDir().getAbsolutePath() + "/" + gameIdVersion + ".zip";
            uiHandler.post(downloadingTask);
            HttpMethods.getInstance(3).download(gameUrl, localPath, new DownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(String msg) {
                    Message message = Message.obtain();
                    message.what = dragStartY;
                    message.obj = msg;
                    uiHandler.sendMessage(message);
                }

                @Override
                public void onProgress(int progress) {
                    uiHandler.removeCallbacks(downloadingTask);
                    Message message = Message.obtain();
                    message.what = msgBannerShow;
                    message.arg1 = progress;
                    uiHandler.sendMessage(message);
                }

                @Override
                public void onSuccess(String path) {
                    String gamePathUnzip = path.replace(".zip", "");
                    ZipUtils.unzip(gamePathUnzip, path);
                    String gameUrl = "file://" + gamePathUnzip + "/index.html";
                    File file = new File(path);
                    file.delete();
                    Message message = Message.obtain();
                    message.what = msgBannerHide;
                    message.obj = gameUrl;
                    uiHandler.sendMessage(message);
                }
            });
        }
    }

}
