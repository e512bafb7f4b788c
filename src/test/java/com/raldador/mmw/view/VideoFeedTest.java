/*
 * Exercises the main screen's find-tab video feed, the recommend tab's horizontal video plate and
 * the game screen's in-web feed under Robolectric, against the local TestServer. Each test builds
 * MainActivity through openFeed, then drives the looper with waitFor until the views reflect the
 * server's pages, the playing rows and the broadcast receivers.
 * GLLayout_Vertical_VideoList.pageSize and SkinConfig.defaultSkin are static, so tests that change
 * them rely on tearDown to put them back for the next test.
 */
package com.raldador.mmw.view;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.raldador.mmw.R;
import com.raldador.mmw.TestServer;
import com.raldador.mmw.activity.MainActivity;
import com.raldador.mmw.activity.WebActivity;
import com.raldador.mmw.bean.PlateVideo;
import com.raldador.mmw.util.SkinConfig;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9 the find tab's video feed, plate style 10's videos, the stop broadcasts and the game screen's feed (J18). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoFeedTest {
    /**
     * Set by openFeed and used afterwards to reach the tab buttons and the recommend views, and to
     * send broadcasts.
     */
    private MainActivity main;
    private String skin;

    @Before
    public void setUp() {
        TestServer.start();
        // Saved before any test changes the static skin, so tearDown can restore it.
        skin = SkinConfig.defaultSkin;
    }

    @After
    public void tearDown() {
        // Back to 100, the page size that the page-0 request path check expects, as '/0/100/' in
        // the discoverList URL.
        GLLayout_Vertical_VideoList.pageSize = 100;
        SkinConfig.defaultSkin = skin;
    }

    private void waitFor(BooleanSupplier done, String what) throws Exception {
        // Up to 200 rounds, each advancing the main looper 100 ms and sleeping 30 ms of real time
        // so that server replies on other threads can arrive. That is about 20 s of looper time
        // before the assertion reports the given message.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private GLLayout_Vertical_VideoList openFeed() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                .setup().get();
        ViewGroup find = main.findViewById(R.id.ly_content_find);
        // Page 0 arrives from the server asynchronously, so the feed view is only added to the
        // find container once it has loaded.
        waitFor(() -> find.getChildCount() > 0, "page 0 shown");
        return (GLLayout_Vertical_VideoList) find.getChildAt(0);
    }

    private GLLayout_Vertical_VideoList.VideoAdapter.VideoViewHolder row(GLLayout_Vertical_VideoList feed, int position) {
        // Gives null when that position is not laid out, so callers ask only for rows that are on
        // screen.
        return (GLLayout_Vertical_VideoList.VideoAdapter.VideoViewHolder) feed.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private void settle(GLLayout_Vertical_VideoList feed, int dy) throws Exception {
        feed.recyclerView.smoothScrollBy(0, dy);
        // Scroll state 0 is RecyclerView's idle state, so this waits until the smooth scroll has
        // fully stopped.
        waitFor(() -> feed.recyclerView.getScrollState() == 0, "scroll ends");
    }

    @Test
    public void findTabShowsPageZeroPlaysTheRowInViewAndOpensItsGame() throws Exception {
        GLLayout_Vertical_VideoList feed = openFeed();
        assertEquals(1, (int) feed.plateVideo.getVideos().get(0).getStyleType());
        assertEquals(25, feed.adapter.getItemCount());
        assertTrue(TestServer.paths.stream().anyMatch(p -> p.matches("/product/v2/discoverList/[^/]+/0/100/.*")));
        assertTrue(TalkingDataGA.recordedEvents.stream().anyMatch(e -> e.name.equals("first_page_load_complete")));
        // Only positions above 0 are expected to play, and the row's player must be playing rather
        // than just selected.
        waitFor(() -> feed.playingPosition > 0 && row(feed, feed.playingPosition).player.isPlaying(), "the row in view plays");

        int playing = feed.playingPosition;
        row(feed, playing).nameText.performClick();
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), game.getComponent().getClassName());
        // Opening the game stops playback and resets the playing position to -1.
        assertEquals(-1, feed.playingPosition);
        waitFor(() -> !TestServer.logs("exvo").isEmpty(), "exvo reported");
        // The test data maps an adapter position p to video id 400 + p - 1, so a row playing at
        // position 3 reports vid "402".
        assertEquals(String.valueOf(400 + playing - 1), TestServer.logs("exvo").get(0).optString("vid"));
    }

    @Test
    public void scrollingPlaysTheFirstFullyVisibleRowAndStopsTheOneLeaving() throws Exception {
        GLLayout_Vertical_VideoList feed = openFeed();
        waitFor(() -> feed.playingPosition > 0 && row(feed, feed.playingPosition).player.isPlaying(), "first row plays");
        int first = feed.playingPosition;
        GLLayout_Vertical_VideoList.VideoAdapter.VideoViewHolder leaving = row(feed, first);
        // Scrolls by the row's bottom minus a fifth of its height. For a row from 0 to 500 px that
        // is 400 px, leaving 100 px of it visible, so it is no longer fully visible and the next
        // row takes over.
        settle(feed, leaving.itemView.getBottom() - leaving.itemView.getHeight() / 5);
        waitFor(() -> feed.playingPosition > first && row(feed, feed.playingPosition).player.isPlaying(), "next row plays");
        assertFalse(leaving.player.isPlaying());
    }

    @Test
    public void bottomLoadsTheNextPageUntilTheLastOne() throws Exception {
        GLLayout_Vertical_VideoList.pageSize = 10;
        GLLayout_Vertical_VideoList feed = openFeed();
        // With a page size of 10, page 0 gives 11 items, page 1 adds 10 to make 21, and page 2
        // adds 7 to make 28.
        assertEquals(11, feed.adapter.getItemCount());
        settle(feed, 100000);
        waitFor(() -> feed.adapter.getItemCount() == 21, "page 1 shown");
        // Waiting for the loading view to hide ensures the next scroll to the bottom can trigger
        // another load.
        waitFor(() -> feed.loadingView.getVisibility() == android.view.View.GONE, "loading hidden");
        settle(feed, 100000);
        // page 2 is the last: its 4 videos and the 3 footers
        waitFor(() -> feed.adapter.getItemCount() == 28, "page 2 shown");
        waitFor(() -> feed.loadingView.getVisibility() == android.view.View.GONE, "loading hidden");
        settle(feed, 100000);
        assertEquals("已无更多数据", ShadowToast.getTextOfLatestToast());
        // Only pages 0, 1 and 2 are requested, and the scroll after the last page asks for nothing
        // and adds no rows.
        assertEquals(3, TestServer.paths.stream().filter(p -> p.startsWith("/product/v2/discoverList/")).count());
        assertEquals(28, feed.adapter.getItemCount());
    }

    @Test
    public void anEmptyNextPageLetsTheBottomAskAgain() throws Exception {
        GLLayout_Vertical_VideoList.pageSize = 10;
        GLLayout_Vertical_VideoList feed = openFeed();
        // From here on, the discoverList requests return status 0 with an empty info list, so page
        // 1 comes back with no videos.
        noMorePages();
        settle(feed, 100000);
        waitFor(() -> pagesAsked() == 2 && feed.loadingView.getVisibility() == View.GONE, "page 1 asked, loading hidden");
        settle(feed, 100000);
        // A third request means the empty reply did not mark the feed as finished, so page 1 is
        // asked for again.
        waitFor(() -> pagesAsked() == 3, "page 1 asked again");
    }

    private void noMorePages() {
        TestServer.override("/product/v2/discoverList/", new MockResponse().setBody("{\"status\":0,\"msg\":\"ok\",\"info\":[]}"));
    }

    private long pagesAsked() {
        return TestServer.paths.stream().filter(p -> p.startsWith("/product/v2/discoverList/")).count();
    }

    @Test
    public void aRecycledRowDropsTheVideoItPlayed() throws Exception {
        GLLayout_Vertical_VideoList feed = openFeed();
        waitFor(() -> feed.playingPosition > 0 && row(feed, feed.playingPosition).player.isPlaying(), "first row plays");
        GLLayout_Vertical_VideoList.VideoAdapter.VideoViewHolder first = row(feed, feed.playingPosition);
        // Three 1000 px scrolls move the first playing row far enough off screen for its holder to
        // be reused.
        for (int i = 0; i < 3; i++) {
            settle(feed, 1000);
        }
        // the first row's holder now shows another row, below the one playing
        assertTrue(first.itemView.getParent() != null && first.getAdapterPosition() > feed.playingPosition);
        assertFalse(first.player.isPlaying());
    }

    @Test
    public void plateStyleTenPlaysAndTheStopBroadcastsStopBothFeeds() throws Exception {
        GLLayout_Vertical_VideoList feed = openFeed();
        waitFor(() -> feed.playingPosition > 0 && row(feed, feed.playingPosition).player.isPlaying(), "the feed plays");
        GLLayout_Vertical_VideoList.VideoAdapter.VideoViewHolder feedRow = row(feed, feed.playingPosition);
        // Switching to the recommend tab must stop the find feed's player.
        main.findViewById(R.id.rb_recommend).performClick();
        waitFor(() -> !feedRow.player.isPlaying(), "StopVerticalVideoPlay stops the feed");

        ViewGroup recommend = main.findViewById(R.id.ly_content_recommend);
        // The plate at child index 7 must be laid out with a height before it can be scrolled to.
        waitFor(() -> recommend.getChildCount() > 7 && recommend.getChildAt(7).getHeight() > 0, "plates shown");
        GLLayout_Horizontal_Video plate = (GLLayout_Horizontal_Video) recommend.getChildAt(7);
        ScrollView scroll = main.findViewById(R.id.scroll_recommend);
        scroll.scrollTo(0, plate.getTop());
        // A touch-up on the scroll view after it reaches the plate is what the following wait
        // relies on to start the plate's video.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> plate.playingPosition >= 0 && card(plate, plate.playingPosition).player.isPlaying(), "plate style 10 plays");
        GLLayout_Horizontal_Video.VideoGameAdapter.VideoGameHolder card = card(plate, plate.playingPosition);
        // The horizontal stop is sent as a plain broadcast with its action string, not through a
        // tab switch.
        main.sendBroadcast(new Intent("com.raldador.mmw.action.StopHorizontalVideoPlay"));
        waitFor(() -> !card.player.isPlaying(), "StopHorizontalVideoPlay stops it");
    }

    @Test
    public void theFeedsHoldTheirReceiversOnlyWhileOnTheWindow() throws Exception {
        GLLayout_Vertical_VideoList feed = openFeed();
        main.findViewById(R.id.rb_recommend).performClick();
        ViewGroup recommend = main.findViewById(R.id.ly_content_recommend);
        waitFor(() -> recommend.getChildCount() > 7, "plates shown");
        View plate = recommend.getChildAt(7);
        // The find feed registers two receivers and the plate registers one while each is attached
        // to the window.
        assertEquals(2, receiversOf(GLLayout_Vertical_VideoList.class));
        assertEquals(1, receiversOf(GLLayout_Horizontal_Video.class));
        ViewGroup find = (ViewGroup) feed.getParent();
        find.removeView(feed);
        recommend.removeView(plate);
        // Detaching each view must unregister all of its receivers, and re-attaching it must
        // register them again.
        assertEquals(0, receiversOf(GLLayout_Vertical_VideoList.class));
        assertEquals(0, receiversOf(GLLayout_Horizontal_Video.class));
        find.addView(feed);
        recommend.addView(plate);
        assertEquals(2, receiversOf(GLLayout_Vertical_VideoList.class));
        assertEquals(1, receiversOf(GLLayout_Horizontal_Video.class));
    }

    private long receiversOf(Class<?> view) {
        // Counts the app's registered receivers whose class is nested inside the given view class.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver().getClass().getEnclosingClass() == view).count();
    }

    /** The game screen's feed, on skin A, over the first 10 videos of a page that is not the last. */
    @Test
    public void inGameFeedPagesShowsItsStarsAndLetsGoOfItsReceiver() throws Exception {
        GLLayout_Vertical_VideoList.pageSize = 10;
        ViewGroup find = (ViewGroup) openFeed().getParent();
        PlateVideo page0 = new PlateVideo();
        page0.setLastPage(false);
        // Indices 1 to 10 of page 0's videos, which skips entry 0 and gives the 10 videos of a
        // page that is not the last.
        page0.setVideos(new ArrayList<>(((GLLayout_Vertical_VideoList) find.getChildAt(0)).plateVideo.getVideos().subList(1, 11)));
        // Set before the in-web list is built, so the list is created on skin A.
        SkinConfig.defaultSkin = "A";
        GLLayout_Vertical_VideoList_InWeb list = new GLLayout_Vertical_VideoList_InWeb(main, page0);
        find.addView(list);
        // The test shows the loading layout itself so that waiting for GONE proves this load hid
        // it.
        list.loadingLayout.setVisibility(View.VISIBLE);
        list.loadNextPage();
        // the header, 10 videos, the last page's 6 and then the 3 tail placeholders
        waitFor(() -> list.adapter.getItemCount() > 11 && list.loadingLayout.getVisibility() == View.GONE, "page 1 shown");
        assertEquals(20, list.adapter.getItemCount());

        noMorePages();
        list.loadingLayout.setVisibility(View.VISIBLE);
        list.loadNextPage();
        // An empty page must still hide the loading layout.
        waitFor(() -> list.loadingLayout.getVisibility() == View.GONE, "loading hidden after an empty page");

        // a holder that showed Sky Racer (8.8, four stars) then shows Star Merge (9.6, five)
        GLLayout_Vertical_VideoList_InWeb.VideoAdapter.VideoHolder holder =
                (GLLayout_Vertical_VideoList_InWeb.VideoAdapter.VideoHolder) list.adapter.createViewHolder(list.recyclerView, 0);
        // Binding the same holder first to a four-star row and then to a five-star one checks that
        // each bind sets the fifth star afresh.
        list.adapter.bindViewHolder(holder, 5);
        assertEquals(View.GONE, holder.star5.getVisibility());
        list.adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.star5.getVisibility());

        assertEquals(1, receiversOf(GLLayout_Vertical_VideoList_InWeb.class));
        find.removeView(list);
        // Removing the in-web list from the window releases its single receiver.
        assertEquals(0, receiversOf(GLLayout_Vertical_VideoList_InWeb.class));
    }

    private GLLayout_Horizontal_Video.VideoGameAdapter.VideoGameHolder card(GLLayout_Horizontal_Video plate, int position) {
        return (GLLayout_Horizontal_Video.VideoGameAdapter.VideoGameHolder) plate.recyclerView.findViewHolderForAdapterPosition(position);
    }
}
