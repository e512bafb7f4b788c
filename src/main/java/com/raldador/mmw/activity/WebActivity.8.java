package com.raldador.mmw.activity;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.q.i.f_2;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.raldador.mmw.MyApplication;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.SkinConfig;
import com.raldador.mmw.view.GLLayout_RecMatrix_Back_Hor;
import com.raldador.mmw.view.GLLayout_RecMatrix_Back_Ver;
import com.raldador.mmw.view.GLLayout_RecMatrix_Banner;
import com.raldador.mmw.view.GLLayout_Vertical_VideoList_InWeb;
import com.raldador.mmw.view.ScrollTextView;
import com.raldador.mmw.widget.FrameLayoutTouchable;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.WebView;
import com.yc.video.c.a_2;
import com.yc.video.player.VideoPlayer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * Game screen: hosts the game WebView, ad SDK setup, skin-specific layouts, a draggable panel and
 * a per-round skin countdown. Static fields live for the whole process, so every instance shares
 * them and they keep their values between launches of this screen.
 */
public class WebActivity extends AppCompatActivity {
    public static        int        adCloseCount = 0;

    public ViewGroup adContainer2;

    public TTAdManager adManager;
    public TTAdNative adNative;
    public TTFullScreenVideoAd fullScreenAd;
    /**
     * Round lengths in seconds: 5*60 = 300, 30*60 = 1800, 24*3600 = 86400. The skin countdown
     * below uses them for rounds 0, 1 and 2.
     */
    public static int bannerIntervalSeconds = 5*60;
    public static int firstRoundSeconds = 30 * 60;
    public static int oneDaySeconds = 24*3600;
    public static int firstPlayDuration = 30*60;
    public static int displayMode = 1;
    public static int errorCount = 0;
    public static int designWidth = 600;
    public static int skinIndex;


    public static List<Game> gameList;


    LinearLayout bottomBar;
    ImageView imageA;
    ImageView imageB;

    ImageView closeImage;
    TextView closeText;
    FrameLayoutTouchable touchLayout;
    RelativeLayout loadingLayout;
    ProgressBar loadingProgress;

    GLLayout_RecMatrix_Banner bannerMatrix;
    GLLayout_RecMatrix_Back_Hor backHorMatrix;
    TextView hintText;
    GLLayout_RecMatrix_Back_Ver backVerMatrix;
    GLLayout_Vertical_VideoList_InWeb videoListLayout;

    Context context;

    FrameLayout contentFrame;
    ImageView backImage;
    ConstraintLayout rootLayout;
    VideoPlayer videoPlayer;
    VideoPlayer mainVideoPlayer;
    TextView cardTitle1;
    TextView cardTitle2;
    TextView cardTitle3;
    TextView cardTitle4;
    TextView countdownText;
    TextView countdownText1;
    ImageView cardImage1;
    ImageView arrowImage1;
    ImageView arrowImage2;
    ImageView arrowImage3;
    ImageView cardImage3;
    ImageView cardImage4;
    ImageView arrowView;
    ImageView cardImage5;
    CardView moreCard;

    ConstraintLayout footerPanel;
    /**
     * Filled from the semicolon-separated plate config in onCreate. They stay all zero if no
     * config row exists for plateIndex.
     */
    public int[] leftPadding = new int[3];
    public int[] densitySize = new int[3];

    float scaleFactor = 8.0F;
    int tipState = 0;
    int tipIndex = 0;
    float lastX;
    float lastY;

    Timer timer;
    AnimatorSet animatorSet;
    String gameZipUrl;
    WebView webView;
    RelativeLayout webContainer;

    ImageView coverImageView;
    TextView gameNameText;





    static float  redDotInitX = 0;
    static Game currentGame;
    String logTag = "WebActivity";
    boolean adEnabled = false;
    CheckBox  agreeCheckBox;

    CardView adCard;
    ImageView bannerIcon;
    static ImageView bannerView;
    static float largeDpPx = 0;




    boolean exitShown = false;
    /**
     * The touch handlers use this as a "gesture moved" marker. It is set once a move passes the 30
     * px threshold, and ACTION_UP clears it.
     */
    boolean isDestroyed = false;
    ImageView dragThumb;
    int dragStartY = 170;
    int dragEndY = 171;

    ImageView animImage1, animImage2;

    FrameLayout contentFindLayout;
    LinearLayout contentLinearLayout;

    /**
     * One slot per park_01..park_12 mipmap. A slot is 0 if that resource name does not exist.
     */
    int[] bannerPositions = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    int[] frameResIdsAlt = {0, 0};

    public static int countdownSeconds = 0;
    private ImageView bannerImage;
    private ImageView arrowImage;
    private ImageView badgeImage;
    private ImageView bannerImageD;
    private ImageView bannerImageE;
    private ImageView bannerImageF;
    public static int maxFrames = 10;
    public static int maxRetries = 10;

    ImageView bannerImage2;
    TextView countdownText2;
    ScrollTextView marqueeText;
    RelativeLayout marqueeLayout;
    public static int plateIndex = 1;

    f_2 iconTarget;
    Runnable countdownRunnable;
    Runnable refreshRunnable;

    @SuppressLint("LongLogTag")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gameList = ((MyApplication)getApplicationContext()).getGameList();

        SharedPreferences preferences = getSharedPreferences("firstplay", Context.MODE_PRIVATE);
        int isfirst = preferences.getInt("isfirst", 1);
        // The default of 1 means no value has been saved yet, so this branch runs once per
        // install. It then stores 0 and the day string.
        if(isfirst == 1){
            adCloseCount =1;
            errorCount =1;
            Calendar calendar = Calendar.getInstance();
            // Fields are joined with no separators, and Calendar.MONTH is zero-based (January is
            // 0). The string is only ever compared for equality with the saved one.
            String firstday = "" + calendar.get(Calendar.YEAR)
                    + calendar.get(Calendar.MONTH)
                    + calendar.get(Calendar.DAY_OF_MONTH);
            designWidth = firstPlayDuration;
            SharedPreferences preferences1 = getSharedPreferences("firstplay", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences1.edit();
            editor.putInt("isfirst",0);
            editor.putString("firstday", firstday);
            // commit() writes synchronously, so the flag is on disk before the rest of onCreate
            // runs.
            editor.commit();
        }else{
            adCloseCount =0;
            //判断是否为当天
            Calendar calendar = Calendar.getInstance();
            String firstday = "" + calendar.get(Calendar.YEAR)
                    + calendar.get(Calendar.MONTH)
                    + calendar.get(Calendar.DAY_OF_MONTH);
            String savedFirstday = preferences.getString("firstday", "");
            // Same calendar day as the first launch: it gets the same designWidth and errorCount
            // as the first run. On later days these statics keep whatever values they already had.
            if(firstday.equals(savedFirstday)){
                designWidth = firstPlayDuration;
                errorCount = 1;
            }
        }

        // layoutInDisplayCutoutMode only exists from API 28. SHORT_EDGES lets the window draw into
        // the cutout area.
        if(Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        context = this;
        setContentView(2131427361);

        webContainer = (RelativeLayout) findViewById(2131231666);
        // Built with the application context and added in code rather than declared in the layout.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Page scripts reach the AdManagerJsBridge object under the name "admanager".
        webView.addJavascriptInterface(new AdManagerJsBridge(),"admanager");
        webContainer.addView(webView);
        initWebView2();

        coverImageView = (ImageView) findViewById(2131231110);
        gameNameText = (TextView) findViewById(2131231029);



        // currentGame must be set before this activity starts; it is dereferenced here with no
        // null check. A match is a substring in either direction, and each match overwrites the
        // text, so the last matching row wins.
        for (int i = 0; i< MainActivity.csvDataList.size(); i++){
            if(MainActivity.csvDataList.get(i).gameName.indexOf(currentGame.getGame().getName())>=0|| currentGame.getGame().getName().indexOf(MainActivity.csvDataList.get(i).gameName)>=0){

                Log.e("MainActivity.beanlists211.get(i).gameShowName",MainActivity.csvDataList.get(i).gameShowName);
                gameNameText.setText(MainActivity.csvDataList.get(i).gameShowName);
            }

        }



        RequestBuilder requestBuilder = Glide.with(this).j();
        String url = "http://cdn.example/" + currentGame.getGame().getRoundIcon();
        requestBuilder.load(url);
        requestBuilder.into(iconTarget);

        findViewById(2131231291);
        findViewById(2131231292);


        bottomBar = (LinearLayout) findViewById(2131231169);
        imageA = (ImageView) findViewById(2131231001);
        imageB = (ImageView) findViewById(2131231113);
        ImageView imageC = (ImageView) findViewById(2131231114);
        bannerView = (ImageView)findViewById(2131231341);
        touchLayout = (FrameLayoutTouchable)findViewById(2131231294);
        agreeCheckBox = (CheckBox) findViewById(2131231293);
        contentFrame = (FrameLayout) findViewById(2131230914);
        backVerMatrix = (GLLayout_RecMatrix_Back_Ver) findViewById(2131230852);
        rootLayout = (ConstraintLayout) findViewById(2131230915);
        backHorMatrix = (GLLayout_RecMatrix_Back_Hor) findViewById(2131230851);
        loadingLayout = (RelativeLayout) findViewById(2131231162);
        closeText = (TextView) findViewById(2131231164);
        loadingProgress = (ProgressBar) findViewById(2131231163);
        adContainer2 = (FrameLayout) findViewById(2131231000);
        // Raises the ad container above its siblings so it draws over them.
        adContainer2.bringToFront();

        closeImage = (ImageView)findViewById(2131231325);
        animImage1 = (ImageView) findViewById(2131231260);
        dragThumb = (ImageView)findViewById(2131231144);
        dragThumb.setX(0);
        footerPanel =(ConstraintLayout) findViewById(2131231186);
        animImage2 = (ImageView) findViewById(2131231212);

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


        mainVideoPlayer=(VideoPlayer) findViewById(2131231647);
        adCard = (CardView)findViewById(2131230793);
        bannerIcon = (ImageView)findViewById(2131230794) ;

        loadingLayout.setVisibility(View.GONE);
        setupTutorial();

        // Each skin binds its own view ids to the same fields. alternateSkin must be "c", "a", "b"
        // or "d", or contentFindLayout is still null when the listener is set below. Only skin b
        // sets the cardTitle fields, and only skin d sets arrowImage1..3 and hintText.
        if(SkinConfig.alternateSkin.equals("c")){
            contentFindLayout = (FrameLayout) findViewById(2131231182);
            videoPlayer=(VideoPlayer) findViewById(2131231223);
            moreCard = (CardView) findViewById(2131231187);
            Button leftButton = (Button) findViewById(2131231195);
            backImage = (ImageView) findViewById(2131231067);
            countdownText1 = (TextView) findViewById(2131231034);
            countdownText = (TextView) findViewById(2131231037);

            findViewById(2131231209);
            findViewById(2131231220);
            findViewById(2131231201);

            cardImage1 = (ImageView) findViewById(2131230828);

        }else if(SkinConfig.alternateSkin.equals("a")){
            contentFindLayout = (FrameLayout) findViewById(2131231183);
            videoPlayer=(VideoPlayer) findViewById(2131231224);
            moreCard = (CardView) findViewById(2131231188);
            Button leftButton = (Button) findViewById(2131231196);
            backImage = (ImageView) findViewById(2131231068);
            countdownText1 = (TextView) findViewById(2131231035);
            countdownText = (TextView) findViewById(2131231038);
            cardImage1 = (ImageView) findViewById(2131230828);
            findViewById(2131231202);
        }else if(SkinConfig.alternateSkin.equals("b")){
            contentFindLayout = (FrameLayout) findViewById(2131231184);
            videoPlayer=(VideoPlayer) findViewById(2131231225);
            moreCard = (CardView) findViewById(2131231189);
            Button leftButton = (Button) findViewById(2131231197);
            countdownText1 = (TextView) findViewById(2131231036);
            countdownText = (TextView) findViewById(2131231039);
            cardImage1 = (ImageView) findViewById(2131230828);
            cardImage3 = (ImageView) findViewById(2131231069);
            cardTitle1 = (TextView) findViewById(2131231041);
            cardImage4 = (ImageView) findViewById(2131231070);
            cardTitle2 = (TextView) findViewById(2131231042);
            cardImage5 = (ImageView) findViewById(2131231071);
            cardTitle3 = (TextView) findViewById(2131231043);
            arrowView = (ImageView) findViewById(2131231072);
            cardTitle4 = (TextView) findViewById(2131231044);
            findViewById(2131231203);
        }else if(SkinConfig.alternateSkin.equals("d")){
            contentFindLayout = (FrameLayout) findViewById(2131231185);
            videoPlayer=(VideoPlayer) findViewById(2131231226);
            moreCard = (CardView) findViewById(2131231190);
            Button leftButton = (Button) findViewById(2131231198);
            backImage = (ImageView) findViewById(2131231073);
            countdownText1 = (TextView) findViewById(2131231032);
            countdownText = (TextView) findViewById(2131231040);

            findViewById(2131231211);
            findViewById(2131231222);

            cardImage1 = (ImageView) findViewById(2131230828);
            arrowImage1 = (ImageView) findViewById(2131231205);
            arrowImage2 = (ImageView) findViewById(2131231081);
            arrowImage3 = (ImageView) findViewById(2131231207);
            hintText = (TextView) findViewById(2131231033);

        }

        // Returning true consumes every touch, so it never reaches views underneath this layout.
        contentFindLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        redDotInitX = a_2.f(this,11);
        largeDpPx = a_2.f(this,184);


        MMKV.defaultMMKV().b("tip_close_done", false);

        // Landscape games (getLandScape() == 1) start with exitShown true.
        if(currentGame.getGame().getLandScape() == 1){
            exitShown = true;
        }else{
            exitShown = false;
        }

        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onToggleChanged(buttonView, isChecked);
        });

        // A tap toggles the checkbox, and its listener then calls onToggleChanged. Vertical
        // movement over 30 px turns the gesture into a drag instead. Smaller jitter is ignored and
        // still counts as a tap.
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
                            isDestroyed = true;
                            float minY = getResources().getDimension(2131099900);
                            float maxY = minY + getResources().getDimension(2131100091)
                                    + getResources().getDimension(2131099855);
                            float thumbOffset = getResources().getDimension(2131099787);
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
                        // The gesture was a drag: clear the marker and skip the tap action.
                        if(isDestroyed){
                            isDestroyed = false;
                            break;
                        }

                        pauseTimers();
                        agreeCheckBox.toggle();
                        break;                        //手指放开屏幕后所做的动作
                }
                return true;
            }
        });

        // Horizontal swipe only. More than 30 px right calls moregame_pregaame, more than 30 px
        // left calls moregame_nextgaame, and anything shorter does nothing.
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


        // Same tap/drag rules as touchLayout, with the same shared marker. Here the finger may
        // move up to dragLimit, which uses a different base dimension. The clamps then hold the
        // panel at maxY and the thumb at maxY + thumbOffset.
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
                            isDestroyed = true;
                            float minY = getResources().getDimension(2131099900);
                            float maxY = minY + getResources().getDimension(2131100091)
                                    + getResources().getDimension(2131099855);
                            float dragLimit = getResources().getDimension(2131099844)
                                    + getResources().getDimension(2131100091)
                                    + getResources().getDimension(2131099855);
                            float thumbOffset = getResources().getDimension(2131099787);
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
                        if(isDestroyed){
                            isDestroyed = false;
                            break;
                        }

                        pauseTimers();
                        agreeCheckBox.toggle();
                        break;                        //手指放开屏幕后所做的动作
                }
                return true;
            }
        });

        // The SDK must be initialised before getAdManager() and createAdNative() below.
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

        // adEnabled starts false and onCreate never changes it, so the full-screen ad is only
        // loaded if something else sets it first.
        if(adEnabled){
            loadFullScreenAd(this, adNative);
        }

        downloadGame(gameZipUrl);

        selectFindTab();
        // plateIndex is 1-based, so this check keeps plateIndex-1 inside the list. Each config
        // must hold at least three integers separated by ";". For example, "12;16;20" gives
        // leftPadding {12, 16, 20}. Fewer parts or non-numeric text throws, and nothing catches
        // it.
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

        startGameTimer();

        bannerImage = (ImageView) findViewById(2131231261);
        badgeImage = (ImageView) findViewById(2131231060);
        arrowImage = (ImageView) findViewById(2131231047);

        bannerImageD = (ImageView) findViewById(2131231671);
        bannerImageE = (ImageView) findViewById(2131231046);
        bannerImageF = (ImageView) findViewById(2131231673);

        // Only modes 1 and 2 show a park UI; any other value shows none.
        if(displayMode == 1){
            showParkUi(1);
        }else if(displayMode == 2){
            showParkUi(2);
        }

        marqueeText = (ScrollTextView) findViewById(2131231174);
        marqueeText.setSelected(true);
        marqueeLayout = (RelativeLayout) findViewById(2131231173);

        countdownText2 = (TextView) findViewById(2131231304);
        bannerImage2 = (ImageView) findViewById(2131231305);

        // The skin round index is kept in the same "firstplay" preferences file, defaulting to
        // round 0.
        skinIndex = preferences.getInt("getskinIndex", 0);
        GameUtils.logWithClassTag(this, "onCreate->getSkinIndex:"+ skinIndex);



        // Each round stores its start time the first time it is entered. Later launches compute
        // remaining = round length - elapsed seconds and clamp it at 0. For example, round 0
        // started 120 s ago gives 300 - 120 = 180.
        if(skinIndex == 0){ // 判断第一轮有没有开始，如果有，就继续随后的时间，如果没有，就计时
            String timeStr = getConfig("getskin_firstround_starttime","");
            if(timeStr.length() == 0){// 定义目标日期格式
                // The 'Z' is a quoted literal, so no zone conversion happens; the time is written
                // in the device's default zone. Parsing uses the same pattern string.
                SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                try {
                    // 将当前时间格式化为目标日期格式
                    String timeString = utcFormat.format(new Date());
                    Log.e("Current Date Time : " , timeString);

                    saveConfig("getskin_firstround_starttime",timeString);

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

                    // If the device clock is now earlier than the stored start, elapsed is
                    // negative and the result exceeds the round length. Only the negative side is
                    // clamped.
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
            String timeStr = getConfig("getskin_secondround_starttime","");
            if(timeStr.length() == 0){// 定义目标日期格式
                SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                try {
                    // 将当前时间格式化为目标日期格式
                    String timeString = utcFormat.format(new Date());
                    Log.e("Current Date Time : " , timeString);

                    saveConfig("getskin_secondround_starttime",timeString);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                maxFrames = firstRoundSeconds;
            }else{
                try{
                    String givenDateString = timeStr;
                    // 解析给定日期字符串
                    Date startDate = parseDate(givenDateString, "yyyy-MM-dd'T'HH:mm:ss'Z'");
                    // 获取当前日期
                    Date currentDate = new Date();

                    // 计算时间差
                    long startDiff = currentDate.getTime() - startDate.getTime();

                    // Round 1 uses the 1800 s length. For example, a start 600 s ago leaves 1200.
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
            String timeStr = getConfig("getskin_thirdround_starttime","");
            if(timeStr.length() == 0){// 定义目标日期格式
                SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                try {
                    // 将当前时间格式化为目标日期格式
                    String timeString = utcFormat.format(new Date());
                    Log.e("Current Date Time : " , timeString);

                    saveConfig("getskin_thirdround_starttime",timeString);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                maxFrames = oneDaySeconds;
            }else{
                try{
                    String givenDateString = timeStr;
                    // 解析给定日期字符串
                    Date startDate = parseDate(givenDateString, "yyyy-MM-dd'T'HH:mm:ss'Z'");
                    // 获取当前日期
                    Date currentDate = new Date();

                    // 计算时间差
                    long startDiff = currentDate.getTime() - startDate.getTime();

                    // Round 2 uses the 86400 s length. For example, a start one hour ago leaves
                    // 82800.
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
            // No countdown beyond round 2: its views are hidden, and countdownSeconds keeps its
            // previous static value.
            countdownText2.setVisibility(View.GONE);
            bannerImage2.setVisibility(View.GONE);
        }
        // Runs after the countdown has been computed.
        refreshRedirectUnit(!GameUtils.isHideInGameView(),!GameUtils.isHideCloseButton());
        GameUtils.logWithClassTag(this, "onCreate->getskinlefttime:"+ countdownSeconds);

        refreshSkin();

    }

}
