/*
 * Robolectric tests for the panels WebActivity opens over a running game: the find page, the
 * more-games popup in each skin, the recent-games strip, and back-press handling. Each test
 * reaches the game through openFromHub, which sets up MainActivity, lets queued work run and
 * builds the WebActivity from the intent the hub started. The test then clicks views and checks
 * visibility, the loaded URL, the title and the application's recent-games list. setUp saves three
 * SkinConfig statics that the app or the tests change, and tearDown restores them and stops
 * timers, so tests that run in the same JVM do not see each other's skin settings.
 */
package com.raldador.mmw.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldador.mmw.MyApplication;
import com.raldador.mmw.R;
import com.raldador.mmw.TestServer;
import com.raldador.mmw.bean.PlateVideo;
import com.raldador.mmw.util.SkinConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.raldador.mmw.activity.WebActivityLoadTest.loaded;
import static com.raldador.mmw.activity.WebActivityLoadTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The panels over a running game: find page, more-games popup, recent strip, back (J18..J21). */
@RunWith(RobolectricTestRunner.class)
public class WebActivityPanelsTest {
    /**
     * Base URL of the test server, read from a system property; expected game URLs are this value
     * plus a path.
     */
    private final String server = System.getProperty("raldador.server");
    /**
     * Snapshots of SkinConfig statics taken in setUp and written back in tearDown, because the
     * back-press test overwrites skinLevels and vibrateEnabled and the skin test overwrites
     * alternateSkin.
     */
    private String[] levels;
    private String skin;
    private boolean shows;

    @Before
    public void setUp() {
        // The hub and the game page fetch their data from this local server, so it must be up
        // before any activity is built.
        TestServer.start();
        levels = SkinConfig.skinLevels;
        skin = SkinConfig.alternateSkin;
        shows = SkinConfig.vibrateEnabled;
    }

    @After
    public void tearDown() {
        SkinConfig.skinLevels = levels;
        SkinConfig.alternateSkin = skin;
        SkinConfig.vibrateEnabled = shows;
        // Stops timers that WebActivity's load helper leaves running, so they cannot fire during
        // the next test.
        WebActivityLoadTest.stopTimers();
    }

    /** The hub opens the channel's game (Star Merge, data211 row 1); the find list has loaded. */
    static WebActivity openFromHub() throws Exception {
        // setup() takes the hub through create, start and resume before any started intents are
        // read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the hub's queued work a turn so that it gets to start the game screen.
        run(1);
        Intent intent;
        // Skips any other activity the hub started. If no WebActivity intent is found,
        // getNextStartedActivity returns null and the test fails on getComponent instead of
        // looping forever.
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (!WebActivity.class.getName().equals(intent.getComponent().getClassName()));
        WebActivity web = WebActivityLoadTest.build(intent).get();
        // Two more turns let the game page load and fill the find list that the tests read.
        run(2);
        return web;
    }

    private static List<String> names(List<PlateVideo.Video> videos) {
        List<String> names = new ArrayList<>();
        // Header rows have no game and map to null. This is why the find-list assertion starts
        // with "null".
        for (PlateVideo.Video v : videos) names.add(v == null || v.getVideo() == null ? null : v.getVideo().getGame().getName());
        return names;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. contentEquals
     * compares the CharSequence without needing a String. It returns null when nothing matches, so
     * a missing label shows up as a NullPointerException at the caller's performClick.
     */
    private static View text(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = text(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Forces a 1080x1920 measure and layout so that the RecyclerView binds its view holders.
     * Without it, findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String title(WebActivity web) {
        return web.gameNameText.getText().toString();
    }

    // J18
    @Test
    public void closeButtonOpensTheFindPageAndATapSwitchesGame() throws Exception {
        WebActivity web = openFromHub();
        web.findViewById(R.id.mahjong).performClick();   // closeGame2: skinLevels[0] = "1"
        run(1);
        // A visible relativeBanner is how the tests detect that the find page is open.
        assertEquals(View.VISIBLE, web.findViewById(R.id.relativeBanner).getVisibility());
        // after the list header: row 1's list 2;3;4;5 by group (2,4 | 3 | 5), group 3 first for a game of group 1, twice
        assertEquals("[null, Fruit Link, Color Jump, Block Tower, Sky Racer, Fruit Link, Color Jump, Block Tower, Sky Racer]",
                names(web.plateVideo.getVideos()).toString());

        // Position 0 is the list header, so position 1 holds the first game, Fruit Link.
        RecyclerView list = laidOut(web.findViewById(R.id.lyContentFind).findViewById(R.id.recyclerView));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.startBtn).performClick();
        run(1);
        assertEquals(server + "games/82/282/1/index.html", loaded(web));
        assertEquals("Fruit Link", title(web));
        // Switching games puts the new game at the head of the recent-games list.
        assertEquals(282, ((MyApplication) RuntimeEnvironment.getApplication()).getRecentPlayGames().get(0).getGameId());
        assertEquals(View.GONE, web.findViewById(R.id.relativeBanner).getVisibility());
        // The switch sends at least one report with the "jump" tag to the test server.
        assertTrue(TestServer.logs("jump").size() > 0);
    }

    // J19
    @Test
    public void morePopupPagesThroughItsGamesAndEntersOne() throws Exception {
        WebActivity web = openFromHub();
        // The footer must be shown before the click, otherwise the popup could not be reached from
        // the screen.
        assertTrue(web.findViewById(R.id.more_footer).isShown());
        web.findViewById(R.id.more_footer).performClick();   // closeGame: skinLevels[1] = "2"
        run(1);
        View popup = web.findViewById(R.id.more_root_d);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals(0, web.currentIndex);
        String first = web.videoList.get(0).getVideo().getGame().getName();
        assertEquals(first, ((TextView) web.findViewById(R.id.more_name_d)).getText().toString());
        float score = 0;
        // Looks up the expected score in the hub's CSV rows by game name. If no row matches, score
        // stays 0 and the expected text is "0.0".
        for (com.raldador.mmw.GameDetail row : MainActivity.csvDataList) if (row.scoreGameName.equals(first)) score = row.score;
        // A float concatenated with "" gives its Float.toString form, for example 4.5f becomes
        // "4.5". The label must match that form exactly.
        assertEquals(score + "", ((TextView) web.findViewById(R.id.more_score_d)).getText().toString());

        // Index 0 minus one wraps to the last entry, and next from the last wraps back to 0, so
        // the popup is a ring.
        web.findViewById(R.id.more_prev_d).performClick();      // wraps to the last
        assertEquals(web.videoList.size() - 1, web.currentIndex);
        web.findViewById(R.id.more_next_d).performClick();      // and back round to the first
        assertEquals(0, web.currentIndex);
        // Clicking the fourth tile's label selects index 3, and the name label follows that
        // selection.
        text(popup, "游戏4").performClick();
        assertEquals(3, web.currentIndex);
        String fourth = web.videoList.get(3).getVideo().getGame().getName();
        assertEquals(fourth, ((TextView) web.findViewById(R.id.more_name_d)).getText().toString());

        web.findViewById(R.id.start).performClick();            // enter game
        run(1);
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(fourth, title(web));
        // The static current game follows the entered game as well as the visible title.
        assertEquals(fourth, WebActivity.getCurrentGame().getGame().getName());

        web.findViewById(R.id.more_footer).performClick();
        run(1);
        // closeCount is read after the popup is reopened, so the assertion checks that exactly one
        // close happens on the button click.
        int plays = web.closeCount;
        web.findViewById(R.id.btn_window_close222).performClick();
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(plays + 1, web.closeCount);
    }

    @Test
    public void eachSkinShowsTheCardInItsOwnPopup() throws Exception {
        // Skins and container ids are paired by index. Each pass expects the popup card inside its
        // own skin's container.
        String[] skins = {"c", "a", "b"};
        int[] containers = {2131231182, 2131231183, 2131231184};
        for (int i = 0; i < skins.length; i++) {
            SkinConfig.alternateSkin = skins[i];
            // Each pass opens a new hub and game screen, so the popup is built under the skin just
            // set. tearDown restores alternateSkin afterwards.
            WebActivity web = openFromHub();
            web.findViewById(R.id.more_footer).performClick();
            run(1);
            // The skin letter is the assertion message, so a failure names the pass that broke.
            assertEquals(skins[i], View.VISIBLE, web.findViewById(containers[i]).getVisibility());
            String name = web.videoList.get(0).getVideo().getGame().getName();
            assertEquals(skins[i], name, web.countdownText1.getText().toString());
        }
    }

    // J20
    @Test
    public void recentStripTapSwitchesGameAndItsBackHidesThePage() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Seeding game 277 before opening means that, once the hub's game is recorded, 277 sits at
        // index 1 and the strip is not empty.
        app.addRecentPlayGame(WebActivityLoadTest.game(277, "Color Jump", 0));
        WebActivity web = openFromHub();
        web.findViewById(R.id.mahjong).performClick();
        run(1);
        RecyclerView strip = laidOut(web.findViewById(R.id.recent_game_list));
        assertEquals(View.GONE, web.findViewById(R.id.empty_icon).getVisibility());
        assertEquals(277, app.getRecentPlayGames().get(1).getGameId());
        // Tapping the second cover switches to 277, which then moves to the front of the recent
        // list.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cover).performClick();
        run(1);
        assertEquals(server + "games/77/277/1/index.html", loaded(web));
        assertEquals(277, app.getRecentPlayGames().get(0).getGameId());

        web.findViewById(R.id.mahjong).performClick();
        run(1);
        assertEquals(View.VISIBLE, web.findViewById(R.id.relativeBanner).getVisibility());
        // The view with this raw id inside the find page closes it and leaves tabIndex at 1.
        web.findViewById(R.id.lyContentFind).findViewById(2131230874).performClick();
        assertEquals(View.GONE, web.findViewById(R.id.relativeBanner).getVisibility());
        assertEquals(1, WebActivity.tabIndex);
    }

    // J21 (a second press inside the window would reach exitApp's System.exit: never made here)
    @Test
    public void backToastsOnceAndItsWindowClosesAfterTwoSeconds() throws Exception {
        WebActivity web = openFromHub();
        // a press left by an earlier test in this JVM (its unlock message is gone) must not make this one exit
        java.lang.reflect.Field locked = WebActivity.class.getDeclaredField("clickLocked");
        locked.setAccessible(true);
        locked.setBoolean(null, false);
        // The first press only shows the exit-confirmation toast.
        web.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // Waiting 2100 ms passes the two-second window. The next press then starts a new window
        // and shows a second toast instead of exiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        web.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        // Lets the second window's unlock run, so the static lock is not left set for later tests.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
    }

    @Test
    public void backOpensTheExitPanelOrThePopupBySkinAndThePanelButtonsWork() throws Exception {
        WebActivity web = openFromHub();
        // With the fourth skinLevels value "2", back opens the more-games popup. With "1", back
        // opens the exit panel instead.
        SkinConfig.vibrateEnabled = true;
        SkinConfig.skinLevels = new String[]{"1", "2", "1", "2"};
        web.onBackPressed();
        assertEquals(View.VISIBLE, web.findViewById(R.id.more_root_d).getVisibility());
        web.findViewById(R.id.btn_window_close222).performClick();

        SkinConfig.skinLevels = new String[]{"1", "2", "1", "1"};
        web.onBackPressed();
        View panel = web.findViewById(R.id.exit_ver_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The exit panel replaces the toast path, so no toast has been shown.
        assertEquals(0, ShadowToast.shownToastCount());
        text(panel, "换一批").performClick();
        // This label closes the panel. The click before it does not close the panel, because the
        // panel is still there to be clicked.
        text(panel, "继续游戏").performClick();
        assertEquals(View.GONE, panel.getVisibility());
        web.onBackPressed();
        // The third label finishes the activity.
        text(panel, "看看别的").performClick();
        assertTrue(web.isFinishing());
    }
}
