/*
 * Hosts a four-tab home screen (recommend, ranking, find, mine) and, during data setup, loads two
 * bundled CSV tables into static lists and launches a game chosen from them. initViews wires the
 * tab group, puts a fixed layout at the top of the recommend column and checks a starting tab;
 * that check runs onCheckedChanged and then selectTab. The first time a tab's column is empty,
 * selectTab fetches plates through HttpMethods and turns them into GLLayout views. Exposure of the
 * plates and games on screen is collected from each GLLayout_Baase child and sent only while the
 * activity is resumed, the game overlay is hidden and that tab is visible. Broadcasts stop video
 * in the other tabs whenever the tab changes or the activity pauses.
 */
package com.raldador.mmw.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.raldador.mmw.MyApplication;
import com.raldador.mmw.GameDetail;
import com.raldador.mmw.GameExtra;
import com.raldador.mmw.R;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.JsonObjectLog;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.bean.PlateVideo;
import com.raldador.mmw.http.HttpMethods;
import com.raldador.mmw.progress.ProgressSubscriber;
import com.raldador.mmw.progress.ResultCallback;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.SkinConfig;
import com.raldador.mmw.view.GLLayout_Baase;
import com.raldador.mmw.view.GLLayout_Banner;
import com.raldador.mmw.view.GLLayout_Gongge4_Big;
import com.raldador.mmw.view.GLLayout_Gongge_6_Big;
import com.raldador.mmw.view.GLLayout_Gongge_8_Small;
import com.raldador.mmw.view.GLLayout_Horizontal_One_Big;
import com.raldador.mmw.view.GLLayout_Horizontal_Video;
import com.raldador.mmw.view.GLLayout_Mine;
import com.raldador.mmw.view.GLLayout_Ranking;
import com.raldador.mmw.view.GLLayout_SingleLine_4_Big;
import com.raldador.mmw.view.GLLayout_SingleLine_5_Small;
import com.raldador.mmw.view.GLLayout_Vertical_List_Fixed;
import com.raldador.mmw.view.GLLayout_Vertical_VideoList;
import com.raldador.mmw.widget.ObservableScrollView;
import com.raldador.mmw.widget.RoundImageView;
import com.tencent.mmkv.MMKV;
import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Holds the rows parsed from the config CSV. initData replaces it on each call, and it is
     * static, so every instance and other classes share the latest list.
     */
    public static List<GameExtra > configList = new ArrayList<>();
    /**
     * Holds the rows parsed from the bundled data CSV, replaced by initData in the same way as
     * configList.
     */
    public static List<GameDetail > csvDataList = new ArrayList<>();
    FrameLayout gameOverlay;
    TextView tvGameName;
    RoundImageView ivGameIcon;
    ObservableScrollView scrollRecommend;
    ObservableScrollView scrollMine;
    RadioGroup tabGroup;
    LinearLayout lyRecommendContent;
    LinearLayout lyRankingContent;
    LinearLayout lyFindContent;
    LinearLayout lyMineContent;
    /**
     * Set true in onResume and false in onPause. Every exposure report path checks it, so nothing
     * is reported while the activity is paused.
     */
    boolean isResumed;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. A second press no
     * more than 2000 ms later closes the activity.
     */
    private long lastBackPressTime = 0;
    private boolean storagePermissionGranted = false;
    RadioButton rbRecommend;
    RadioButton rbFind;
    /**
     * Both this list and topGames are filled only by buildMinePlates, which runs when the mine tab
     * opens. Until then they stay null, and the first overlay button does nothing.
     */
    List<Game> recentGames;
    List<Game> topGames;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Binds the views and sets up the tabs. The banner goes in first, so the recommend column
     * already has one child before any tab is chosen, which is why selectTab(1) fetches plates
     * while the child count is at most 1.
     */
    @Override
    public void initViews() {
        gameOverlay = findViewById(R.id.game_overlay);
        tvGameName = findViewById(R.id.tv_game_name);
        ivGameIcon = findViewById(R.id.iv_game_icon);
        scrollRecommend = findViewById(R.id.scroll_recommend);
        scrollMine = findViewById(R.id.scroll_mine);
        lyRecommendContent = findViewById(R.id.ly_content_recommend);
        lyRankingContent = findViewById(R.id.ly_content_ranking);
        lyFindContent = findViewById(R.id.ly_content_find);
        lyMineContent = findViewById(R.id.ly_content_mine);
        tabGroup = findViewById(R.id.tab_group);
        rbRecommend = findViewById(R.id.rb_recommend);
        RadioButton rbRanking = findViewById(R.id.rb_ranking);
        rbFind = findViewById(R.id.rb_find);
        // The listener must be registered before setChecked below. Otherwise the initial check
        // would not reach selectTab, and the starting tab would load no content.
        tabGroup.setOnCheckedChangeListener(this);
        // Each time the recommend scroll view reports that scrolling has stopped, the exposure of
        // what is on screen in that column is reported again.
        scrollRecommend.setScrollStop2SecListener(new ObservableScrollView.ScrollStopListener() {
            @Override
            public void onScrollStop() {
                GameUtils.logWithTag("exposureReport", "scrollViewRecommend-->onScrollStop2Sec");
                reportRecommendExposure();
            }
        });

        // Index 0 places the all-games layout above the plates that addRecommendPlates appends
        // later.
        addBannerLayout();
        // The sub-channel alone picks the first tab: recommend for that one value, find for all
        // others. The check fires onCheckedChanged at once.
        if (JsonObjectLog.getSubChannel(this).equals("toutiao01_02")){
            rbRecommend.setChecked(true);
        }else {
            rbFind.setChecked(true);
        }

        // The overlay buttons are handled in onClick.
        findViewById(R.id.btn_game_1).setOnClickListener(this);
        findViewById(R.id.btn_game_2).setOnClickListener(this);
        findViewById(R.id.btn_game_3).setOnClickListener(this);
        // The game the splash fetched for this channel is shown in the overlay; none, no overlay.
        Game.GameDTO preGame = (Game.GameDTO) getIntent().getSerializableExtra("preGame");
        if (preGame != null) {
            Game game = new Game();
            game.setGameId(preGame.getId());
            game.setGame(preGame);
            showGameDetail(true, game);
        }
    }

    /**
     * Builds a single-line layout from the all-games plate made by GameUtils and inserts it as the
     * first child of the recommend column.
     */
    private void addBannerLayout() {
        GLLayout_SingleLine_4_Big bannerLayout = new GLLayout_SingleLine_4_Big(this, GameUtils.createAllGamesPlate(this));
        lyRecommendContent.addView(bannerLayout, 0);
    }


    // runs only once, on the first permission result
    private void onPermissionGranted() {
        // Guards against repeat calls, so later results for the same request leave the flag as it
        // is.
        if (storagePermissionGranted) {
            return;
        }
        storagePermissionGranted = true;
    }

    /**
     * Any result carrying request code 1024 sets the flag, whatever grantResults contain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            onPermissionGranted();
        }
    }


    /**
     * These three close helpers do the same thing: they hide the overlay, which also re-runs the
     * exposure check. onClick schedules them after different delays.
     */
    private void closeDetailAfterPlayFirst() {
        showGameDetail(false, null);
    }
    private void closeDetailAfterPlaySecond() {
        showGameDetail(false, null);
    }
    private void closeDetailAfterPlayThird() {
        showGameDetail(false, null);
    }

    /**
     * Reads a CSV from the app's assets into GameExtra rows, numbering rows from 0 in the order
     * read. A number-format or IO failure is printed and ends the loop, so the rows parsed so far
     * are still returned. A missing asset therefore gives an empty list, which initData rejects.
     */
    public static List<GameExtra > readConfigCsv(String sdcard, Activity activity) {
        List<GameExtra > beanlists = new ArrayList<>();
        InputStream in = null;
        Scanner scanner = null;
        // Only the last path segment is used when opening the asset, so "/assets/config.CSV" opens
        // the asset named "config.CSV". mkdirs is attempted on the full path when it does not
        // exist.
        File file = new File(sdcard);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // the asset is opened by the file name only
            in = activity.getApplicationContext().getAssets().open(file.getName());
            // The Scanner decodes the asset as UTF-8 and yields one line per loop, without line
            // terminators.
            scanner = new Scanner(in,"UTF-8");
            // 读取CSV的下一行,下标
            int lin = 0;
            // 循环读取文件的每一行
            while (scanner.hasNextLine()) {
                // 获取当前行内容
                String lines = scanner.nextLine();
                Log.e("source-->", lines);

                // 获取所有逗号,(判断这一行有多少组数据)
                String fineds =lines + ",";
                //定义正则表达式的规则
                Pattern p = Pattern.compile("[^,]*,");
                // A trailing comma is added so the last field also ends in a comma and matches.
                // For "a,b" the input becomes "a,b," and the matches are "a," and "b,", giving
                // fields a and b. For "a,,c" the empty middle field yields "". No quoting is
                // recognised: every comma ends a field.
                Matcher m = p.matcher(fineds);

                // There are 22 slots. A line with fewer fields leaves the remaining slots null. A
                // line with more would index past the array, and that exception is not one of
                // those caught here.
                String[] lst = new String[22];
                int i =0;
                while (m.find()) {
                    String find = m.group().replace(",","");
                    lst[i] = find.trim();
                    Log.e("split________csv", "find=" + find + ",i=" + i + ",lines=" + lst[i]);
                    i++;
                }

                // The row index is passed first and the 22 fields follow in column order. The
                // final argument is always 0.
                GameExtra  bean =new GameExtra (lin,lst[0],lst[1],lst[2],lst[3],lst[4],
                        lst[5],lst[6],lst[7],lst[8],lst[9],lst[10],lst[11],lst[12],lst[13],
                        lst[14], lst[15],lst[16],lst[17],lst[18],lst[19],lst[20],lst[21],0
                );

                beanlists.add(bean);
                lin++;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The list may be empty or hold only the rows read before a failure. Callers must check
        // its size.
        return beanlists;
    }

    /**
     * Works like readConfigCsv but with 19 fields per row, building GameDetail objects. It always
     * opens the asset "data211.CSV", whatever path is passed; the path is used only for the mkdirs
     * check.
     */
    public static List<GameDetail > readDataCsv(String sdcard, Activity activity) {
        List<GameDetail > beanlists = new ArrayList<>();
        InputStream in = null;
        Scanner scanner = null;
        File file = new File(sdcard);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            in = activity.getApplicationContext().getAssets().open("data211.CSV");
            scanner = new Scanner(in,"UTF-8");
            // 读取CSV的下一行,下标
            int lin = 0;
            // 循环读取文件的每一行
            while (scanner.hasNextLine()) {
                // 获取当前行内容
                String lines = scanner.nextLine();
                Log.e("source-->", lines);

                // 获取所有逗号,(判断这一行有多少组数据)
                String fineds = lines+ ",";
                //定义正则表达式的规则
                Pattern p = Pattern.compile("[^,]*,");
                Matcher m = p.matcher(fineds);

                // There are 19 slots. Lines with fewer fields leave nulls, and lines with more
                // than 19 would overrun the array, as in readConfigCsv.
                String[] lst = new String[19];
                int i =0;
                while (m.find()) {
                    String find = m.group().replace(",","");
                    lst[i] = find.trim();
                    Log.e("split________csv", "find=" + find + ",i=" + i + ",lines=" + lst[i]);
                    i++;
                }

                // The row index is passed first, then the 19 fields in column order, then a final
                // 0.
                GameDetail bean =new GameDetail(lin,lst[0],lst[1],lst[2],lst[3],lst[4],
                        lst[5],lst[6],lst[7],lst[8],lst[9],lst[10],lst[11],lst[12],lst[13],
                        lst[14], lst[15],lst[16],lst[17],lst[18],0
                );
                beanlists.add(bean);
                lin++;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanlists;
    }

    /**
     * Loads both tables, picks one config row and starts that game. An empty table from either CSV
     * throws SecurityException, so the game launch depends on both assets parsing to at least one
     * row. The vibrate flag chooses which config asset is read.
     */
    @Override
    public void initData() {
        if(SkinConfig.vibrateEnabled)
        {
            configList = readConfigCsv("/assets/20201013.CSV", MainActivity.this);
            GameUtils.logWithClassTag(this,"list1:" + configList.size());
        }
        else
        {
            configList = readConfigCsv("/assets/config.CSV", MainActivity.this);
            GameUtils.logWithClassTag(this,"list2:" + configList.size());
        }

        csvDataList = readDataCsv("/assets/data211.CSV", MainActivity.this);
        Log.d("MainActivity", String.format("local csv size:%d %d", configList.size(), csvDataList.size()));
        if (configList.size() == 0){
            Log.e("MainActivity", String.format("local csv beanlists size:%d", configList.size()));
            throw new SecurityException("====local csv beanlists size=0=======");
        }
        if (csvDataList.size() == 0) {
            Log.e("MainActivity", String.format("local csv beanlists211 size:%d",csvDataList.size()));
            throw new SecurityException("====local csv beanlists211 size=0=======");
        }

        // The stored value is a 1-based position into configList, with 1 as the default.
        // Subtracting 1 makes it 0-based, so the default picks row 0. A stored value above the
        // list size, or below 1, makes the get calls below go out of range.
        SharedPreferences prefs = getSharedPreferences("firstplay", MODE_PRIVATE);
        WebActivity.plateIndex = prefs.getInt("playgameid", 1) ;
        int plateIndex =WebActivity.plateIndex -1;
        GameExtra g = null;
        // In this branch g is set only when the first id in localAssetsGameIds matches a row;
        // otherwise the stored row is taken, as in the vibrate branch.
        if(!SkinConfig.vibrateEnabled)
        {
            // Only the first element of localAssetsGameIds is searched for, and the first row
            // whose id matches it wins.
            if(SkinConfig.localAssetsGameIds.length !=0)
            {
                for (int i=0;i<configList.size();i++)
                {
                    if( configList.get(i).id == SkinConfig.localAssetsGameIds[0])
                    {
                        g = configList.get(i);
                        break;
                    }
                }
            }
            else
            {
                configList.size();
            }
        }
        else
        {
            // In vibrate mode the row comes straight from the stored position, with no id lookup.
            g = configList.get(plateIndex);
        }
        // This fallback covers a non-vibrate search that found no match or had no ids to search.
        // Either way, the stored position decides.
        if (g == null) g = configList.get(plateIndex);

        // Each GameExtra field is copied into a GameDTO setter whose name differs from the field's
        // (coverUrl goes to appKey, iconUrl to bannerIcon, and so on). Changing either class means
        // checking these pairs one by one.
        Game.GameDTO ge = new Game.GameDTO();
        ge.setId(g.id);
        ge.setAppKey(g.coverUrl);
        ge.setBannerIcon(g.iconUrl);
        ge.setDtCreate(g.bannerUrl);
        ge.setDtUpdate(g.summary);
        ge.setGameDesc(g.url);
        ge.setMaxPlaying(g.width);
        ge.setMinPlaying(g.height);
        ge.setName(g.screenshotUrl);
        ge.setPkg(g.videoUrl);
        ge.setRoundIcon(g.author);
        ge.setSimpleDesc(g.tagText);

        ge.setSquareIcon(g.updateTime);
        ge.setCategoryId(g.likeCount);
        ge.setGameVersionId(g.playCount);
        ge.setSubCategoryId(g.rating);
        ge.setCategoryName(g.extraOne);
        ge.setSubCategoryName(g.extraTwo);
        ge.setDownloadZip(g.minVersion);
        ge.setLandScape(g.maxVersion);
        ge.setMicroVideo(g.sign);
        ge.setVideoImg(g.remarkText);

        // The Game wrapper carries the same id as its DTO, matching how initViews builds the
        // overlay Game from the preGame extra.
        Game gg = new Game();
        gg.setGame(ge);

        gg.setGameId(ge.getId());
        // The game is launched with -1 as the second argument, the same value onClick passes when
        // starting a top game.
        GameUtils.startGame(this, -1, gg);
    }

    /**
     * Appends a vertical video list to the find column without clearing it, so each call adds
     * another list below the previous one.
     */
    public void addVideoList(PlateVideo plate) {
        GLLayout_Vertical_VideoList gLayout = new GLLayout_Vertical_VideoList(this, plate);
        lyFindContent.addView(gLayout);
    }

    /**
     * Clears the mine column first, so reopening the tab replaces its single layout instead of
     * stacking copies.
     */
    public void showMinePlates(List<Plate> plates) {
        lyMineContent.removeAllViews();
        GLLayout_Mine gLayout = new GLLayout_Mine(this, plates);
        lyMineContent.addView(gLayout);
    }

    /**
     * Appends one ranking layout holding all the plates. selectTab only fetches while this column
     * is empty, so it normally runs once.
     */
    public void addRankingPlates(List<Plate> plates) {
        GLLayout_Ranking gLayout = new GLLayout_Ranking(this, plates);
        lyRankingContent.addView(gLayout);
    }

    /**
     * Appends one layout per plate, in list order, after the banner already at index 0.
     */
    public void addRecommendPlates(List<Plate> plates) {
        View firstLayout;

        // each plate style maps to its own layout; unknown styles are skipped
        for (Plate plate : plates) {
            switch (plate.getPlateStyle()) {
                case 4:
                    firstLayout = new GLLayout_SingleLine_5_Small(this, plate);
                    lyRecommendContent.addView(firstLayout);
                    break;
                case 5:
                    firstLayout = new GLLayout_Gongge_8_Small(this, plate);
                    lyRecommendContent.addView(firstLayout);
                    break;
                case 2:
                    firstLayout = new GLLayout_Banner(this, plate);
                    lyRecommendContent.addView(firstLayout);
                    break;
                case 3:
                    firstLayout = new GLLayout_Horizontal_One_Big(this, plate);
                    lyRecommendContent.addView(firstLayout);
                    break;
                case 1:
                    firstLayout = new GLLayout_Vertical_List_Fixed(this, plate);
                    lyRecommendContent.addView(firstLayout);
                    break;
                case 0:
                    firstLayout = new GLLayout_Gongge_6_Big(this, plate);
                    lyRecommendContent.addView(firstLayout);
                    break;
                case 18:
                    firstLayout = new GLLayout_Gongge4_Big(this, plate);
                    lyRecommendContent.addView(firstLayout);
                    break;
                case 10:
                    firstLayout = new GLLayout_Horizontal_Video(this, plate);
                    lyRecommendContent.addView(firstLayout);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sent on every resume, asking listeners to reload the recently played games.
     */
    private void sendRefreshRecentPlayBroadcast() {
        sendBroadcast(new Intent().setAction("com.raldador.mmw.action.RefreshRecentPlayGameData"));
    }

    /**
     * Shows or hides the game overlay. When showing, game must be non-null, since its name and
     * round icon fill the overlay. When hiding, game is ignored, so callers pass null. The views
     * are looked up again on every call.
     */
    public void showGameDetail(boolean show, Game game) {
        gameOverlay = findViewById(R.id.game_overlay);
        if (show) {
            tvGameName = findViewById(R.id.tv_game_name);
            ivGameIcon = findViewById(R.id.iv_game_icon);
            tvGameName.setText(game.getGame().getName());
            GameUtils.loadImage(this, game.getGame().getRoundIcon(), ivGameIcon);
            gameOverlay.setVisibility(View.VISIBLE);
            // Opening the overlay reports the three fixed plate ids at once, comma-separated,
            // under the "exp" key.
            GLLayout_Baase.reportExposureIds(this, "exp", "100000001000000,100000002000000,100000003000000");
        } else {
            gameOverlay.setVisibility(View.GONE);
            refreshExposureIfVisible();
        }
    }

    /**
     * Reports at most one tab: the first match in the order recommend, ranking, find. The mine tab
     * is never reported. Recommend is tested through its scroll view's visibility; the other two
     * through their content layouts. A tab with no children reports nothing.
     */
    public void refreshExposureIfVisible() {
        if (isResumed && gameOverlay.getVisibility() == View.GONE && scrollRecommend.getVisibility() == View.VISIBLE && lyRecommendContent.getChildCount() > 0) {
            reportRecommendExposure();
        } else if (isResumed && gameOverlay.getVisibility() == View.GONE && lyRankingContent.getVisibility() == View.VISIBLE && lyRankingContent.getChildCount() > 0) {
            reportRankingExposure();
        } else if (isResumed && gameOverlay.getVisibility() == View.GONE && lyFindContent.getVisibility() == View.VISIBLE && lyFindContent.getChildCount() > 0) {
            reportFindExposure();
        }
    }

    /**
     * isResumed must be set before refreshExposureIfVisible, because that method checks it.
     */
    @Override
    @SuppressLint("ApplySharedPref")
    protected void onResume() {
        super.onResume();
        isResumed = true;

        sendRefreshRecentPlayBroadcast();

        refreshExposureIfVisible();

        // Stores page mode 2 in the default MMKV store on every resume.
        MMKV.defaultMMKV().encode("lastPageMode", 2);
    }

    /**
     * Clearing isResumed makes later exposure checks fail until the next resume. Horizontal video
     * is told to stop; vertical video is not.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;

        sendBroadcast(new Intent().setAction("com.raldador.mmw.action.StopHorizontalVideoPlay"));
    }

    /**
     * The TalkingData profile is set to the device id once the base onCreate has run.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TDGAProfile.setProfile(TalkingDataGA.getDeviceId());
    }

    /**
     * Builds two comma-terminated strings from the find column and reports them. With two layouts
     * giving plate 7 with games [1, 2] and plate 9 with game [3], the result is "7,9," under "exp"
     * and "1,2,3," under "exg". Both reports are sent even when the strings are empty.
     */
    public void reportFindExposure() {
        StringBuilder plateExposures = new StringBuilder();
        StringBuilder gameExposures = new StringBuilder();
        int visibleCount = lyFindContent.getChildCount();
        GameUtils.logWithTag("exposureReport", "lyContentFind.getChildCount(): " + visibleCount);
        for (int i = 0; i < visibleCount; i++) {
            View child = lyFindContent.getChildAt(i);
            if (child instanceof GLLayout_Baase) {
                HashMap<Long, List<Integer>> exposure = ((GLLayout_Baase) child).collectExposure();
                if (exposure != null && exposure.size() > 0) {
                    // only the first entry of each layout is reported
                    Iterator<Map.Entry<Long, List<Integer>>> iterator = exposure.entrySet().iterator();
                    if (iterator.hasNext()) {
                        Map.Entry<Long, List<Integer>> entry = iterator.next();
                        Long plateId = entry.getKey();
                        List<Integer> gameIds = entry.getValue();
                        GameUtils.logWithTag("exposureReport", "onScrollStop2Sec: plateId= " + plateId + ", exposure num = " + gameIds.size());
                        plateExposures.append(plateId).append(",");
                        for (Integer gameId : gameIds) {
                            GameUtils.logWithTag("exposureReport", "onScrollStop2Sec: game id: " + gameId);
                            gameExposures.append(gameId).append(",");
                        }
                    }
                }
            }
        }
        GLLayout_Baase.reportExposureIds(this, "exp", plateExposures.toString());
        GLLayout_Baase.reportExposureIds(this, "exg", gameExposures.toString());
    }

    /**
     * Same collection as reportFindExposure, but over the ranking column: one map entry per
     * GLLayout_Baase child, with plate ids and game ids each appended with a trailing comma.
     */
    public void reportRankingExposure() {
        StringBuilder plateExposures = new StringBuilder();
        StringBuilder gameExposures = new StringBuilder();
        int visibleCount = lyRankingContent.getChildCount();
        GameUtils.logWithTag("exposureReport", "lyContentRanking.getChildCount(): " + visibleCount);
        for (int i = 0; i < visibleCount; i++) {
            View child = lyRankingContent.getChildAt(i);
            if (child instanceof GLLayout_Baase) {
                HashMap<Long, List<Integer>> exposure = ((GLLayout_Baase) child).collectExposure();
                if (exposure != null && exposure.size() > 0) {
                    // Only the first entry of each child's map is read, as in the find report.
                    Iterator<Map.Entry<Long, List<Integer>>> iterator = exposure.entrySet().iterator();
                    if (iterator.hasNext()) {
                        Map.Entry<Long, List<Integer>> entry = iterator.next();
                        Long plateId = entry.getKey();
                        List<Integer> gameIds = entry.getValue();
                        GameUtils.logWithTag("exposureReport", "onScrollStop2Sec: plateId= " + plateId + ", exposure num = " + gameIds.size());
                        plateExposures.append(plateId).append(",");
                        for (Integer gameId : gameIds) {
                            GameUtils.logWithTag("exposureReport", "onScrollStop2Sec: game id: " + gameId);
                            gameExposures.append(gameId).append(",");
                        }
                    }
                }
            }
        }
        GLLayout_Baase.reportExposureIds(this, "exp", plateExposures.toString());
        GLLayout_Baase.reportExposureIds(this, "exg", gameExposures.toString());
    }

    /**
     * Same collection as the other two reports, over the recommend column. The banner added by
     * addBannerLayout is included if it is a GLLayout_Baase.
     */
    public void reportRecommendExposure() {
        StringBuilder plateExposures = new StringBuilder();
        StringBuilder gameExposures = new StringBuilder();
        int visibleCount = lyRecommendContent.getChildCount();
        GameUtils.logWithTag("exposureReport", "lyContentRecommend.getChildCount(): " + visibleCount);
        for (int i = 0; i < visibleCount; i++) {
            View child = lyRecommendContent.getChildAt(i);
            if (child instanceof GLLayout_Baase) {
                HashMap<Long, List<Integer>> exposure = ((GLLayout_Baase) child).collectExposure();
                if (exposure != null && exposure.size() > 0) {
                    // Only the first entry of each child's map is read, as in the find report.
                    Iterator<Map.Entry<Long, List<Integer>>> iterator = exposure.entrySet().iterator();
                    if (iterator.hasNext()) {
                        Map.Entry<Long, List<Integer>> entry = iterator.next();
                        Long plateId = entry.getKey();
                        List<Integer> gameIds = entry.getValue();
                        GameUtils.logWithTag("exposureReport", "onScrollStop2Sec: plateId= " + plateId + ", exposure num = " + gameIds.size());
                        plateExposures.append(plateId).append(",");
                        for (Integer gameId : gameIds) {
                            GameUtils.logWithTag("exposureReport", "onScrollStop2Sec: game id: " + gameId);
                            gameExposures.append(gameId).append(",");
                        }
                    }
                }
            }
        }
        GLLayout_Baase.reportExposureIds(this, "exp", plateExposures.toString());
        GLLayout_Baase.reportExposureIds(this, "exg", gameExposures.toString());

    }

    /**
     * Builds the two plates shown on the mine tab from the application's recent and top game
     * lists, and stores both lists in fields that onClick reads later. Both plates use style 1.
     * Only the top plate gets a fixed id.
     */
    public List<Plate> buildMinePlates() {
        List<Plate> list = new ArrayList<>();
        recentGames = ((MyApplication) (getApplicationContext())).getRecentPlayGames();
        topGames = ((MyApplication) (getApplicationContext())).getTopGames();

        Plate recentPlate = new Plate();
        recentPlate.setName(getString(R.string.recent_games));
        recentPlate.setPlateStyle(1);
        recentPlate.setGames(recentGames);
        list.add(recentPlate);

        Plate topPlate = new Plate();
        topPlate.setId(999999L);
        topPlate.setName(getString(R.string.top_games));
        topPlate.setPlateStyle(1);
        topPlate.setGames(topGames);
        list.add(topPlate);

        return list;
    }

    @Override
    public void onBackPressed() {
        if (gameOverlay.getVisibility() == View.VISIBLE) {
            showGameDetail(false, null);
            return;
        }

        // A press within 2000 ms of the last toast closes the activity. Otherwise the toast asks
        // for a second press and the timer restarts from now.
        if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
            finish();
        } else {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Maps each radio button to a tab number, 1 to 4, for selectTab. Any other id is ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_recommend) {
            GameUtils.logWithClassTag(this, "Check--RadioButton1");
            selectTab(1);
        } else if (checkedId == R.id.rb_ranking) {
            GameUtils.logWithClassTag(this, "Check--RadioButton2");
            selectTab(2);
        } else if (checkedId == R.id.rb_find) {
            GameUtils.logWithClassTag(this, "Check--RadioButton3");
            selectTab(3);
        } else if (checkedId == R.id.rb_mine) {
            GameUtils.logWithClassTag(this, "Check--RadioButton4");
            selectTab(4);
        }
    }

    /**
     * Shows one column and hides the other three with INVISIBLE, so they keep their content.
     * Before switching it sends stop broadcasts for video in other tabs, and it fetches the
     * column's content only while the column is empty.
     */
    public void selectTab(int id) {
        switch (id) {
            case 1:
                sendBroadcast(new Intent().setAction("com.raldador.mmw.action.StopVerticalVideoPlay"));

                // The banner is always the first child here, so a count of 1 means no plates have
                // loaded yet.
                if (lyRecommendContent.getChildCount() <= 1) {
                    GameUtils.logWithClassTag(this, "selectTab: lyContentRecommend childCount = 1, requestRecommendPlateList");
                    requestRecommendPlates();
                }

                scrollRecommend.setVisibility(View.VISIBLE);
                lyRankingContent.setVisibility(View.INVISIBLE);
                lyFindContent.setVisibility(View.INVISIBLE);
                scrollMine.setVisibility(View.INVISIBLE);

                break;
            case 2:
                sendBroadcast(new Intent().setAction("com.raldador.mmw.action.StopHorizontalVideoPlay"));
                sendBroadcast(new Intent().setAction("com.raldador.mmw.action.StopVerticalVideoPlay"));

                if (lyRankingContent.getChildCount() <= 0) {
                    GameUtils.logWithClassTag(this, "selectTab: lyContentRanking childCount = 0, requestRankingPlateList");
                    requestRankingPlates();
                }

                scrollRecommend.setVisibility(View.INVISIBLE);
                lyRankingContent.setVisibility(View.VISIBLE);
                lyFindContent.setVisibility(View.INVISIBLE);
                scrollMine.setVisibility(View.INVISIBLE);

                break;
            case 3:
                GameUtils.logWithClassTag(this, "selectTab: find");
                sendBroadcast(new Intent().setAction("com.raldador.mmw.action.StopHorizontalVideoPlay"));

                if (lyFindContent.getChildCount() <= 0) {
                    // This event is reported only on a fetch, which happens when the find column
                    // has no children.
                    GameUtils.reportEvent(this, "enter_first_page", "");
                    GameUtils.logWithClassTag(this, "selectTab: lyContentFind childCount = 0, requestFindPlateList");
                    requestFindPlates();
                }

                scrollRecommend.setVisibility(View.INVISIBLE);
                lyRankingContent.setVisibility(View.INVISIBLE);
                lyFindContent.setVisibility(View.VISIBLE);
                scrollMine.setVisibility(View.INVISIBLE);

                break;
            case 4:
                sendBroadcast(new Intent().setAction("com.raldador.mmw.action.StopHorizontalVideoPlay"));
                sendBroadcast(new Intent().setAction("com.raldador.mmw.action.StopVerticalVideoPlay"));

                scrollRecommend.setVisibility(View.INVISIBLE);
                lyRankingContent.setVisibility(View.INVISIBLE);
                lyFindContent.setVisibility(View.INVISIBLE);
                scrollMine.setVisibility(View.VISIBLE);

                // The mine tab is rebuilt from the application's current lists every time it is
                // selected, with no network request.
                showMinePlates(buildMinePlates());

                break;
            default:
                break;
        }
    }

    /**
     * Requests list 0 for the current skin value. The reply is copied with copyPlates before use,
     * and an empty reply adds nothing.
     */
    public void requestRecommendPlates() {
        HttpMethods.getInstance(1).getPlateList(0, SkinConfig.lastSkinValue, new ProgressSubscriber<>(this, new ResultCallback<List<Plate>>() {
            @Override
            public void onNext(List<Plate> plateList) {
                plateList = GameUtils.copyPlates(plateList);
                if (plateList.size() <= 0) {
                    GameUtils.logWithClassTag(this, "getRecommendAndRankingPlateList_推荐 onNext: plate == null,return!");
                    return;
                }
                addRecommendPlates(plateList);

                // Exposure is scheduled only if the recommend tab is still on screen, the overlay
                // is hidden and the activity is resumed when the reply arrives.
                if (isResumed && gameOverlay.getVisibility() == View.GONE && scrollRecommend.getVisibility() == View.VISIBLE) {
                    // The report runs 1000 ms later on the main thread, timed by a Timer. Visibility
                    // is checked only when the task is scheduled, not when it runs.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(() -> reportRecommendExposure());
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Throwable e) {
                GameUtils.logWithClassTag(this, "requestRecommendPlateList onError: " + e);
            }
        }, true, true));
    }

    /**
     * Requests list 2 for the current skin value and handles the reply the same way as the
     * recommend request, adding a ranking layout.
     */
    public void requestRankingPlates() {
        HttpMethods.getInstance(1).getPlateList(2, SkinConfig.lastSkinValue, new ProgressSubscriber<>(this, new ResultCallback<List<Plate>>() {
            @Override
            public void onNext(List<Plate> plateList) {
                plateList = GameUtils.copyPlates(plateList);
                if (plateList.size() <= 0) {
                    GameUtils.logWithClassTag(this, "getRecommendAndRankingPlateList_榜单 onNext: plate == null,return!");
                    return;
                }
                addRankingPlates(plateList);

                // Exposure is checked against the ranking column's visibility at scheduling time,
                // and the report is run on the UI thread 1000 ms later.
                if (isResumed && gameOverlay.getVisibility() == View.GONE && lyRankingContent.getVisibility() == View.VISIBLE) {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(() -> reportRankingExposure());
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Throwable e) {
                GameUtils.logWithClassTag(this, "requestRankingPlateList onError: " + e);
            }
        }, true, true));
    }

    /**
     * Requests the first page of the discover list, using GLLayout_Vertical_VideoList.pageSize and
     * the application's random id. Only the first PlateVideo in the reply is shown.
     */
    public void requestFindPlates() {
        HttpMethods.getInstance(1).getDiscoverList(
                SkinConfig.lastSkinValue,
                0, GLLayout_Vertical_VideoList.pageSize,
                ((MyApplication) getApplicationContext()).getRandomId(),
                new ProgressSubscriber<>(this, new ResultCallback<List<PlateVideo>>() {
                    @Override
                    public void onNext(List<PlateVideo> plates) {
                        if (plates.size() <= 0) {
                            GameUtils.logWithClassTag(this, "requestFindPlateList_发现 onNext: plate == null,return!");
                            return;
                        }

                        addVideoList(plates.get(0));

                        // The report is scheduled 1000 ms ahead. Unlike the other two tabs, the
                        // task calls reportFindExposure directly from the Timer task rather than
                        // through runOnUiThread.
                        if (isResumed && gameOverlay.getVisibility() == View.GONE && lyFindContent.getVisibility() == View.VISIBLE) {
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    reportFindExposure();
                                }
                            }, 1000);
                        }

                        // The load-complete event is sent only after a non-empty reply has been
                        // added to the column.
                        GameUtils.reportEvent(MainActivity.this, "first_page_load_complete", "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        GameUtils.logWithClassTag(this, "requestFindPlateList onError: " + e);
                    }
                }, true, true));
    }

    /**
     * The first button starts the first top game and closes the overlay after 2000 ms, but only
     * once topGames is non-empty. Otherwise no branch matches it and nothing happens. The second
     * and third buttons close the overlay after 200 ms. Each button reports its own fixed plate id
     * under "expo".
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_game_1){
            if (topGames != null && topGames.size() >0 ){
                GameUtils.startGame(this, -1, topGames.get(0));
                gameOverlay.postDelayed(() -> closeDetailAfterPlayFirst(), 2000);
                GLLayout_Baase.reportExposurePidGid(this, "expo", "100000001000000", null);
                return;
            }
        }
        if (view.getId() == R.id.btn_game_2){
            gameOverlay.postDelayed(() -> closeDetailAfterPlaySecond(), 200);
            GLLayout_Baase.reportExposurePidGid(this, "expo", "100000002000000", null);
        }else if (view.getId() == R.id.btn_game_3){
            gameOverlay.postDelayed(() -> closeDetailAfterPlayThird(), 200);
            GLLayout_Baase.reportExposurePidGid(this, "expo", "100000003000000", null);
        }
    }
}
