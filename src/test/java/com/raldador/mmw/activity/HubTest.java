/*
 * Drives the hub screen under Robolectric against the local TestServer. It checks that each tab
 * builds its views from the served plates, that taps start the game screen or the more-info page
 * with the right extras, and that exposure logs reach the server. Every test opens the hub through
 * hub(), which empties the started-activity queue, so later next() calls see only intents caused
 * by the test's own clicks. Waiting goes through run() and waitUntil, which sleep in real time and
 * then advance the main looper, because server replies and posted tasks both need to progress.
 * find and collect pick the nth view with an id, since plate items repeat the same ids.
 */
package com.raldador.mmw.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.raldador.mmw.MyApplication;
import com.raldador.mmw.R;
import com.raldador.mmw.TestServer;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.view.GLLayout_Banner;
import com.raldador.mmw.view.GLLayout_Gongge4_Big;
import com.raldador.mmw.view.GLLayout_Gongge_6_Big;
import com.raldador.mmw.view.GLLayout_Gongge_8_Small;
import com.raldador.mmw.view.GLLayout_Horizontal_One_Big;
import com.raldador.mmw.view.GLLayout_Horizontal_Video;
import com.raldador.mmw.view.GLLayout_Ranking;
import com.raldador.mmw.view.GLLayout_SingleLine_4_Big;
import com.raldador.mmw.view.GLLayout_SingleLine_5_Small;
import com.raldador.mmw.view.GLLayout_Vertical_List_Fixed;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.raldador.mmw.activity.WebActivityLoadTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 recommend tab, J8 ranking tab, J10 mine tab, J11 more-info page, J12 the game overlay. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    /**
     * The Robolectric application, cast so tests can seed recent and collected games before the
     * hub reads them.
     */
    private MyApplication app;

    @Before
    public void setUp() {
        // Started before any screen is built in every test, because the screens post to it and the
        // tests read its logs.
        TestServer.start();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** The hub as the splash opens it, with the configured game's start (J6) already taken. */
    private MainActivity hub(Game.GameDTO preGame) throws Exception {
        // preGame is null for a plain start; a game here is what makes the overlay appear in the
        // J12 tests.
        Intent intent = new Intent(app, MainActivity.class).putExtra("preGame", preGame);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // One second lets the hub's own start run; the empty loop then pops every queued start,
        // including any game start the hub sends by itself, so next() begins empty.
        run(1);
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return main;
    }

    /**
     * Removes and returns the oldest unread started intent, or null when none is queued.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Fails unless the intent targets WebActivity, then parses the "gameJson" extra back into a
     * Game with Gson to read the DTO id; a null intent throws here.
     */
    private static int gameIdOf(Intent intent) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return new Gson().fromJson(intent.getStringExtra("gameJson"), Game.class).getGame().getId();
    }

    /**
     * Collects matches depth-first, root before children and children in index order, so nth is
     * 0-based in layout order; it throws if fewer than nth+1 views carry the id.
     */
    private static View find(View root, int id, int nth) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found.get(nth);
    }

    private static void collect(View v, int id, List<View> found) {
        // The root itself can match, so searching from a plate view also counts that view.
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    // J7, and the rule plate style -> view
    @Test
    public void recommendTabShowsOneViewPerPlateStyleUnderTheRecentBanner() throws Exception {
        // No preview game, so no overlay covers the tabs.
        MainActivity main = hub(null);
        main.findViewById(R.id.rb_recommend).performClick();
        LinearLayout content = main.findViewById(R.id.ly_content_recommend);
        // Plates arrive from the server asynchronously, so this polls for all nine children; the
        // extra second lets their adapters bind before the views are read.
        assertTrue(waitUntil(() -> content.getChildCount() == 9));
        run(1);
        // One view class per served plate, in server order, so any change to the style-to-view
        // rule or to plate order breaks this list.
        List<Class<?>> expected = Arrays.asList(GLLayout_SingleLine_4_Big.class, GLLayout_Gongge_6_Big.class,
                GLLayout_Vertical_List_Fixed.class, GLLayout_Banner.class, GLLayout_Horizontal_One_Big.class,
                GLLayout_SingleLine_5_Small.class, GLLayout_Gongge_8_Small.class, GLLayout_Horizontal_Video.class,
                GLLayout_Gongge4_Big.class);
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), content.getChildAt(i).getClass());
        }

        // The second game icon of the second plate is game 282; its more button sends that plate
        // (id 11) as a serializable extra.
        find(content.getChildAt(1), R.id.game_icon, 1).performClick();
        assertEquals(282, gameIdOf(next()));
        find(content.getChildAt(1), R.id.more_button, 0).performClick();
        Intent more = next();
        assertEquals(MoreInfoActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(11, ((Plate) more.getSerializableExtra("plate")).getId());
    }

    // J8, and the ranking tab switch
    @Test
    public void rankingTabHasOneTabPerPlateThatSwitchesTheList() throws Exception {
        MainActivity main = hub(null);
        main.findViewById(R.id.rb_ranking).performClick();
        ViewGroup content = main.findViewById(R.id.ly_content_ranking);
        // The ranking content holds a single GLLayout_Ranking whose TabLayout gets one tab per
        // plate.
        assertTrue(waitUntil(() -> content.getChildCount() == 1));
        run(1);
        GLLayout_Ranking ranking = (GLLayout_Ranking) content.getChildAt(0);
        TabLayout tabs = ranking.findViewById(R.id.item_ranking_tl);
        RecyclerView list = ranking.findViewById(R.id.item_ranking_rv);
        assertEquals(2, tabs.getTabCount());
        assertEquals("New", tabs.getTabAt(1).getText());
        // The first tab's plate lists 5 games; selecting tab 1 swaps the adapter to the second
        // plate's 4.
        assertEquals(5, list.getAdapter().getItemCount());

        tabs.getTabAt(1).select();
        run(1);
        assertEquals(4, list.getAdapter().getItemCount());
        // find only sees items the RecyclerView has bound, which is enough for position 1 here.
        find(list, R.id.item_ranking_item_rl, 1).performClick();
        assertEquals(282, gameIdOf(next()));
    }

    // J10 and J11 from the mine tab
    @Test
    public void mineTabCountsTheListsAndEachRowDoesItsJob() throws Exception {
        // Seeded before the hub is built so the mine tab's count reads two games.
        app.addRecentPlayGame(game(282, "Fruit Link"));
        app.addRecentPlayGame(game(276, "Block Tower"));
        MainActivity main = hub(null);
        main.findViewById(R.id.rb_mine).performClick();
        run(1);
        assertEquals("2款", ((TextView) main.findViewById(R.id.item_mine_game_record_count)).getText().toString());

        main.findViewById(R.id.item_mine_recently_game_layout).performClick();
        Intent recent = next();
        assertEquals(MoreInfoActivity.class.getName(), recent.getComponent().getClassName());
        // 276 was added last and comes first in the recent plate, so the list runs newest first.
        assertEquals(276, ((Plate) recent.getSerializableExtra("plate")).getGames().get(0).getGameId());
        main.findViewById(R.id.item_mine_best_game_layout).performClick();
        // The best-games row opens a plate with the fixed id 999999.
        assertEquals(999999L, ((Plate) next().getSerializableExtra("plate")).getId());

        // These two rows only toast, each with its own text; the latest toast tells which row ran.
        main.findViewById(R.id.item_mine_game_record_layout).performClick();
        assertEquals("^_^", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.item_mine_names_layout).performClick();
        assertEquals("功能开发中，敬请期待^_^！", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.item_mine_update_layout).performClick();
        // The update row shows a dialog rather than starting an activity.
        Dialog version = ShadowDialog.getLatestDialog();
        assertTrue(version.isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.item_user_agreement_layout).getVisibility());
    }

    // the recent banner's receiver: released when the banner leaves the window, back when it returns
    @Test
    public void recentBannerDropsItsReceiverWhenRemovedAndRefreshesWhenBack() throws Exception {
        // Child 0 of the recommend content is taken without clicking the tab, so the banner is
        // present from the hub's start.
        MainActivity main = hub(null);
        LinearLayout content = main.findViewById(R.id.ly_content_recommend);
        View banner = content.getChildAt(0);
        // The count covers every receiver registered for the refresh action, so removing the
        // banner should lower it by exactly one.
        int all = refreshReceivers();   // the find feed's recent row has one too
        content.removeView(banner);
        assertEquals(all - 1, refreshReceivers());
        // Re-attaching should register the receiver again; the broadcast after one more recent
        // game must then grow the banner's list by one.
        content.addView(banner, 0);
        RecyclerView list = banner.findViewById(R.id.recyclerView);
        int shown = list.getAdapter().getItemCount();
        app.addRecentPlayGame(game(276, "Block Tower"));
        main.sendBroadcast(new Intent("com.raldador.mmw.action.RefreshRecentPlayGameData"));
        run(1);
        assertEquals(shown + 1, list.getAdapter().getItemCount());
    }

    /**
     * Asks the shadow application for receivers matching the refresh action, so only live
     * registrations count.
     */
    private int refreshReceivers() {
        return shadowOf(app).getReceiversForIntent(new Intent("com.raldador.mmw.action.RefreshRecentPlayGameData")).size();
    }

    // J11
    @Test
    public void moreInfoListsThePlateOpensAGameReportsAndCloses() throws Exception {
        MainActivity main = hub(null);
        main.findViewById(R.id.rb_recommend).performClick();
        LinearLayout content = main.findViewById(R.id.ly_content_recommend);
        assertTrue(waitUntil(() -> content.getChildCount() == 9));
        // Five seconds let the hub's exposure report post before the logs are cleared, so the
        // later check only sees the more-info page's report.
        run(5); // the hub's own exposure report goes first
        find(content.getChildAt(1), R.id.more_button, 0).performClick();
        TestServer.logs.clear();

        // The more-info screen is built from the intent the more button queued.
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class, next()).setup().get();
        run(2);
        assertEquals("Plate 0", ((TextView) more.findViewById(R.id.title_text_view)).getText().toString());
        RecyclerView list = more.findViewById(R.id.rcv);
        assertEquals(8, list.getAdapter().getItemCount());
        // The page's exposure log carries ids starting with "11,", the plate's id followed by its
        // games.
        assertTrue(reported("exp", "11,"));

        // The third game row of plate 11 is game 276.
        find(list, R.id.rl_game_pkg, 2).performClick();
        assertEquals(276, gameIdOf(next()));
        more.findViewById(R.id.back_arrow).performClick();
        assertTrue(more.isFinishing());
    }

    // J12
    @Test
    public void previewGameShowsInTheOverlayAndItsFirstButtonPlaysTheTopGame() throws Exception {
        // 277 is put in the collected list before the hub is built; the overlay's first button is
        // expected to play it.
        app.getCollectGames().add(game(277, "Color Jump"));
        // A preview game makes the hub show the overlay with that game's name right away.
        MainActivity main = hub(game(179, "Star Merge").getGame());
        View overlay = main.findViewById(R.id.game_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Star Merge", ((TextView) main.findViewById(R.id.tv_game_name)).getText().toString());
        // These three values are the pids that buttons 1 and 3 later post, so the overlay reports
        // all three on showing.
        assertTrue(reported("exp", "100000001000000,100000002000000,100000003000000"));

        // The tab is switched first to show the overlay buttons still respond after leaving the
        // recommend tab.
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.btn_game_1).performClick();
        assertEquals(277, gameIdOf(next()));
        // Three seconds let the overlay hide and the click's expo log reach the server.
        run(3);
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(posted("expo", "pid", "100000001000000"));
    }

    @Test
    public void backClosesTheOverlayFirst() throws Exception {
        MainActivity main = hub(game(179, "Star Merge").getGame());
        // With the overlay open, back only hides it: the activity keeps running and no toast
        // appears.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.game_overlay).getVisibility());
        assertFalse(main.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void theOtherOverlayButtonsOnlyCloseAndReport() throws Exception {
        MainActivity main = hub(game(179, "Star Merge").getGame());
        // Button 3 starts no game; it only hides the overlay and posts its own pid.
        main.findViewById(R.id.btn_game_3).performClick();
        run(1);
        assertEquals(View.GONE, main.findViewById(R.id.game_overlay).getVisibility());
        assertNull(next());
        assertTrue(posted("expo", "pid", "100000003000000"));
    }

    // Plate.setGames2: ranks keep their order, equal ranks are mixed, the stored rank scaled
    @Test
    public void setGames2SortsByRankDescendingAndScalesTheRank() {
        List<Game> games = new ArrayList<>();
        // Each game's id equals its rank, so the order after sorting can be read from the ids.
        for (int rank : new int[]{1, 3, 0, 2}) {
            Game g = game(rank, "g" + rank);
            g.setRank(rank);
            games.add(g);
        }
        // The list is sorted in place, so the assertions read the same list object.
        new Plate().setGames2(games);
        assertEquals(3, games.get(0).getGameId());
        assertEquals(0, games.get(3).getGameId());
        // Rank 3 is stored somewhere from 3000 to 3999, so only a range is checked.
        assertTrue(games.get(0).getRank() >= 3000 && games.get(0).getRank() < 4000);
    }

    /** Lets the main looper run in real time (up to 10 s) until the condition holds. */
    static boolean waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 30 rounds of run(1), each about 0.3 s of real sleep and 1 s of looper time, so
        // roughly 9 s in all before the last check decides.
        for (int i = 0; i < 30 && !condition.call(); i++) {
            run(1);
        }
        return condition.call();
    }

    private static boolean reported(String ev, String ids) throws Exception {
        return posted(ev, "ids", ids);
    }

    /**
     * Polls the server's logs for event ev until one has key's value starting with value;
     * optString gives "" for a missing key, which never matches a non-empty value.
     */
    private static boolean posted(String ev, String key, String value) throws Exception {
        return waitUntil(() -> {
            for (JSONObject log : TestServer.logs(ev)) {
                if (log.optString(key).startsWith(value)) return true;
            }
            return false;
        });
    }

    /**
     * A minimal Game whose id sits both in gameId and in the DTO, since some code reads one and
     * some the other.
     */
    private static Game game(int id, String name) {
        Game.GameDTO dto = new Game.GameDTO();
        dto.setId(id);
        dto.setName(name);
        dto.setRoundIcon("img/icon.png");
        Game game = new Game();
        game.setGameId(id);
        game.setGame(dto);
        return game;
    }
}
