package com.raldador.mmw.activity;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ParseException;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import com.bumptech.glide.q.i.f_2;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.raldador.mmw.R;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.PlateVideo;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.SkinConfig;
import com.raldador.mmw.receiver.ShortcutReceiver;
import com.raldador.mmw.view.GLLayout_Baase;
import com.raldador.mmw.view.GLLayout_RecMatrix_Back_Ver;
import com.raldador.mmw.view.ScrollTextView;
import com.raldador.mmw.widget.FrameLayoutTouchable;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class WebActivity extends AppCompatActivity {
    public static int phaseDelaySeconds=60;
    public static int cardWidthDp=240;
    public static int cardDurationSeconds=300;
    public static int cardHeightDp=550;
    public static int bannerCount=0;
    public static int floatCount=0;
    public static int inScreenCount=0;
    public static int frameIntervalSeconds=60;
    public static int frameRepeatSeconds=30;
    public static int leftCount=0;
    public static int checkTimeA=60;
    public static int backHorCount=0;
    public static int backVerDelaySeconds=300;
    public static int backVerCount=0;
    public static int checkTimeC=600;
    public static int bonusCountC=0;
    public static int checkTimeD=600;
    public static int bonusFlagD=0;
    public static int scrollOffset=0;
    public static int adShowCount=0;
    public static int adCloseCount=0;
    public static int displayMode=1;
    public static int phaseChanged=0;
    public static int errorCount=0;
    public static int designWidth=600;
    public static int skinIndex=0;
    //剩余倒计时秒数
    public static int countdownSeconds=0;
    public static int currentPlateIndex=1;
    Context context;
    WebView webView;
    String gameZipUrl;
    String gameUrl;
    TextView hintText;
    TextView titleText;
    float lastTimeH;
    float lastTimeI;
    float lastTimeG;
    float lastTimeJ;
    float lastTimeK;
    float lastTimeL;
    public static int triggerCount = 0;
    CardView adCard;
    TextView countdownText1;
    TextView cardTitle2;
    TextView cardTitle4;
    ImageView cardImage3;
    ImageView cardImage5;
    ImageView desktopTip;
    public static int canGetSkin=0;
    public static TTNativeExpressAd nativeExpressAd;
    public static boolean downloadStarted = false;
    ImageView bannerIcon;
    ImageView backRecHint;
    private ImageView bannerImage;
    private ImageView badgeImage;
    private ImageView arrowImage;
    private ImageView bannerImageE;
    private ImageView bannerImageF;
    ImageView bannerImage2;
    ImageView coverImageView;
    ImageView backImage;
    ImageView animImage2;
    ImageView arrowView;
    ImageView iconView;
    FrameLayout adContainer;
    ImageView arrowImage1;
    RelativeLayout bannerLayout;
    RelativeLayout marqueeLayout;
    ScrollTextView marqueeText;
   CheckBox agreeCheckBox;
    static Game currentGame;
    int adCounter;
    float cornerRadius=8;
    FrameLayoutTouchable touchLayout;
    GLLayout_RecMatrix_Back_Ver recMatrixBackVer;
    AnimatorSet tipAnimatorSet;
    int closeCount=0;
    int animCounter=0;
    int tipState=0;
    int frameIndex;
    boolean adLoaded=false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs once per second on the main looper. Each run reschedules itself at its end, so an
     * exception before that point ends the chain.
     */
    private void startGameTimer()
    {
        final Runnable timerTask = new Runnable() {
            @Override
            public void run() {

                    checkGameVideoPlayTimes();
                triggerCount = triggerCount+1;
                // Hides the badge once more than cornerRadius-2 ticks have passed since lastTimeH.
                // With cornerRadius 8 and lastTimeH 30, it hides at tick 37.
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
                    // -1000 marks the countdown as handled, so the reward branch runs once until
                    // countdownSeconds is set positive again. Because the field starts at 0, the
                    // first tick takes this branch unless a countdown was set first.
                    countdownSeconds=-1000;
                    // skinIndex 0, 1 and 2 store getskinIndex 1, 2 and 3. Any other value only
                    // sets the sentinel.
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
                // scrollOffset advances only while adShowCount is 0, so every threshold and hide
                // timer below measured against it pauses too.
                if(adShowCount==0){

                    scrollOffset = scrollOffset + 1;
                    if(adCloseCount==1){
                        // recordPlay raises phaseChanged, and the next tick sets the phase-two
                        // deadline from now. At scrollOffset 100 with phaseDelaySeconds 60, index
                        // 2 becomes 160. leftPadding is used while adCloseCount is 1, densitySize
                        // otherwise.
                        if(phaseChanged==1){
                            phaseChanged=0;
                            leftPadding[2]=scrollOffset+phaseDelaySeconds;
                        }
                        // Mode 2 is entered once. After that displayMode stays 2 and this test
                        // stays false.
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
                    GameUtils.logWithClassTag(this,String.format("startMethod4->playtotalgametime:%s marquee_changetime:%s marquee_randomtime:%s marqueegonetime:%s",scrollOffset,bannerCount,floatCount,animCounter));
                    // bannerCount 0 means no tip has shown yet. Afterwards it holds the tick of
                    // the last tip, so this first tip shows once, after cardWidthDp ticks.
                    if(scrollOffset>cardWidthDp && bannerCount==0) {
                        marqueeText.setText(Html.fromHtml("    新手提示：玩家点击左侧“<font color=\"#f8432b\">悬浮球</font>”或右上角按钮，发现更多爆款游戏！！"));
                        if(SkinConfig.vibrateEnabled){
                            // The marquee becomes visible only when SkinConfig.vibrateEnabled is
                            // set. The text, index and timers advance either way.
                            marqueeLayout.setVisibility(View.VISIBLE);
                        }

                        bannerCount=scrollOffset;
                        // Gives a gap of cardDurationSeconds to cardHeightDp ticks inclusive. With
                        // 300 and 550, Math.random()*251 truncates to 0..250, so the gap is
                        // 300..550. The next tip shows after bannerCount plus this gap.
                        floatCount= (int) (cardDurationSeconds+Math.random()*(cardHeightDp-cardDurationSeconds+1));
                        int nWords = marqueeText.getText().length();
                        // The layout hides about nWords*0.36 ticks after the tip starts, and the
                        // scroll lasts nWords*390 ms. At 50 characters that is 18 ticks against
                        // 19500 ms.
                        animCounter = scrollOffset + (int)(nWords*0.36f);
                        int rndDuration = nWords * 390;

                        marqueeText.setRndDuration(rndDuration);
                        marqueeText.restartScroll();
                    }

                    if(scrollOffset>(bannerCount+floatCount) && bannerCount>0){
                        marqueeText.setText(Html.fromHtml(tipMessages[inScreenCount]));
                        if(SkinConfig.vibrateEnabled){
                            marqueeLayout.setVisibility(View.VISIBLE);
                        }
                        // The index wraps to 0 after the last message, so tips repeat in order.
                        inScreenCount=inScreenCount+1;
                        if(inScreenCount==tipMessages.length){
                            inScreenCount=0;
                        }

                        bannerCount=scrollOffset;
                        floatCount= (int) (cardDurationSeconds+Math.random()*(cardHeightDp-cardDurationSeconds+1));
                        int nWords = marqueeText.getText().length();
                        animCounter = scrollOffset +(int)(nWords*0.36f);
                        int rndDuration = nWords * 390;
                        marqueeText.setRndDuration(rndDuration);
                        marqueeText.restartScroll();
                    }

                    if(scrollOffset>animCounter && marqueeLayout.getVisibility()==View.VISIBLE){
                        marqueeLayout.setVisibility(View.GONE);
                    }

                    // Opens the panel once, since leftCount stays 1. It also starts the badge hide
                    // timer checked at the top of the tick.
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
                    // Hides more than cornerRadius-5 ticks after lastTimeK, which recordPlay sets.
                    // With cornerRadius 8 that is tick lastTimeK+4.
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
        mainHandler.post(timerTask);
    }
    private Bitmap cachedBitmap;
    /**
     * Needs the X5 extension and returns early without it. The bitmap covers the whole scroll
     * range, and a zero range makes createBitmap throw.
     */
    private void takeSnapshot() {
        if (webView.getX5WebViewExtension() == null){
            System.out.println("getX5WebViewExtension is NULL!!!!");
            return;
        }

        final int wholeWidth = webView.computeHorizontalScrollRange();
        final int wholeHeight = webView.computeVerticalScrollRange();
        cachedBitmap = Bitmap.createBitmap(wholeWidth, wholeHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cachedBitmap);
        // Maps content size onto scroll range. A range of 2160 over a content width of 1080 gives
        // a scale of 2.
        float scaleW = (float) wholeWidth/(float) webView.getContentWidth();
        float scaleH = (float) wholeHeight/(float) webView.getContentHeight();
        canvas.scale(scaleW,scaleH);
        webView.getX5WebViewExtension().snapshotWholePage(canvas, false, false);
        // API 29 (Q) and above take the scoped-storage save path.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            saveSnapshotLegacy();
        }else{
            saveSnapshotScoped();
        }
    }
    //压缩图片 KB700k 以内
    public Bitmap compressBitmap(Bitmap bitmap) {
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
         * Returns null when the text does not match the pattern, and the failure is only printed.
         * The pattern uses the default locale.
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


    public ViewGroup adContainer2;

    /**
     * An empty list throws IndexOutOfBoundsException. Position 0 reports with the non-position-1
     * code.
     */
    private void playFirstVideo(List<PlateVideo.Video> videos) {
        PlateVideo.Video firstVideo = videos.get(0);
        clickGame(firstVideo,0);
    }
    /**
     * Pads only 0 to 9, so 7 becomes "07". Negatives and values of 10 or more come back unchanged,
     * so -3 stays "-3".
     */
    private static String padTwoDigits(int number) {
        if (number >= 0 && number < 10) {
            return "0" + number;
        } else {
            return "" + number;
        }
    }
    /**
     * Does nothing below API 23. Without blurBitmap it only shows a toast.
     */
    private void createShortcut() {
        if(blurBitmap==null){
            GameUtils.showLongToast(this,"游戏图标丢失，请下次游戏时再试吧！");
            return;
        }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Gson gson = new Gson();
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
                    // Runs before the pin request, so it runs even if the user declines.
                    onPinShortcutRequest();
                    ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, shortcutCallbackIntent.getIntentSender());
                } else {
                    // Legacy launcher broadcast with a fixed label and the app logo as its icon.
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
     * Null video, inner video or game returns before anything is started or reported.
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
        for(int i=0; i < MainActivity.csvDataList.size(); i++){
            // Matches by substring in either direction, and every match writes, so the last match
            // wins. An empty name matches every entry.
            if(MainActivity.csvDataList.get(i).gameName.indexOf(name1)>=0
                    ||name1.indexOf(MainActivity.csvDataList.get(i).gameName)>=0){
                currentPlateIndex=MainActivity.csvDataList.get(i).gameId;
                SharedPreferences mysharedpreferences = getSharedPreferences("firstplay",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor mInputStream = mysharedpreferences.edit();
                mInputStream.putInt("playgameid",currentPlateIndex);
                mInputStream.commit();
            }
        }

        // recordPlay runs before the reload so thresholds shift first. adCloseCount is cleared
        // last, so later ticks use densitySize.
        recordPlay();
        startMoreGameAnim(0,1.0f);
        resetPanels();
        reloadGame();
        refreshGameInfo();
        adCloseCount=0;
    }

    public void hideBottomLayout() {
        // Clears startTime together with hiding the container.
        startTime = 0;
        adContainer.setVisibility(View.GONE);
    }

    public void alignIcons() {
        adCard.setX(adCounter);
        bannerIcon.setX(adCounter);
    }

    /**
     * Counts a play, may fire the C and D bonuses, and pushes both threshold sets back by
     * frameIntervalSeconds. It also resumes the tick counter.
     */
    public void recordPlay() {
        closeCount +=1;
        if(errorCount == 1&& scrollOffset>checkTimeD && bonusFlagD == 0 && bonusCountC==1){
            bonusFlagD = 1;
            // D can fire only after C has fired in an earlier call, because C is checked below it
            // and sets bonusCountC. With errorCount 0 the third check fires D on the first call
            // instead.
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
        // The timer turns this flag into a new phase-two deadline on its next tick.
        phaseChanged=1;
        densitySize[1]+=frameIntervalSeconds;
        densitySize[2]+=frameIntervalSeconds;
        leftPadding[1]+=frameIntervalSeconds;
        leftPadding[2]+=frameIntervalSeconds;
        adShowCount=0;
        bannerLayout.setVisibility(View.GONE);
    }
    /**
     * Posts to the UI thread so it can be called from any thread.
     */
    public void refreshAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadInteractionAd(WebActivity.this, adNative);
            }
        });
    }

    /**
     * Types 0 to 2 are handled and any other type is ignored. x and y are used only by type 1.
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

        ttNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Stays true once set and is shared by every instance through the static field.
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
     * Bubble sort by level, highest first, with equal levels keeping their order. Ids are 1-based
     * indexes into csvDataList. A non-numeric id throws NumberFormatException, and an id out of
     * range throws IndexOutOfBoundsException.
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


    private void vibrate2(int milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * Bubble sort by rate, lowest first, with equal rates keeping their order. Ids follow the same
     * 1-based rules as sortIdsByLevel.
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

    Runnable hideAdRunnable;

    long startTime = 0;
    /**
     * Index 1 is the mode-two threshold and index 2 the phase-two deadline. Index 0 is not read
     * here.
     */
    public int[] leftPadding = new int[3];
    public int[] densitySize = new int[3];
    public TTAdNative adNative;
    public TTAdManager adManager;

    f_2 iconTarget;

    Timer refreshTimer;
    TextView countdownText2;
    int cachedFrameId;

    Bitmap blurBitmap;
}
