package com.raldador.mmw.activity;

import android.view.View;
import android.view.ViewGroup;

import com.raldador.mmw.R;
import com.raldador.mmw.TestServer;
import com.yc.video.player.VideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertTrue;
import static com.raldador.mmw.activity.WebActivityLoadTest.run;

/** The game screen's videos: the preview card and the in-web feed of the find page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebActivityVideoTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        WebActivityLoadTest.stopTimers();
    }

    private static VideoPlayer playing(View v) {
        if (v instanceof VideoPlayer && ((VideoPlayer) v).isPlaying()) return (VideoPlayer) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                VideoPlayer p = playing(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    // issue 8: the game screen's preview player and in-web feed
    @Test
    public void previewCardAndFindPageFeedPlay() throws Exception {
        // the hub reads the CSV rows and opens the channel's game (Star Merge, data211 row 1)
        WebActivity web = WebActivityPanelsTest.openFromHub();
        // the preview card, built from the find plate once it has loaded
        assertTrue(playing(web.adCard) == web.mainVideoPlayer);

        web.findViewById(R.id.mahjong).performClick();   // closeGame2 opens the find page
        run(3);
        View find = web.findViewById(R.id.lyContentFind);
        assertTrue(playing(find) != null);
    }
}
