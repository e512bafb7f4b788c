package com.raldador.mmw.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.raldador.mmw.R;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.bean.PlateVideo;
import com.raldador.mmw.util.EventReporter;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.SkinConfig;
import com.raldador.mmw.video.MyVideoController;
import com.raldador.mmw.view.GLLayout_Baase;
import com.raldador.mmw.view.GLLayout_RecMatrix_Back_Hor;
import com.raldador.mmw.view.GLLayout_RecMatrix_Back_Ver;
import com.raldador.mmw.view.GLLayout_RecMatrix_Banner;
import com.yc.video.c.a_2;
import com.yc.video.player.VideoPlayer;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WebActivity extends AppCompatActivity {

    Context context;
    Timer refreshTimer;
    ConstraintLayout footerPanel;

    public static int designWidth = 600;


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

    static Game currentGame;

    //红点初始X坐标
    static float redDotInitX = 0;

    //红点初始Y坐标
    static float largeDpPx = 0;

    TextView closeText;
    ImageView closeImage;
    ImageView cardImage1;

    float lastTimeK = 0;
    float lastTimeL = 0;
    float lastTimeI = 0;
    float lastTimeJ = 0;
    float lastTimeH = 0;
    float cornerRadius = 8.0F;
    int animCounter = 0;
    int tipState = 0; //显示状态 0隐藏  1显示
    String logTag = "WebActivity";
    /**
     * Message ids handled by timerHandler. startShakeRedDot posts this one and msgShakeRedDot.
     */
    int msgHideFullscreen = 1712222;

    private boolean isInGame = false; //是否在游戏中标志
    int currentIndex = 0;
    f_2 iconTarget;
    int cachedFrameId;
    Runnable hideLoadingTask;
    Runnable downloadingTask;
    int animState;

    int moreGameAnimState; //更多游戏动画状态，0 隐藏 1 显示

    VideoPlayer mainVideoPlayer;

    ObjectAnimator fadeAnimator;
    ObjectAnimator backwardAnimator;

    List<PlateVideo.Video> videoList;
    PlateVideo plateVideo;
    VideoPlayer videoPlayer;
    CardView moreCard; //视频容器
    ImageView cardImage; //封面图
    TextView countdownText, countdownText1;
    ImageView dragThumb;
    ImageView coverBKImage;
    AnimatorSet animatorSet;
    ImageView animImage1;
    RelativeLayout loadingLayout;
    /*广告*/
    public TTAdManager adManager;
    public TTAdNative adNative;
    public ViewGroup adContainer2;

    static ImageView guideHandImage;
    GLLayout_RecMatrix_Banner bannerMatrix;
    GLLayout_RecMatrix_Back_Hor backHorMatrix;
    GLLayout_RecMatrix_Back_Ver backVerMatrix;
    boolean adEnabled = false;
    RelativeLayout webContainer;
    boolean exitShown = false;
    FrameLayout adContainer;
    RelativeLayout bannerLayout;
    private ImageView bannerImageD;
    ImageView desktopTip;
    boolean isDestroyed = false;

    int[] bannerPositions = new int[]{0,0,0,0,0,0,0,0,0,0,0,0};

    int msgShakeRedDot = 171;

    int defaultMsgId = 999;

    /**
     * Slides the tip banner in, then keeps it moving back and forth while it stays VISIBLE. Each
     * of the two animators starts the other when it ends.
     */
    public void showTipAnim() {
        Log.d(logTag, "showXinZhuTiTipAnim->" + bannerImageD.getVisibility());
        // Nothing is shown while userinterface_04 is GONE, and tipState is left as it was.
        if (findViewById(R.id.userinterface_04).getVisibility() == View.GONE) {
            return;
        }

        // tipState 1 blocks a second loop on the same view. Only an animation end that finds the
        // banner GONE resets it to 0.
        if (tipState == 1) {
            return;
        }
        tipState = 1;
        float tipHeight = this.getResources().getDimension(R.dimen.keepmytipheight);
        Log.d(logTag, "xinzhutitip.setVisibility(VISIBLE)");
        bannerImageD.setVisibility(View.VISIBLE);
        tipState = 1;
        // The banner enters from tipHeight below its rest position up to 0, and backwardAnimator
        // returns it. Each leg takes 600 ms.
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
                // Setting the banner GONE is the only way the loop stops and clears tipState. With
                // INVISIBLE, neither branch runs: the loop stops, but tipState stays 1.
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
     * The ad container is only touched on the UI thread. Nothing changes unless ads are enabled.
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

    public void startParkAnim(int isShow, float px) {
        GameUtils.logWithTag(logTag,"startAnimatorParkAnim->isShow:" + isShow);
        // && binds tighter than ||, so the views are hidden when in game with the hide option set,
        // or whenever vibrateEnabled is false.
        if (isInGame && GameUtils.isHideInGameView() || !SkinConfig.vibrateEnabled) {
            //游戏内隐藏
            dragThumb.setVisibility(View.GONE);
            animImage1.setVisibility(View.GONE);
            return;
        }

        if (isShow == 1) {
            if (animImage1.getVisibility() != View.VISIBLE)
                animImage1.setVisibility(View.VISIBLE);

            // The slide distance scales the dimension by px. A 200 px dimension with px 0.5 gives
            // 100, and the image moves from -100 to 0.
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
                        // The hide condition is checked again at the end because it can change
                        // during the 700 ms slide.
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

        // Any isShow other than 1 hides the image without animating.
        if (animImage1.getVisibility() == View.VISIBLE) {
            animImage1.setVisibility(View.GONE);
        }
    }


    /**
     * Unlike startParkAnim, this animates for every isShow. Show moves 0 to -parkOffset/2 and hide
     * moves 0 to -parkOffset, so an 80 px offset gives -40 or -80.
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
                    // After a show the image stays partly transparent.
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
     * The exposure is reported and onLeaveActivity runs before finish.
     */
    public void lookOther(View view) {
        GLLayout_Baase.reportExposurePidGid(context, "expo", "200000004000000", null);
        onLeaveActivity();
        finish();
    }

    // region autoplay 回调
    public void moregame_entergame(View view) {
        // The current index is used as is, without advancing.
        if (videoList == null) {
            Log.e(logTag, "video list null");
            return;
        }
        prepareEnterGame();
        enterVideoGame(videoList.get(currentIndex), 1);
    }

    public void moregame_game01(View view) {
        // moregame_nextgaame increments the index before loading, so each button stores the index
        // one below its target. -1 plays video 0, and 2 plays video 3.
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

    public void moregame_nextgaame(View view) {
        // Any exception here ends the method silently, including a null videoList, an index past
        // the end, or a missing game. When that happens the old player has already been removed,
        // and the new one may not be added yet.
        try {
            Log.e(logTag, "moregame_nextgaame");
            // The old player is detached before a new one is built. That leaves at most one player
            // inside moreCard.
            moreCard.removeView(videoPlayer);
            videoPlayer = new VideoPlayer(this);
            MyVideoController controller = new MyVideoController(this);  //创建控制器
            controller.setThumb(cardImage);
            //获取下一索引
            int videoCount = videoList.size();
            //如果是最后一个游戏则索引回到0
            if (videoCount == currentIndex + 1) {
                currentIndex = 0;
            } else {
                currentIndex++;
            }
            if (videoList.get(currentIndex) == null) {
                Log.e(logTag, "config null");
                return;
            }
            controller.setOnSingleTapListener(() -> {
                playCurrentVideo();
            });
            videoPlayer.setController(controller);  //设置控制器
            b.d.a.f_2 proxy = b.d.a.s.a_2.a(this);
            String proxyUrl = proxy.j("http://cdn.example/" + videoList.get(currentIndex).getVideo().getVideoPath());

            // From index 9 on, the URL and cover come from videoPaths and plateVideo through the
            // entry matched by video name, not from videoList. videoPaths holds two slots per
            // entry, so a dataIndex of 3 reads slot 6.
            if (currentIndex > 8) {
                String videoName = videoList.get(currentIndex).getVideo().name;
                int dataIndex = indexOfMatch(videoName);
                proxyUrl = proxy.j("http://cdn.example/" + videoPaths[dataIndex * 2]);
                GameUtils.loadImage(context, ((PlateVideo.Video) plateVideo.getVideos().get(dataIndex)).getVideo().getImagePath(), cardImage);
            } else {
                i cacheThumb = c_2.u(this).j();
                cacheThumb.o("http://cdn.example/" + videoList.get(currentIndex).getVideo().getImagePath());
                cacheThumb.l(cardImage);
            }

            //更新游戏图标和评分
            Game.GameDTO configGame = videoList.get(currentIndex).getVideo().game;
            String gameicon= configGame.getName();
            float score = 9.9f;
            // Names match if either one contains the other. The last matching entry in csvDataList
            // wins, and 9.9 is shown when nothing matches.
            for (int i = 0; i < MainActivity.csvDataList.size(); i++) {
                if (MainActivity.csvDataList.get(i).scoreGameName.contains(gameicon) || (gameicon).contains(MainActivity.csvDataList.get(i).scoreGameName)) {
                    score = MainActivity.csvDataList.get(i).score;
                }
            }
            countdownText.setText(score+"");
            configGame.getRoundIcon();

            i icon = c_2.u(this).j();
            icon.o("http://cdn.example/" + configGame.getRoundIcon());
            icon.i(iconTarget);

            // The display name uses the same two-way containment test, this time on gameName. The
            // last match is the one left in the view.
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

            reportVideoGame((configGame.getName()));
            videoPlayer.setScreenScaleType(5);
            videoPlayer.setLooping(true);
            videoPlayer.start();
            videoPlayer.setMute(true);
            if(SkinConfig.alternateSkin.equals("d")){
                onVideoIndexChanged(currentIndex);
            }
        } catch (Exception e) {
        }
    }

    public void moregame_pregaame(View view) {
        try {
            Log.e("sadasd","sdadad");
            moreCard.removeView(videoPlayer);
            videoPlayer = new VideoPlayer(this);
            MyVideoController controller = new MyVideoController(this);  //创建控制器
            controller.setThumb(cardImage);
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
            String proxyUrl = proxy.j("http://cdn.example/" + videoList.get(currentIndex).getVideo().getVideoPath());

            if (currentIndex > 8) {
                String videoName = videoList.get(currentIndex).getVideo().name;
                int dataIndex = indexOfMatch(videoName);
                proxyUrl = proxy.j("http://cdn.example/" + videoPaths[dataIndex * 2]);
                GameUtils.loadImage(context, ((PlateVideo.Video) plateVideo.getVideos().get(dataIndex)).getVideo().getImagePath(), cardImage);
            } else {
                i cacheThumb = c_2.u(this).j();
                cacheThumb.o("http://cdn.example/" + videoList.get(currentIndex).getVideo().getImagePath());
                cacheThumb.l(cardImage);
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
            i icon = c_2.u(this).j();
            icon.o("http://cdn.example/" + configGame.getRoundIcon());
            icon.i(iconTarget);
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

            reportVideoGame((configGame.getName()));
            videoPlayer.setScreenScaleType(5);
            videoPlayer.setLooping(true);
            videoPlayer.start();
            videoPlayer.setMute(true);
            if(SkinConfig.alternateSkin.equals("d")){
                onVideoIndexChanged(currentIndex);
            }
        } catch (Exception e) {
        }
    }
    // endregion

    public void startMoreGameAnim(int isShow, float px) {
        // Repeated calls with the current state are ignored. The state becomes 1 when a show
        // starts, but 0 only when a hide ends.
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

        // Both directions use the same offset. Show slides the footer from -offset to 0, and hide
        // slides it back while it stays VISIBLE.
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
                    // The hide condition is rechecked at the end of the 700 ms slide.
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
     * exitShown selects the horizontal matrix. Otherwise the vertical one gets the data.
     */
    public void refreshPlateView(Plate plate) {
        if (exitShown) {
            backHorMatrix.setData(plate, currentGame);
        } else {
            backVerMatrix.setData(plate, currentGame);
        }
    }

    /**
     * A null or empty plate adds nothing.
     */
    public void addBannerPlateView(Plate plate) {
        if (plate == null || plate.getGames() == null || plate.getGames().size() <= 0) {
            GameUtils.logWithClassTag(this, "addBannerMatrixPlateViews:plate or games == null,return!");
            return;
        }
        // Each call adds a new banner matrix and reassigns bannerMatrix. Earlier ones stay inside
        // webContainer.
        bannerMatrix = new GLLayout_RecMatrix_Banner(this, null);

        bannerMatrix.setData(plate, currentGame);
        RelativeLayout.LayoutParams lLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerMatrix.setLayoutParams(lLayout);
        // Added GONE and pinned to the container bottom, and shown only by other code.
        bannerMatrix.setVisibility(View.GONE);

        webContainer.addView(bannerMatrix);
    }



    /**
     * Restarts the guide-hand timer. Mode 1 posts msgShakeRedDot every 4000 ms, and any other mode
     * posts msgHideFullscreen every 40000 ms. Both start after 800 ms.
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
                    timerHandler.sendEmptyMessage(msgShakeRedDot);
                }
            }, 800, 4000); //4000周期

        } else {
            //停止timer
            pauseTimers();

            Log.e("shakeRedPoint_initX", redDotInitX + "");
            // animState 1 is consumed once. That call places the hand using 0 instead of 13, and
            // later calls use 13 again.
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
                    timerHandler.sendEmptyMessage(msgHideFullscreen);
                }
            }, 800, 40000);
        }
    }

    /**
     * super is never called, so back never closes the activity directly.
     */
    @Override
    public void onBackPressed() {
        EventReporter.reportDayEvent(this, "dge_back_pressed");

        // With vibrateEnabled false, back always goes to handleBackPress.
        if (!SkinConfig.vibrateEnabled) {
            handleBackPress();
            return;
        }
        if (bannerLayout.getVisibility() == View.VISIBLE) {
            handleBackPress();
        } else {
            // When the banner layout is hidden and adContainer is not GONE, the press does
            // nothing.
            if (adContainer.getVisibility() == View.GONE) {
                // Skin level slot 3 set to "1" selects the exit recommendation. Any other value
                // shows the hot list.
                if(SkinConfig.skinLevels[3].equals("1")){
                  showExitRecommend();
                }else{
                  showHotRecommend();
                }
            }
        }
    }
}
