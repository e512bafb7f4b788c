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
    private final String server = System.getProperty("raldador.server");
    private String[] levels;
    private String skin;
    private boolean shows;

    @Before
    public void setUp() {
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
    }

    /** The hub opens the channel's game (Star Merge, data211 row 1); the find list has loaded. */
    private WebActivity openFromHub() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(1);
        Intent intent;
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (!WebActivity.class.getName().equals(intent.getComponent().getClassName()));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        run(2);
        return web;
    }

    private static List<String> names(List<PlateVideo.Video> videos) {
        List<String> names = new ArrayList<>();
        for (PlateVideo.Video v : videos) names.add(v == null ? null : v.getVideo().getGame().getName());
        return names;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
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
        assertEquals(View.VISIBLE, web.findViewById(R.id.relativeBanner).getVisibility());
        // row 1's list 2;3;4;5 by group (2,4 | 3 | 5), group 3 first for a game of group 1, twice
        assertEquals("[Fruit Link, Color Jump, Block Tower, Sky Racer, Fruit Link, Color Jump, Block Tower, Sky Racer]",
                names(web.plateVideo.getVideos()).toString());

        RecyclerView list = find(web.findViewById(R.id.lyContentFind), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.startBtn).performClick();
        run(1);
        assertEquals(server + "games/82/282/1/index.html", loaded(web));
        assertEquals("Fruit Link", title(web));
        assertEquals(282, ((MyApplication) RuntimeEnvironment.getApplication()).getRecentPlayGames().get(0).getGameId());
        assertEquals(View.GONE, web.findViewById(R.id.relativeBanner).getVisibility());
        assertTrue(TestServer.logs("jump").size() > 0);
    }
}
