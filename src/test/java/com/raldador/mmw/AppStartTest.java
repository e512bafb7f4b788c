/*
 * Robolectric tests of start-up against the shared TestServer. They cover the channel and skin
 * read at launch, the stored device id and first-run time, the persisted recent-games list, the
 * splash countdown's single hand-off to MainActivity, the double back press on MainActivity, and
 * Glide's bitmap pool being emptied by memory callbacks. Countdown tests step the main looper and
 * the wall clock together with idle, then assert on the next started activity.
 */
package com.raldador.mmw;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.raldador.mmw.activity.MainActivity;
import com.raldador.mmw.activity.SplashActivity;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.JsonObjectLog;
import com.raldador.mmw.util.SkinConfig;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 start, J3 splash countdown, J13 back on the hub, J29 memory, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private MyApplication app;

    @Before
    public void setUp() {
        // Clears what earlier tests recorded on the shared server or overrode there.
        TestServer.start();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** The countdown runs on a real timer: let real time pass while the main looper runs. */
    static void idle(long millis) {
        // Each 100 ms step advances the looper by 100 ms and sleeps 100 ms, so idle(300) runs
        // three steps. A value that is not a multiple of 100 rounds up: idle(250) also runs three.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void startReadsTheChannelStoresTheDeviceAndShowsTheSplash() {
        // These values come from the default channel at start-up. The next test shows a different
        // channel changing them.
        assertEquals("01", SkinConfig.lastSkinKey);
        assertEquals("211_11_15", SkinConfig.lastSkinValue);
        assertEquals(179, (int) SkinConfig.localAssetsGameIds[0]);
        assertEquals(36, MyApplication.getDid().length());
        assertTrue(MyApplication.getFirstRunTime() > 0);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(splash.findViewById(R.id.countDownButton).isShown());
    }

    @Test
    public void channelIsReadFromTheMetaDataAndPicksItsSkin() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Overwrites the channel meta-data in place, then calls onCreate again so the application
        // reads it anew. "_211_13_01_7" yields channel "7" and sub channel "211_13_01", which
        // picks a skin whose first local game is 276.
        info.applicationInfo.metaData.putString("RALDADOR_CHANNEL", "_211_13_01_7");
        assertEquals("7", JsonObjectLog.getChannel(app));
        assertEquals("211_13_01", JsonObjectLog.getSubChannel(app));
        app.onCreate();
        assertEquals("211_13_01", SkinConfig.lastSkinValue);
        assertEquals(276, (int) SkinConfig.localAssetsGameIds[0]);
    }

    @Test
    public void deviceIdIsWrittenOnTheFirstRunOnly() {
        String did = MyApplication.getDid();
        long firstRun = MyApplication.getFirstRunTime();
        // A second onCreate must not replace the id or time stored by the first.
        app.onCreate();
        assertEquals(did, MyApplication.getDid());
        assertEquals(firstRun, (long) MyApplication.getFirstRunTime());
    }

    @Test
    public void recentGamesKeepThirtyNewestFirstAndReadBack() {
        for (int id = 1; id <= 31; id++) {
            app.addRecentPlayGame(game(id));
        }
        // Re-adding game 5 after games 1 to 31 moves it to the front instead of adding a copy. The
        // cap of 30 has already dropped game 1, the oldest.
        app.addRecentPlayGame(game(5));
        assertEquals(30, app.getRecentPlayGames().size());
        assertEquals(5, app.getRecentPlayGames().get(0).getGameId());
        assertEquals(31, app.getRecentPlayGames().get(1).getGameId());
        assertFalse(app.getRecentPlayGames().contains(game(1)));

        // Clearing the in-memory list and then reloading it shows that the list and its order were
        // persisted.
        app.getRecentPlayGames().clear();
        app.loadRecentPlayGames();
        assertEquals(30, app.getRecentPlayGames().size());
        assertEquals(5, app.getRecentPlayGames().get(0).getGameId());
    }

    @Test
    public void countdownOpensTheHubOnce() {
        MMKV.defaultMMKV().encode("lastPageMode", 2);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // After 300 ms nothing has started. By 2800 ms MainActivity has started, and 2000 ms more
        // start nothing else, so the hand-off happens once.
        idle(300);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(2500);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        idle(2000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void countdownStartedAgainStillOpensTheHubOnce() {
        MMKV.defaultMMKV().encode("lastPageMode", 2);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(300);
        // Restarting the countdown while one is already running must not lead to a second start of
        // MainActivity.
        splash.startCountDown();
        idle(2500);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        idle(2000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tappingTheCountdownJumpsAtOnceAndOnlyOnce() {
        MMKV.defaultMMKV().encode("lastPageMode", 2);
        SplashActivity tapped = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The click starts MainActivity without any looper idling, and the countdown still running
        // afterwards starts nothing more.
        tapped.findViewById(R.id.countDownButton).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        idle(2500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backOnTheHubToastsFirstAndFinishesOnTheSecondPress() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void trimAndLowMemoryClearGlidesMemory() {
        BitmapPool pool = Glide.get(app).getBitmapPool();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A bitmap just put comes back from get for the same size and config, which shows the pool
        // holds it before any trim.
        pool.put(bitmap);
        assertSame(bitmap, pool.get(8, 8, Bitmap.Config.ARGB_8888));
        pool.put(bitmap);
        // After TRIM_MEMORY_UI_HIDDEN, get must hand out a different bitmap, meaning the pool was
        // emptied. onLowMemory is checked the same way with a second bitmap.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertNotSame(bitmap, pool.get(8, 8, Bitmap.Config.ARGB_8888));

        Bitmap other = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        pool.put(other);
        app.onLowMemory();
        assertNotSame(other, pool.get(8, 8, Bitmap.Config.ARGB_8888));
    }

    /**
     * Builds a Game that carries only an id and an empty GameDTO.
     */
    private static Game game(int id) {
        Game game = new Game();
        game.setGameId(id);
        game.setGame(new Game.GameDTO());
        return game;
    }
}
