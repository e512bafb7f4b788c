/*
 * Exercises the game screen: bundled asset games, zip games downloaded and unzipped into the files
 * folder, the online page as fallback, the recent-games list and the in/out/gls logs. It also
 * holds the static helpers the other two test classes import: build, stopTimers, run,
 * systemWebView and loaded. Every screen made through build is kept in built, and tearDown pauses
 * their timers so none posts into the next test. run alternates a real sleep with idling the main
 * looper, so server replies and posted tasks both progress.
 */
package com.raldador.mmw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.raldador.mmw.MyApplication;
import com.raldador.mmw.TestServer;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.SkinConfig;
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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Loading a game in the game screen (J6, J16, J17, J28). */
@RunWith(RobolectricTestRunner.class)
public class WebActivityLoadTest {
    private MyApplication app;
    /**
     * The controller of the latest start(), used to drive pause, stop, destroy and new intents.
     */
    private ActivityController<WebActivity> controller;
    /**
     * The server base URL from a system property; it ends with a slash, since paths such as
     * "games/..." are appended directly.
     */
    private final String server = System.getProperty("raldador.server");

    @Before
    public void setUp() {
        TestServer.start();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        stopTimers();
    }

    /** The game screens the tests built: onDestroy leaves their guide-hand timer posting to the main looper. */
    private static final List<WebActivity> built = new ArrayList<>();

    /** Builds and sets up the game screen for the intent, as Android starts it. */
    static ActivityController<WebActivity> build(Intent intent) {
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        built.add(controller.get());
        return controller;
    }

    /** Stops the timers of the screens built so far, so that none posts into the next test's start. */
    static void stopTimers() {
        for (WebActivity web : built) {
            web.pauseTimers();
        }
        built.clear();
    }

    static Game game(int id, String name, int downloadZip) throws Exception {
        // Wraps TestServer's DTO JSON in a Game, so field names match what Gson reads; a
        // downloadZip of 1 gives a zip game and 0 an online one.
        return new Gson().fromJson("{\"gameId\":" + id + ",\"game\":" + TestServer.game(id, name, downloadZip) + "}", Game.class);
    }

    /** GameUtils.startGame's intent, as a screen of the app sends it. */
    static Intent startIntent(int frid, Game game) {
        // A plain Activity stands in as the caller, so its shadow captures the intent startGame
        // sends.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GameUtils.startGame(home, frid, game);
        return shadowOf(home).getNextStartedActivity();
    }

    private WebActivity start(int frid, Game game) throws Exception {
        controller = build(startIntent(frid, game));
        // Two seconds cover loading and, for zip games, the download and unzip.
        run(2);
        return controller.get();
    }

    static void run(int seconds) throws Exception {
        // Each second is two rounds of 150 ms sleep plus 500 ms of looper time, so run(1) takes
        // about 0.3 s of real time and advances the looper by 1 s.
        for (int i = 0; i < seconds * 2; i++) {
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /**
     * Depth-first search that returns the first system WebView under v, or null when there is
     * none.
     */
    static android.webkit.WebView systemWebView(View v) {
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
     * Reads the last URL given to the screen's WebView through its shadow; it throws if the screen
     * has no WebView.
     */
    static String loaded(Activity web) {
        return shadowOf(systemWebView(web.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /** The game screen's intent that the hub sends on its start. */
    private static Intent hubStart() throws Exception {
        // Built without extras, so the hub falls back to its configured game.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Skips the hub's other starts; returns null if the queue runs out first.
        while (intent != null && !WebActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        return intent;
    }

    // J6
    @Test
    public void hubOpensTheConfiguredLocalGame() throws Exception {
        Intent intent = hubStart();
        Game game = new Gson().fromJson(intent.getStringExtra("gameJson"), Game.class);
        assertEquals(179, game.getGame().getId());
        WebActivity web = build(intent).get();
        run(1);
        assertEquals("file:///android_asset/179/index.html", loaded(web));
    }

    @Test
    public void hubWithoutALocalGameOpensTheStoredRow() throws Exception {
        Integer[] ids = SkinConfig.localAssetsGameIds;
        // With no bundled game ids, the stored row 2 makes the hub pick game 282; the static field
        // is restored in finally because it is shared across tests.
        SkinConfig.localAssetsGameIds = new Integer[0];
        app.getSharedPreferences("firstplay", 0).edit().putInt("playgameid", 2).commit();
        try {
            Game game = new Gson().fromJson(hubStart().getStringExtra("gameJson"), Game.class);
            assertEquals(282, game.getGame().getId());
        } finally {
            SkinConfig.localAssetsGameIds = ids;
        }
    }

    // J16
    @Test
    public void zipGameIsDownloadedUnzippedAndLaterLoadedFromItsCopy() throws Exception {
        WebActivity web = start(-1, game(276, "Block Tower", 1));
        // The zip comes from a path built from the id's last two digits, the id, the version and
        // pkg<id>.zip.
        assertTrue(TestServer.paths.contains("/games/76/276/1/pkg276.zip"));
        // Unzipped into "<id>_v<version>" under the files folder; the zip file is deleted
        // afterwards and universal file access stays off.
        File dir = new File(web.getFilesDir(), "276_v1");
        assertEquals("file://" + dir.getAbsolutePath() + "/index.html", loaded(web));
        assertFalse(systemWebView(web.getWindow().getDecorView()).getSettings().getAllowUniversalAccessFromFileURLs());
        assertTrue(new File(dir, "index.html").isFile());
        assertFalse(new File(web.getFilesDir(), "276_v1.zip").exists());
        controller.pause().stop().destroy();

        // After the first screen is destroyed, a new start must load the unzipped copy without
        // requesting any zip.
        TestServer.paths.clear();
        web = start(-1, game(276, "Block Tower", 1));
        assertEquals("file://" + dir.getAbsolutePath() + "/index.html", loaded(web));
        assertFalse(TestServer.paths.toString().contains(".zip"));
    }

    @Test
    public void onlineGameAndFailedDownloadLoadTheOnlinePage() throws Exception {
        WebActivity web = start(-1, game(277, "Color Jump", 0));
        assertEquals(server + "games/77/277/1/index.html", loaded(web));
        controller.pause().stop().destroy();

        // A 404 for every game path makes the download fail, so the screen toasts a network error,
        // loads the online page and leaves the unzip flag unset.
        TestServer.override("/games/", new MockResponse().setResponseCode(404));
        web = start(-1, game(278, "Sky Racer", 1));
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(server + "games/78/278/1/index.html", loaded(web));
        assertFalse(MMKV.defaultMMKV().decodeBool("278_v1_unzipSuccess", false));
    }

    @Test
    public void startWithoutAGameOnlyFinishes() throws Exception {
        // The static current game is cleared, so an intent without gameJson leaves nothing to load
        // and create finishes the screen.
        WebActivity.currentGame = null;
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)).create().get();
        assertTrue(web.isFinishing());
    }

    @Test
    public void loadingShowsUntilThePageSaysHideloading() throws Exception {
        WebActivity web = start(-1, game(179, "Star Merge", 0));
        boolean shows = SkinConfig.vibrateEnabled;
        // The vibrate flag is switched on for this test and restored in finally, since SkinConfig
        // fields are static.
        SkinConfig.vibrateEnabled = true;
        try {
            controller.newIntent(startIntent(-1, game(277, "Color Jump", 0)));
            run(1);
            View loading = web.findViewById(2131231162);
            assertEquals(View.VISIBLE, loading.getVisibility());
            // Calls the bridge as the page's script would; the loading view hides after it.
            web.new AdManagerJsBridge().hideloading();
            run(1);
            assertEquals(View.GONE, loading.getVisibility());
        } finally {
            SkinConfig.vibrateEnabled = shows;
        }
    }

    @Test
    public void secondGameStartedWhileOpenLoadsInPlace() throws Exception {
        WebActivity web = start(-1, game(179, "Star Merge", 0));
        // A new intent on the open screen, here with frid 5, loads 277 in the same WebView and
        // makes it both the current game and the newest recent game.
        controller.newIntent(startIntent(5, game(277, "Color Jump", 0)));
        run(1);
        assertEquals(server + "games/77/277/1/index.html", loaded(web));
        assertEquals(277, WebActivity.getCurrentGame().getGameId());
        assertEquals(277, app.getRecentPlayGames().get(0).getGameId());
    }

    // J17
    @Test
    public void startedGameGoesToTheFrontOfTheSavedRecentList() throws Exception {
        // Order 179, 277, 179 leaves two entries with 179 first, so a repeat moves a game up
        // rather than adding it twice.
        start(-1, game(179, "Star Merge", 0));
        controller.pause().stop().destroy();
        start(-1, game(277, "Color Jump", 0));
        controller.pause().stop().destroy();
        start(-1, game(179, "Star Merge", 0));
        // Clearing memory and reloading proves the list was saved, not just held.
        app.getRecentPlayGames().clear();
        app.loadRecentPlayGames();
        List<Game> recent = app.getRecentPlayGames();
        assertEquals(2, recent.size());
        assertEquals(179, recent.get(0).getGameId());
        assertEquals(277, recent.get(1).getGameId());
    }

    // J28
    @Test
    public void inOutAndGlsLogsCarryTheFirstRunTimeAndFrid() throws Exception {
        WebActivity web = start(7, game(277, "Color Jump", 0));
        web.new AdManagerJsBridge().hideloading();
        // Sleeping over a second before stop makes the out log's dr at least 1.
        Thread.sleep(1100);
        // Pausing and stopping posts the out and gls logs, which carry the same frid and fl as the
        // in log.
        controller.pause().stop();
        run(1);
        JSONObject in = log("in", 0);
        JSONObject out = log("out", 0);
        JSONObject gls = log("gls", 0);
        assertEquals("7", in.getString("frid"));
        assertEquals("7", out.getString("frid"));
        assertEquals("7", gls.getString("frid"));
        assertEquals(in.getString("fl"), out.getString("fl"));
        assertEquals(in.getString("fl"), gls.getString("fl"));
        assertTrue(out.getLong("dr") >= 1);
        controller.destroy();

        // a later start keeps the game's first frid and first-run time
        start(9, game(277, "Color Jump", 0));
        // A later start with frid 9 still reports frid 7 and the same fl, so both are kept from
        // the game's first run.
        JSONObject again = log("in", 1);
        assertEquals("7", again.getString("frid"));
        assertEquals(in.getString("fl"), again.getString("fl"));
    }

    /** The n-th log of this ev posted for game 277. */
    private static JSONObject log(String ev, int n) {
        // Keeps only logs whose gid is "277", in arrival order; it throws if fewer than n+1 exist.
        List<JSONObject> found = new java.util.ArrayList<>();
        for (JSONObject log : TestServer.logs(ev)) {
            if ("277".equals(log.optString("gid"))) found.add(log);
        }
        return found.get(n);
    }
}
