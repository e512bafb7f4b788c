package com.raldador.mmw.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.raldador.mmw.R;
import com.raldador.mmw.TestServer;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.util.GameUtils;
import com.yc.video.player.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game screen's videos: the preview card and the in-web feed of the find page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebActivityVideoTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    private static void run(int seconds) throws Exception {
        for (int i = 0; i < seconds * 2; i++) {
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(1);
        Intent intent;
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (!WebActivity.class.getName().equals(intent.getComponent().getClassName()));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        run(2);
        // the preview card, built from the find plate once it has loaded
        assertTrue(playing(web.adCard) == web.mainVideoPlayer);

        web.findViewById(R.id.mahjong).performClick();   // closeGame2 opens the find page
        run(3);
        View find = web.findViewById(R.id.lyContentFind);
        assertTrue(playing(find) != null);
    }
}
