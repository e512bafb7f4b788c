/*
 * Application object that sets up the app once per process and tracks whether any activity is
 * visible. onCreate turns the install channel into the static SkinConfig settings and initialises
 * MMKV. It then restores the favourite and recently played lists from serialized private files,
 * creates the device id on first launch, and starts the analytics and X5 SDKs, which read the
 * channel values. A started-activity counter flips inForeground, sending an "in" log when the
 * count leaves zero and an "out" log with the elapsed seconds when it returns to zero. Static
 * helpers read and write per-game and device values in the default MMKV store.
 */
package com.raldador.mmw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import apk.channel.reader.util.ChannelUtils;
import com.bumptech.glide.Glide;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.JsonObjectLog;
import com.raldador.mmw.http.HttpMethods;
import com.raldador.mmw.util.EventReporter;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.SkinConfig;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
    private List<Game> collectGames;//记录游戏收藏信息
    private List<Game> recentPlayGames;//记录游戏最近游玩信息
    /**
     * Written only by the lifecycle callbacks below: true from the first started activity until
     * the last one stops.
     */
    public boolean inForeground;
    /**
     * Number of activities currently between onStart and onStop; crossing zero in either direction
     * drives the online and offline reports.
     */
    private int activeActivityCount = 0;
    /**
     * -1 means no id has been drawn yet; getRandomId replaces it with a value in 0..99999, which
     * can never be -1.
     */
    private int randomId = -1;

    /**
     * Both lists start empty so the getters and the size logs always have a list even when a saved
     * file cannot be read, because the load methods replace a list only when reading succeeds.
     */
    public MyApplication() {
        collectGames = new ArrayList<>();
        recentPlayGames = new ArrayList<>();
    }

    /**
     * Counts started activities rather than watching one activity, because when the app switches
     * screens Android starts the new activity before stopping the old one, so the count stays
     * above zero. Example: A starts (0→1, online report), B starts (1→2), A stops (2→1), B stops
     * (1→0, offline report).
     */
    ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            // Only the step from 0 to 1 counts as coming to the foreground; the check runs before
            // the increment so it sees the old count.
            if (activeActivityCount == 0) {
                inForeground = true;
                reportOnline();
                GameUtils.logWithTag("ActivityLifecycleCallbacks", "YouZi app 回到前台");
            }
            activeActivityCount++;
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            // The decrement comes first so the check sees the count after this activity has left;
            // reaching 0 means no started activity remains.
            activeActivityCount--;
            if (activeActivityCount == 0) {
                inForeground = false;
                reportOffline();
                GameUtils.logWithTag("ActivityLifecycleCallbacks", "YouZi app 退到后台");
            }

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    };

    /**
     * Returns a random UUID string, which initDid stores as the device id.
     */
    private String generateUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * Stored under the key "<gameId>_frid", so game 12 uses "12_frid"; getFrid reads the same key.
     */
    public static void setFrid(int gameId, int frid) {
        MMKV.defaultMMKV().encode(gameId + "_frid", frid);
    }

    public static int getFrid(int gameId) {
        // Returns -10 when no value has been stored for this game.
        return MMKV.defaultMMKV().decodeInt(gameId + "_frid", -10);
    }

    /**
     * Uses the key "<gameId>_firstRun"; getGameFirstRunTime returns 0 until this has been called
     * for that game.
     */
    public static void setGameFirstRunTime(int gameId, long time) {
        MMKV.defaultMMKV().encode(gameId + "_firstRun", time);
    }

    public static Long getGameFirstRunTime(int gameId) {
        return MMKV.defaultMMKV().decodeLong(gameId + "_firstRun", 0);
    }

    /**
     * Written once by initDid on the first launch with System.currentTimeMillis(); reads 0 before
     * that.
     */
    public static Long getFirstRunTime() {
        return MMKV.defaultMMKV().decodeLong("firstRunTime", 0);
    }

    /**
     * Returns 0f when no latitude is stored. The longitude, city and province getters below follow
     * the same key-with-default pattern and fall back to 0f or an empty string.
     */
    public static float getLatitude() {
        // 获取纬度
        return MMKV.defaultMMKV().decodeFloat("latitude", 0f);
    }

    public static float getLongitude() {
        // 获取经度
        return MMKV.defaultMMKV().decodeFloat("longitude", 0f);
    }

    public static String getCity() {
        // 获取城市
        return MMKV.defaultMMKV().decodeString("city", "");
    }

    public static String getProvince() {
        // 获取省份
        return MMKV.defaultMMKV().decodeString("province", "");
    }

    /**
     * initDid sets this to a random UUID on the first launch, and it stays the same afterwards
     * because initDid generates nothing once isFirstRun is false.
     */
    public static String getDid() {
        // 获取did
        return MMKV.defaultMMKV().decodeString("did", "");
    }

    /**
     * Must run after initChannelConfig, whose values form the channel name: lastSkinValue, an
     * underscore, then lastSkinKey, so "x" and "y" give "x_y".
     */
    private void initTalkingData() {
        GameUtils.logWithClassTag(this, "initialize td start");
        String td_channel = SkinConfig.lastSkinValue + "_" + SkinConfig.lastSkinKey;
        GameUtils.logWithClassTag(this, "initTD->channel=" + td_channel);
        TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", td_channel);
        GameUtils.logWithClassTag(this, "initialize td channel=" + td_channel);
    }

    /**
     * Builds the same channel string as initTalkingData, so both analytics SDKs see the install
     * under one channel name. It then records the open-app event through EventReporter.
     */
    private void initUmeng() {
        UMConfigure.setLogEnabled(true);
        String umeng_channel = SkinConfig.lastSkinValue + "_" + SkinConfig.lastSkinKey;
        GameUtils.logWithClassTag(this, "initUMENG->channel=" + umeng_channel);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", umeng_channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
        EventReporter.reportDayEvent(this, "dge_open_app");
    }


    /**
     * Resolves the install channel and copies the matching preset into the static SkinConfig
     * fields, then records two screen sizes in GameUtils.
     */
    private void initChannelConfig() {
        String channel = ChannelUtils.getChannel(this);
        Log.d("MyApplication", String.format("HumeSDK->channel:%s version:%s", channel, ChannelUtils.getVersion()));

        // Chained assignment: the main channel from JsonObjectLog goes into SkinConfig.lastSkinKey
        // and is kept in mainChannel for the fallback below.
        String mainChannel = SkinConfig.lastSkinKey = JsonObjectLog.getChannel(this);
        String subChannel;
        // When ChannelUtils gives an empty channel, the switch key becomes subChannel + "_" +
        // mainChannel, so "a" and "b" give "a_b", and the sub-channel becomes lastSkinValue.
        // Otherwise the ChannelUtils value serves both as the switch key and as lastSkinValue.
        if (channel.length() == 0) {
            subChannel = JsonObjectLog.getSubChannel(this);
            channel = subChannel + "_" + mainChannel;
            SkinConfig.lastSkinValue = subChannel;
        } else {
            SkinConfig.lastSkinValue = channel;
        }

        GameUtils.logWithClassTag(this, String.format("initializeChannelConfig->mainChannel:%s subChannel:%s", SkinConfig.lastSkinKey, SkinConfig.lastSkinValue));
        GameUtils.logWithClassTag(this, "initializeChannelConfig->channel=" + channel);
        // 按渠道配置页面类型、游戏类型和游戏id列表
        switch (channel) {
            case "211_12_18_7":
                SkinConfig.defaultSkin = "B";
                SkinConfig.alternateSkin = "d";
                SkinConfig.hideInGameViewGameIds = new Integer[]{};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{};
                SkinConfig.localAssetsGameIds = new Integer[]{179};
                SkinConfig.skinLevels = new String[]{"1", "2", "1", "1"};
                SkinConfig.vibrateEnabled = false;
                SkinConfig.soundEnabled = false;
                break;
            case "211_12_18_01":
                SkinConfig.defaultSkin = "B";
                SkinConfig.alternateSkin = "d";
                SkinConfig.hideInGameViewGameIds = new Integer[]{};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{};
                SkinConfig.localAssetsGameIds = new Integer[]{179};
                SkinConfig.skinLevels = new String[]{"1", "2", "1", "1"};
                SkinConfig.vibrateEnabled = false;
                SkinConfig.soundEnabled = false;
                break;
            case "211_12_18_02":
                SkinConfig.defaultSkin = "B";
                SkinConfig.alternateSkin = "d";
                SkinConfig.hideInGameViewGameIds = new Integer[]{};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{};
                SkinConfig.localAssetsGameIds = new Integer[]{179};
                SkinConfig.skinLevels = new String[]{"1", "2", "1", "1"};
                SkinConfig.vibrateEnabled = false;
                SkinConfig.soundEnabled = false;
                break;
            case "211_12_18_03":
                SkinConfig.defaultSkin = "B";
                SkinConfig.alternateSkin = "d";
                SkinConfig.hideInGameViewGameIds = new Integer[]{};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{};
                SkinConfig.localAssetsGameIds = new Integer[]{179};
                SkinConfig.skinLevels = new String[]{"1", "2", "1", "1"};
                SkinConfig.vibrateEnabled = false;
                SkinConfig.soundEnabled = false;
                break;
            // Stacked labels share one body, so all eleven of these channels get the same preset.
            case "211_11_15_7":
            case "211_11_15_01":
            case "211_11_15_02":
            case "211_11_15_03":
            case "211_11_15_04":
            case "211_11_15_05":
            case "211_11_15_06":
            case "211_11_15_07":
            case "211_11_15_08":
            case "211_11_15_09":
            case "211_11_15_10":
                SkinConfig.defaultSkin = "B";
                SkinConfig.alternateSkin = "d";
                SkinConfig.hideInGameViewGameIds = new Integer[]{};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{};
                SkinConfig.localAssetsGameIds = new Integer[]{179};
                SkinConfig.skinLevels = new String[]{"1", "2", "1", "1"};
                SkinConfig.vibrateEnabled = false;
                SkinConfig.soundEnabled = false;
                break;
            // None of the cases from here to the 211_13 group set vibrateEnabled, and only
            // 211_11_08_7 sets localAssetsGameIds, so these fields keep their earlier values.
            case "211_11_18_7":
                SkinConfig.defaultSkin = "C";
                SkinConfig.alternateSkin = "a";
                SkinConfig.skinLevels = new String[]{"1", "2", "1", "1"};
                SkinConfig.hideInGameViewGameIds = new Integer[]{};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{};
                SkinConfig.soundEnabled = true;
                break;
            case "211_11_17_7":
                SkinConfig.defaultSkin = "B";
                SkinConfig.alternateSkin = "a";
                SkinConfig.skinLevels = new String[]{"1", "2", "1", "1"};
                SkinConfig.hideInGameViewGameIds = new Integer[]{};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{};
                SkinConfig.soundEnabled = true;
                break;
            case "211_11_16_7":
                SkinConfig.defaultSkin = "C";
                SkinConfig.alternateSkin = "d";
                SkinConfig.skinLevels = new String[]{"1", "2", "1", "1"};
                SkinConfig.hideInGameViewGameIds = new Integer[]{};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{};
                SkinConfig.soundEnabled = true;
                break;
            case "211_11_10_7":
                SkinConfig.defaultSkin = "A";
                SkinConfig.alternateSkin = "a";
                SkinConfig.skinLevels = new String[]{"1", "2", "1", "1"};
                SkinConfig.hideInGameViewGameIds = new Integer[]{179};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{179};
                SkinConfig.soundEnabled = false;
                break;
            case "211_11_09_7":
                SkinConfig.defaultSkin = "E";
                SkinConfig.alternateSkin = "c";
                SkinConfig.skinLevels = new String[]{"2", "1", "2", "2"};
                SkinConfig.hideInGameViewGameIds = new Integer[]{179};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{179, 180, 181, 184, 187, 190, 212, 213, 219, 220};
                SkinConfig.soundEnabled = true;
                break;
            case "211_11_08_7":
                SkinConfig.defaultSkin = "C";
                SkinConfig.alternateSkin = "a";
                SkinConfig.skinLevels = new String[]{"1", "2", "1", "1"};
                SkinConfig.hideInGameViewGameIds = new Integer[]{};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{};
                SkinConfig.localAssetsGameIds = new Integer[]{179};
                SkinConfig.soundEnabled = true;
                break;
            case "211_11_07_7":
                SkinConfig.defaultSkin = "B";
                SkinConfig.alternateSkin = "a";
                SkinConfig.skinLevels = new String[]{"1", "2", "1", "1"};
                SkinConfig.hideInGameViewGameIds = new Integer[]{};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{};
                SkinConfig.soundEnabled = true;
                break;
            case "211_11_06_7":
                SkinConfig.defaultSkin = "C";
                SkinConfig.alternateSkin = "d";
                SkinConfig.skinLevels = new String[]{"1", "2", "1", "1"};
                SkinConfig.hideInGameViewGameIds = new Integer[]{};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{};
                SkinConfig.soundEnabled = true;
                break;
            case "211_11_05_7":
                SkinConfig.defaultSkin = "B";
                SkinConfig.alternateSkin = "d";
                SkinConfig.skinLevels = new String[]{"1", "2", "1", "1"};
                SkinConfig.hideInGameViewGameIds = new Integer[]{};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{};
                SkinConfig.soundEnabled = false;
                break;
            case "211_11_04_7":
                SkinConfig.defaultSkin = "B";
                SkinConfig.alternateSkin = "a";
                SkinConfig.skinLevels = new String[]{"2", "1", "2", "2"};
                SkinConfig.hideInGameViewGameIds = new Integer[]{179, 180, 181, 184, 187, 190, 212, 213, 219, 220};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{179, 181, 184, 187, 190, 212, 213, 219, 220};
                SkinConfig.soundEnabled = false;
                break;
            case "211_11_03_7":
                SkinConfig.defaultSkin = "A";
                SkinConfig.alternateSkin = "d";
                SkinConfig.skinLevels = new String[]{"1", "2", "1", "1"};
                SkinConfig.hideInGameViewGameIds = new Integer[]{179};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{179};
                SkinConfig.soundEnabled = true;
                break;
            case "211_11_02_7":
                SkinConfig.defaultSkin = "A";
                SkinConfig.alternateSkin = "b";
                SkinConfig.skinLevels = new String[]{"1", "2", "1", "1"};
                SkinConfig.hideInGameViewGameIds = new Integer[]{179, 180, 181, 184, 187, 190, 212, 213, 219, 220};
                SkinConfig.hideCloseButtonGameIds = new Integer[]{179, 181, 184, 187, 190, 212, 213, 219, 220};
                SkinConfig.soundEnabled = true;
                break;
            case "211_13_01_01":
            case "211_13_01_7":
                SkinConfig.localAssetsGameIds = new Integer[]{276};
                break;
            case "211_13_01_02":
                SkinConfig.localAssetsGameIds = new Integer[]{276};
                break;
            case "211_13_01_03":
                SkinConfig.localAssetsGameIds = new Integer[]{276};
                break;
            case "211_13_02_01":
            case "211_13_02_7":
                SkinConfig.localAssetsGameIds = new Integer[]{277};
                break;
            case "211_13_02_02":
                SkinConfig.localAssetsGameIds = new Integer[]{277};
                break;
            case "211_13_02_03":
                SkinConfig.localAssetsGameIds = new Integer[]{277};
                break;
            case "211_13_03_01":
            case "211_13_03_7":
                SkinConfig.localAssetsGameIds = new Integer[]{278};
                break;
            case "211_13_03_02":
                SkinConfig.localAssetsGameIds = new Integer[]{278};
                break;
            case "211_13_03_03":
                SkinConfig.localAssetsGameIds = new Integer[]{278};
                break;
            case "211_13_04_01":
            case "211_13_04_7":
                SkinConfig.localAssetsGameIds = new Integer[]{279};
                break;
            case "211_13_04_02":
                SkinConfig.localAssetsGameIds = new Integer[]{279};
                break;
            case "211_13_04_03":
                SkinConfig.localAssetsGameIds = new Integer[]{279};
                break;
            case "211_13_04_04":
                SkinConfig.localAssetsGameIds = new Integer[]{279};
                break;
            case "211_13_04_05":
                SkinConfig.localAssetsGameIds = new Integer[]{279};
                break;
            case "211_13_04_06":
                SkinConfig.localAssetsGameIds = new Integer[]{279};
                break;
            case "211_13_05_01":
            case "211_13_05_7":
                SkinConfig.localAssetsGameIds = new Integer[]{283};
                break;
            case "211_13_05_02":
                SkinConfig.localAssetsGameIds = new Integer[]{283};
                break;
            case "211_13_05_03":
                SkinConfig.localAssetsGameIds = new Integer[]{283};
                break;
            case "211_13_05_04":
                SkinConfig.localAssetsGameIds = new Integer[]{283};
                break;
            case "211_13_05_05":
                SkinConfig.localAssetsGameIds = new Integer[]{283};
                break;
            case "211_13_05_06":
                SkinConfig.localAssetsGameIds = new Integer[]{283};
                break;
            case "211_13_05_07":
                SkinConfig.localAssetsGameIds = new Integer[]{283};
                break;
            case "211_13_05_08":
                SkinConfig.localAssetsGameIds = new Integer[]{283};
                break;
            case "211_13_05_09":
                SkinConfig.localAssetsGameIds = new Integer[]{283};
                break;
            case "211_13_05_10":
                SkinConfig.localAssetsGameIds = new Integer[]{283};
                break;
            // A channel not listed keeps SkinConfig's existing skins and game id lists; only
            // vibration and sound are turned off.
            default:
                SkinConfig.vibrateEnabled = false;
                SkinConfig.soundEnabled = false;
                break;
        }
        GameUtils.logWithClassTag(this, "initializeChannelConfig->currentMoreGamePageType=" + SkinConfig.defaultSkin);
        GameUtils.logWithClassTag(this, "initializeChannelConfig->currentMoreGameType=" + SkinConfig.alternateSkin);
        GameUtils.logWithClassTag(this, "initializeChannelConfig->openMoreGameTypeConfig=" + Arrays.toString(SkinConfig.skinLevels));
        GameUtils.logWithClassTag(this, "initializeChannelConfig->skipGameIdList=" + Arrays.toString(SkinConfig.hideInGameViewGameIds));
        // getRealSize gives the full display size including system bars and stores it in
        // GameUtils.screenOffset; getSize gives the app's usable area and stores it in
        // GameUtils.screenSize.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealSize(GameUtils.screenOffset);
        windowManager.getDefaultDisplay().getSize(GameUtils.screenSize);
        Log.d("MyApplication", "screen size:" + GameUtils.screenOffset.toString());
    }

    /**
     * Runs on every launch but acts only while the isFirstRun flag is absent or true. It then
     * writes the did, the first-run time and the flag set to false, so later launches keep the
     * same did and first-run time.
     */
    private void initDid() {
        boolean isFirstRun = MMKV.defaultMMKV().decodeBool("isFirstRun", true);
        if (isFirstRun) {
            // 生成 UUID
            String did = generateUuid();
            // 保存 UUID
            MMKV.defaultMMKV().encode("did", did);
            MMKV.defaultMMKV().encode("firstRunTime", System.currentTimeMillis());
            // 标记为已非第一次运行
            MMKV.defaultMMKV().encode("isFirstRun", false);
            GameUtils.logWithClassTag(this, "first run app setDID: " + did);
        }
    }

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate() {
        super.onCreate();
        // Channel config runs before MMKV.initialize initialises storage, so it must not touch MMKV. It
        // also has to run before initUmeng and initTalkingData, which read SkinConfig.
        initChannelConfig();
        // Registered before any activity can start, so the first onActivityStarted already sends
        // the online report.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        EventReporter.registerEventNames();
        // MMKV must be initialised before the list loads and before initDid, all of which read
        // from it. initDid runs before initUmeng, whose day event reads the did and firstRunTime.
        MMKV.initialize(this);
        loadRecentPlayGames();
        loadCollectGames();
        initDid();
        initUmeng();
        initTalkingData();
        //初始化X5内核
        System.out.println("QbSdk.initX5Environment");
        // Passing a null callback means this code is not told when X5 initialisation finishes.
        QbSdk.initX5Environment(this, null);
    }

    /**
     * Frees Glide's in-memory image cache when the system is low on memory; onTrimMemory below
     * does the same for every trim level, whatever its value.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).clearMemory();
    }

    /**
     * Draws the id on the first call and returns the same value for the rest of the process.
     */
    public int getRandomId() {
        if(randomId==-1){
            Random random =new Random();
            randomId = random.nextInt(100000);
        }
        return randomId;
    }

    /**
     * Keeps a most-recent-first list of at most 30 games, matched through Game.equals by contains
     * and remove. Example: a new game added to 30 stored ones drops index 29 and is inserted at
     * index 0, so the size stays 30; a game already at index 5 is removed and reinserted at index
     * 0. Every call rewrites the saved file.
     */
    public void addRecentPlayGame(Game game) {
        if (!recentPlayGames.contains(game)) {
            if (recentPlayGames.size() >= 30) {
                recentPlayGames.remove(recentPlayGames.size() - 1);
            }
            recentPlayGames.add(0, game);
            GameUtils.logWithClassTag(this, "addRecentPlayGame gameId= " + game.getGameId());
        } else {
            recentPlayGames.remove(game);
            recentPlayGames.add(0, game);
        }
        saveRecentPlayGames();
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes alter the application's state
     * directly; getTopGames returns this same list.
     */
    public List<Game> getCollectGames() {
        return this.collectGames;
    }

    // The top games of the mine tab are the favourites.
    public List<Game> getTopGames() {
        return this.collectGames;
    }

    /**
     * Also the live list; changes made through it reach the file only at the next
     * saveRecentPlayGames call.
     */
    public List<Game> getRecentPlayGames() {
        return this.recentPlayGames;
    }

    /**
     * Reads the list back from the app-private file "collectGames" through Java deserialization.
     * Any exception, such as the file not existing yet, is only printed, and the list stays as it
     * was, which is empty if nothing has loaded before.
     */
    public void loadCollectGames() {
        try (FileInputStream fileInputStream = openFileInput("collectGames");
             ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
            // Unchecked cast: the stored object is taken to be a List of Game.
            this.collectGames = (List<Game>) objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameUtils.logWithClassTag(this, "initCollectGames gameListCollect.size = " + collectGames.size());
    }

    /**
     * Works like loadCollectGames but reads the file "recentPlayGames", which saveRecentPlayGames
     * writes.
     */
    public void loadRecentPlayGames() {
        try (FileInputStream fileInputStream = openFileInput("recentPlayGames");
             ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
            this.recentPlayGames = (List<Game>) objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameUtils.logWithClassTag(this, "initRecentPlayGames gameListRecentPlay.size = " + recentPlayGames.size());
    }

    /**
     * Set by reportOnline and read by reportOffline. The lifecycle counter reaches zero only on a
     * stop that follows a start from zero, so reportOnline has always run before the callbacks
     * call reportOffline.
     */
    long onlineStartTime;

    /**
     * 上报上线
     */
    public void reportOnline() {
        onlineStartTime = System.currentTimeMillis();
        JSONObject requestBody = new JsonObjectLog(this);
        try {
            // Marks the JsonObjectLog payload as an online event before upload.
            requestBody.put("ev", "in");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(requestBody);
    }

    /**
     * 上报下线
     */
    public void reportOffline() {
        // Session length in whole seconds, truncated by integer division: 800 ms gives 0 and
        // nothing is reported, while 2500 ms gives 2.
        long time = System.currentTimeMillis() - onlineStartTime;
        time = time / 1000;
        if (time <= 0) {
            GameUtils.logWithClassTag(this, "logoutReport: onlineTime<=0,return logoutReport!");
            return;
        }
        JSONObject requestBody = new JsonObjectLog(this);
        try {
            requestBody.put("ev", "out");
            // The payload carries the event type "out" and, under "dr", the session length in
            // seconds.
            requestBody.put("dr", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(requestBody);
    }

    /**
     * Overwrites the private file "recentPlayGames" with the whole list through Java
     * serialization, the format loadRecentPlayGames reads back. A failure is only printed, and the
     * size is logged either way.
     */
    public void saveRecentPlayGames() {
        try {
            FileOutputStream fileOutputStream = openFileOutput("recentPlayGames", MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(recentPlayGames);
            objectOutputStream.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameUtils.logWithClassTag(this, "saveRecentPlayGamesToFile gameListRecentPlay.size = " + recentPlayGames.size());
    }
}
