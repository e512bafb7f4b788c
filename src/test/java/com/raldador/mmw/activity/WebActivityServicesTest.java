/*
 * Robolectric tests for the services of WebActivity's game screen: the home-screen shortcut, the
 * timed skin rounds stored in the "firstplay" preferences, the JavaScript bridge registered as
 * "admanager", the reward ad, the recommendation matrices and screenshot saving. start launches
 * the screen from the intent that GameUtils.startGame fires from a plain host activity. It keeps
 * the controller so a test can destroy one screen before starting another. call reaches the bridge
 * through the WebView shadow and invokes a JavascriptInterface method chosen by name and argument
 * count. setUp resets WebActivity and SkinConfig statics because they outlive each test within one
 * JVM.
 */
package com.raldador.mmw.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldador.mmw.R;
import com.raldador.mmw.TestServer;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.SkinConfig;
import com.raldador.mmw.view.GLLayout_RecMatrix_Back_Ver;
import com.raldador.mmw.view.GLLayout_RecMatrix_Float;
import com.raldador.mmw.view.GLLayout_RecMatrix_InScreen;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.raldador.mmw.activity.WebActivityLoadTest.build;
import static com.raldador.mmw.activity.WebActivityLoadTest.run;
import static com.raldador.mmw.activity.WebActivityLoadTest.stopTimers;
import static org.robolectric.Shadows.shadowOf;

/** The game screen's services: shortcut, skin reward, the page's bridge, reward ad, matrices, screenshot. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityServicesTest {
    private Application app;
    /**
     * Holds the most recently started screen, so loop tests can take it through pause, stop and
     * destroy before the next start.
     */
    private ActivityController<WebActivity> controller;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // Static skin and countdown state carries over between tests in the same JVM, so each test
        // starts from zero.
        WebActivity.skinIndex = 0;
        WebActivity.canGetSkin = 0;
        WebActivity.countdownSeconds = 0;
        SkinConfig.currentSkinType = 0;
    }

    private static Game game(int id, String name) throws Exception {
        // Wraps TestServer's game JSON in an object with a gameId, so that Gson builds a Game the
        // same way the app's data does.
        return new Gson().fromJson("{\"gameId\":" + id + ",\"game\":" + TestServer.game(id, name, 0) + "}", Game.class);
    }

    @After
    public void tearDown() {
        stopTimers();
    }

    /** Starts the game screen as the app does: GameUtils.startGame's intent. */
    private WebActivity start(Game game) throws Exception {
        // A bare Activity is enough context for startGame. Its started intent is then read back
        // from the shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GameUtils.startGame(home, -1, game);
        controller = build(shadowOf(home).getNextStartedActivity());
        // Two turns of queued work let the screen finish loading before assertions run.
        run(2);
        return controller.get();
    }

    /** The object the page reaches as window.admanager, and one of its JS methods. */
    private Object call(WebActivity web, String name, Object... args) throws Exception {
        // The shadow returns the object that WebActivity registered under "admanager", the same
        // object the page sees as window.admanager.
        Object bridge = shadowOf(systemWebView(web.getWindow().getDecorView())).getJavascriptInterface("admanager");
        // Only methods declared on the bridge's own class are searched. A method must match name,
        // arity and the JavascriptInterface annotation. Integer arguments are unboxed by invoke
        // for int parameters.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length
                    && m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    /**
     * Depth-first search for the first system WebView under the decor view. It returns null when
     * none exists.
     */
    private static android.webkit.WebView systemWebView(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = systemWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /**
     * Same label search as the panels test: the first TextView whose text equals the string, or
     * null.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * The skin rounds keep their index, start times and daily counters in this preferences file.
     */
    private SharedPreferences firstplay() {
        return app.getSharedPreferences("firstplay", Context.MODE_PRIVATE);
    }

    private static String ago(int seconds) {
        // 'Z' is a quoted literal, so the time is written in the JVM's default zone. seconds *
        // 1000L is a long multiplication and cannot overflow int. For example, ago(1797) is 29 min
        // 57 s before now.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(System.currentTimeMillis() - seconds * 1000L));
    }

    // J22
    @Test
    public void addToHomeScreenPinsThisGameAndToastsWhenAdded() throws Exception {
        WebActivity web = start(game(179, "Star Merge"));
        // Clicks the view carrying the add-to-desktop label.
        findText(web.getWindow().getDecorView(), "添加到桌面").performClick();
        run(1);
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // The shortcut id is the game id as a string, and its intent carries the game as JSON.
        assertEquals("179", pinned.get(0).getId());
        assertTrue(pinned.get(0).getIntent().getStringExtra("gameJson").contains("Star Merge"));
        assertEquals("已发送到桌面", ShadowToast.getTextOfLatestToast());
        // The MMKV flag records that the tip has been handled, and the tip view is hidden.
        assertTrue(MMKV.defaultMMKV().decodeBool("tip_add_desktop_done", false));
        assertEquals(View.GONE, web.findViewById(R.id.desktop_tip).getVisibility());
    }

    // J23
    @Test
    public void skinRoundEndsWithTheTipAndClaimingSwitchesTheSkin() throws Exception {
        // The second round lasts 1800 s. A start 1797 s ago leaves about 3 s, so the four turns
        // below let the countdown reach zero and set canGetSkin.
        firstplay().edit().putInt("getskinIndex", 1).putString("getskin_secondround_starttime", ago(1797)).commit();
        WebActivity web = start(game(179, "Star Merge"));
        run(4);
        assertEquals(1, WebActivity.canGetSkin);
        assertEquals(View.VISIBLE, web.findViewById(R.id.theme_tip).getVisibility());
        // Empties the queue of started activities before the claim click.
        shadowOf(app).clearNextStartedActivities();
        // Claiming moves to skin 1 and round index 2. It restarts the countdown at the third
        // round's 86400 s, which is above 86000 just after the claim.
        web.findViewById(R.id.xiaoxiaole).performClick();
        assertEquals(1, SkinConfig.currentSkinType);
        assertEquals(2, firstplay().getInt("getskinIndex", 0));
        assertTrue(WebActivity.countdownSeconds > 86000);
        // The last broadcast sent must carry the change-skin action.
        assertEquals("com.raldador.mmw.action.ChangeSkin", shadowOf(app).getBroadcastIntents()
                .get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void countdownRunsFromTheStoredStartOfEachRound() throws Exception {
        // Keys and lengths are paired by round: 300 s, 1800 s and 86400 s.
        String[] keys = {"getskin_firstround_starttime", "getskin_secondround_starttime", "getskin_thirdround_starttime"};
        int[] lengths = {300, 1800, 86400};
        for (int round = 0; round < 3; round++) {
            // clear() removes the previous round's start, so only this round's key is present, set
            // 100 s back.
            firstplay().edit().clear().putInt("getskinIndex", round).putString(keys[round], ago(100)).commit();
            long t0 = System.currentTimeMillis();
            start(game(179, "Star Merge"));
            int left = WebActivity.countdownSeconds;
            // length - 100 s since the stored start, less the real seconds the start took and the timer's ticks
            int slack = (int) (System.currentTimeMillis() - t0) / 1000 + 10;
            assertTrue("round " + round + ": " + left, left <= lengths[round] - 100 && left >= lengths[round] - 100 - slack);
            controller.pause().stop().destroy();
        }
        // first entry of a round: the full length, and its start is stored
        firstplay().edit().clear().putInt("getskinIndex", 2).commit();
        start(game(179, "Star Merge"));
        assertTrue(WebActivity.countdownSeconds >= 86400 - 30);
        assertNotEquals("", firstplay().getString(keys[2], ""));
    }

    @Test
    public void changeSkinCyclesThroughTheSkinsUnlockedSoFar() throws Exception {
        // Index 3 unlocks skins 1 to 3 as well as 0. Starting from type 0, five clicks go 1, 2, 3,
        // 0, 1.
        firstplay().edit().putInt("getskinIndex", 3).commit();
        WebActivity web = start(game(179, "Star Merge"));
        int[] seen = new int[5];
        for (int i = 0; i < 5; i++) {
            web.findViewById(R.id.xiaoxiaole).performClick();
            seen[i] = SkinConfig.currentSkinType;
        }
        assertEquals("[1, 2, 3, 0, 1]", java.util.Arrays.toString(seen));
        controller.pause().stop().destroy();

        // Round 1 started only 10 s ago. Two clicks end back on skin 0.
        firstplay().edit().putInt("getskinIndex", 1).putString("getskin_secondround_starttime", ago(10)).commit();
        SkinConfig.currentSkinType = 0;
        web = start(game(179, "Star Merge"));
        web.findViewById(R.id.xiaoxiaole).performClick();
        web.findViewById(R.id.xiaoxiaole).performClick();
        assertEquals(0, SkinConfig.currentSkinType);

        // With no stored progress, a click keeps skin 0.
        firstplay().edit().clear().commit();
        controller.pause().stop().destroy();
        web = start(game(179, "Star Merge"));
        web.findViewById(R.id.xiaoxiaole).performClick();
        assertEquals(0, SkinConfig.currentSkinType);
    }

    // J24
    @Test
    public void bridgeCallsReachTheirEffects() throws Exception {
        WebActivity web = start(game(179, "Star Merge"));
        // hideloading hides the view with this raw id and sends exactly one "gls" report.
        call(web, "hideloading");
        run(1);
        assertEquals(View.GONE, web.findViewById(2131231162).getVisibility());
        assertEquals(1, TestServer.logs("gls").size());

        call(web, "showToast", "hi from the page");
        run(1);
        assertEquals("hi from the page", ShadowToast.getTextOfLatestToast());

        // The bridge returns a JSON string. Its screenWidth equals the display width in pixels.
        JSONObject info = new JSONObject((String) call(web, "getSystemDeviceInfo"));
        assertEquals(web.getResources().getDisplayMetrics().widthPixels, info.getInt("screenWidth"));

        call(web, "vibrate", 40);
        run(1);
        // The shadow Vibrator records the duration the page asked for, here 40 ms.
        assertEquals(40, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());

        // These two reporting calls have no assertion. They only need to complete without
        // throwing.
        call(web, "dge", "dge_from_page");
        call(web, "ge", "enter_first_page", "{}");
        run(1);

        // In-game view 1 sets displayMode to 3, and 0 moves it off 3.
        call(web, "is_in_game_view", 1);
        run(1);
        assertEquals(3, WebActivity.displayMode);
        call(web, "is_in_game_view", 0);
        run(1);
        assertNotEquals(3, WebActivity.displayMode);

        // After this sequence of UI and banner calls, displayState is 2 and the view with this raw
        // id sits at x 3200, within 0.1.
        call(web, "show_main_ui", 2);
        call(web, "hide_main_ui");
        call(web, "show_video_ui");
        call(web, "hide_video_ui");
        call(web, "show_result_ui", 1);
        call(web, "hide_result_ui");
        call(web, "show_banner_ad");
        call(web, "hide_banner_ad");
        run(1);
        assertEquals(2, web.displayState);
        assertEquals(3200f, web.findViewById(2131231144).getX(), 0.1f);
    }

    @Test
    public void resultUiSlidesInAtMostTwicePerDay() throws Exception {
        // Both flags are forced on for this test and restored in finally, even when an assertion
        // fails.
        boolean[] flags = {SkinConfig.soundEnabled, SkinConfig.vibrateEnabled};
        SkinConfig.soundEnabled = true;
        SkinConfig.vibrateEnabled = true;
        try {
            WebActivity web = start(game(179, "Star Merge"));
            WebActivity.scrollOffset = 10000;
            Calendar c = Calendar.getInstance();
            // Year, 1-based month (Calendar.MONTH counts from 0), day and plateIndex are joined
            // with no separator. This is the daily counter key the assertion reads from firstplay.
            String key = "" + c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DAY_OF_MONTH) + WebActivity.plateIndex;
            // Three show/hide cycles are made, but the stored count stops at 2.
            for (int i = 0; i < 3; i++) {
                call(web, "show_result_ui", 1);
                call(web, "hide_result_ui");
                run(1);
            }
            assertEquals(2, firstplay().getInt(key, 0));
        } finally {
            SkinConfig.soundEnabled = flags[0];
            SkinConfig.vibrateEnabled = flags[1];
        }
    }

    // J25
    @Test
    public void rewardAdPlaysAndCallsThePageBack() throws Exception {
        WebActivity web = start(game(179, "Star Merge"));
        call(web, "reward_ad");
        // Three turns let the ad play and the page callback load.
        run(3);
        assertEquals("javascript:qg.callJS()", shadowOf(systemWebView(web.getWindow().getDecorView())).getLastLoadedUrl());
        List<String> ada = new ArrayList<>();   // the two reports are sent apart, so they may arrive in either order
        // Collects the "ada" field of each "ad" log. Sorting makes the check independent of
        // arrival order.
        for (JSONObject log : TestServer.logs("ad")) ada.add(log.getString("ada"));
        Collections.sort(ada);
        assertEquals("[c, o]", ada.toString());
    }

    // J26
    @Test
    public void pageShowsAndHidesTheMatrices() throws Exception {
        WebActivity web = start(game(179, "Star Merge"));
        // Starting the screen requests this game's match list from the server.
        assertTrue(TestServer.paths.toString().contains("/product/v2/gameMatch?gameId=179"));
        // Each of the three kinds is shown. The float one is given 20 and 30 as its extra
        // arguments.
        call(web, "show_Hide_Rec_Matrix", 0, true, 0, 0);
        call(web, "show_Hide_Rec_Matrix", 1, true, 20, 30);
        call(web, "show_Hide_Rec_Matrix", 2, true, 0, 0);
        run(1);
        assertEquals(View.VISIBLE, web.bannerMatrix.getVisibility());
        assertEquals(View.VISIBLE, web.floatMatrix.getVisibility());
        assertEquals(View.VISIBLE, web.inScreenMatrix.getVisibility());
        assertNotNull(web.leftMatrix);
        // Hiding kind 1 hides only the float matrix.
        call(web, "show_Hide_Rec_Matrix", 1, false, 0, 0);
        run(1);
        assertEquals(View.GONE, web.floatMatrix.getVisibility());
        assertTrue(TestServer.logs("exp").size() > 0);
    }

    // a matrix with no game left to offer, or none yet, builds and lays out empty
    @Test
    public void matricesWithNoGameToOfferStayEmpty() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Game current = game(179, "Star Merge");
        // A float matrix built with no data holds no games.
        assertEquals(0, new GLLayout_RecMatrix_Float(host, null, current).getDataSize());
        GLLayout_RecMatrix_InScreen inScreen = new GLLayout_RecMatrix_InScreen(host, null);
        host.setContentView(inScreen);   // laid out before setData
        run(1);
        // A plate whose only game is the current one leaves the back matrix nothing to show, so
        // switchPage adds no children.
        Plate plate = new Plate();
        plate.setPlateStyle(12);
        plate.setGames(new ArrayList<>(Collections.singletonList(current)));
        GLLayout_RecMatrix_Back_Ver back = new GLLayout_RecMatrix_Back_Ver(host);
        back.setData(plate, current);
        back.switchPage();
        assertEquals(0, back.getChildCount());
    }

    @Test
    public void screenshotIsSavedToTheAlbumWithItsToast() throws Exception {
        // Registers Album under the "media" authority, so MediaStore inserts and file opens in
        // this test reach it.
        Album album = Robolectric.setupContentProvider(Album.class, "media");
        WebActivity web = start(game(179, "Star Merge"));
        View page = systemWebView(web.getWindow().getDecorView());
        // a device's layout gives the page its parent's size; Robolectric's WebView keeps 0x0
        page.setRight(((View) page.getParent()).getWidth());
        page.setBottom(((View) page.getParent()).getHeight());
        call(web, "saveScreenToPhotosAlbum");
        run(1);
        assertEquals("成功保存到相册", ShadowToast.getTextOfLatestToast());
        // The saved file name must end in "_100.PNG" and hold some bytes.
        assertTrue(album.saved.getName().endsWith("_100.PNG") && album.saved.length() > 0);
    }

    /** The system's media store for the test: rows become files, the pending flag is accepted. */
    public static class Album extends android.content.ContentProvider {
        /**
         * Set by insert, written through openFile and cleared by delete. openFile before any
         * insert would receive a null file.
         */
        java.io.File saved;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // The display name becomes a file name in the cache directory, which the test checks
            // afterwards.
            saved = new java.io.File(getContext().getCacheDir(), values.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME));
            // Returns the collection URI with row "1" appended, which the app then opens and
            // updates.
            return android.net.Uri.withAppendedPath(uri, "1");
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the file created for the last insert for writing, creating it if needed.
            return android.os.ParcelFileDescriptor.open(saved, android.os.ParcelFileDescriptor.MODE_CREATE | android.os.ParcelFileDescriptor.MODE_WRITE_ONLY);
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            // Reports one row updated, so the app's update of the row, such as clearing the
            // pending flag, succeeds.
            return 1;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            // A delete drops the reference to the saved file.
            saved = null;
            return 1;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }
    }
}
