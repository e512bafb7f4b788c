/*
 * Robolectric tests of what the app sends to the shared TestServer and what it does with the
 * answers. They cover foreground and background log posts and their fields, an OAID reaching later
 * logs, the first run's preview game on its way to MainActivity, exposure reports from the
 * recommend tab and from direct calls, and the loading dialog and failure toasts around requests.
 * Each test waits with waitUntil, since server answers reach the app asynchronously.
 */
package com.raldador.mmw;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.raldador.mmw.activity.MainActivity;
import com.raldador.mmw.activity.SplashActivity;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.JsonObjectLog;
import com.raldador.mmw.view.GLLayout_Baase;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 online and offline logs, J3 the first run's preview game, J14 exposure reports, J15 loading and errors. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private MyApplication app;

    @Before
    public void setUp() {
        TestServer.start();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper in real time until the condition holds or the time is up. */
    static boolean waitUntil(Callable<Boolean> condition, long millis) throws Exception {
        // The condition is polled after each 100 ms looper step and 100 ms sleep, returning true
        // early. Once time is up it is checked one last time, so a change during the final sleep
        // is not missed.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return condition.call();
    }

    @Test
    public void foregroundAndBackgroundArePostedWithTheLogFields() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // setUp cleared the recorded logs, so exactly one "in" log means this start posted one.
        assertTrue(waitUntil(() -> TestServer.logs("in").size() == 1, 5000));
        JSONObject in = TestServer.logs("in").get(0);
        assertEquals(MyApplication.getDid(), in.getString("did"));
        assertEquals("01", in.getString("cid"));
        assertEquals("211_11_15", in.getString("scid"));
        assertTrue(in.has("nt") && in.has("ip") && in.has("mac") && in.has("fl") && in.has("dw"));

        // Staying in the foreground for more than a second before stopping is what brings an "out"
        // log with dr of at least 1.
        Thread.sleep(1100);
        splash.pause().stop();
        assertTrue(waitUntil(() -> TestServer.logs("out").size() == 1, 5000));
        assertTrue(TestServer.logs("out").get(0).getLong("dr") >= 1);
    }

    @Test
    public void aForegroundUnderOneSecondPostsNoOut() throws Exception {
        // The activity is stopped at once: the "in" log is still posted, and after half a second
        // no "out" log has been.
        Robolectric.buildActivity(SplashActivity.class).create().start().stop();
        assertTrue(waitUntil(() -> TestServer.logs("in").size() == 1, 5000));
        Thread.sleep(500);
        assertTrue(TestServer.logs("out").isEmpty());
    }

    @Test
    public void theOaidAnsweredAfterALogIsBuiltReachesTheLaterLogs() throws Exception {
        // The provider answers a built log's listener later, as a device with an OAID does.
        Constructor<?> listener = Class.forName(JsonObjectLog.class.getName() + "$1").getDeclaredConstructors()[0];
        listener.setAccessible(true);
        ((OnGetOaidListener) listener.newInstance(new JsonObjectLog(app))).onGetOaid("oaid-7");
        Robolectric.buildActivity(SplashActivity.class).create().start();
        assertTrue(waitUntil(() -> TestServer.logs("in").size() == 1, 5000));
        // The id answered to an earlier log's listener shows up in the "in" log posted by a later
        // start.
        assertEquals("oaid-7", TestServer.logs("in").get(0).getString("oaid"));
    }

    @Test
    public void firstRunFetchesTheSubChannelGameAndHandsItToTheHub() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 6000));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The request path is built from the default channel's sub channel. Star Merge is the game
        // TestServer answers for any sub channel.
        assertTrue(TestServer.paths.contains("/product/v2/subChannelList/211_11_15"));
        assertEquals("Star Merge", ((Game.GameDTO) main.getSerializableExtra("preGame")).getName());
    }

    @Test
    public void firstRunStillOpensTheHubWhenThePreviewRequestFails() throws Exception {
        // Every path under subChannelList now answers 500. The hub must still open, but with no
        // preGame extra.
        TestServer.override("/product/v2/subChannelList/", new MockResponse().setResponseCode(500));
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 6000));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getSerializableExtra("preGame"));
    }

    @Test
    public void theRecommendTabReportsItsPlatesAndGames() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_recommend).performClick();
        // In TestServer's answer for list 0, 11 is the first plate id and 179 the first game id.
        // The ids are matched as comma-terminated text.
        assertTrue(waitUntil(() -> reported("exp", "11,") && reported("exg", "179,"), 8000));
    }

    @Test
    public void anExpoOrExvoReportWithoutAGameIdIsStillPosted() throws Exception {
        // One report has an empty game id and the other a null one. Each must still reach the
        // server, and the video id travels as vid.
        GLLayout_Baase.reportExposureAll(app, "expo", "41", "", null);
        GLLayout_Baase.reportExposureAll(app, "exvo", "41", null, "400");
        assertTrue(waitUntil(() -> TestServer.logs("expo").size() == 1 && TestServer.logs("exvo").size() == 1, 5000));
        assertEquals("400", TestServer.logs("exvo").get(0).getString("vid"));
    }

    private static boolean reported(String ev, String id) {
        for (JSONObject log : TestServer.logs(ev)) {
            // optString gives an empty string when ids is absent, so such logs never match.
            if (log.optString("ids").contains(id)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aRequestShowsTheLoadingDialogUntilItsAnswer() throws Exception {
        // The 1.5 s body delay keeps the request open long enough to see the dialog showing.
        TestServer.override("/product/v2/list/0", new MockResponse().setBodyDelay(1500, TimeUnit.MILLISECONDS)
                .setBody("{\"status\":0,\"msg\":\"ok\",\"info\":[]}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_recommend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(waitUntil(() -> !loading.isShowing(), 5000));
    }

    @Test
    public void failuresShowTheToastTheSubscriberPicks() throws Exception {
        // Status 3 with null info must be treated as a failure that shows the generic
        // unknown-error toast.
        TestServer.override("/product/v2/list/0", new MockResponse().setBody("{\"status\":3,\"msg\":\"no\",\"info\":null}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_recommend).performClick();
        assertTrue(waitUntil(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // NO_RESPONSE keeps the socket silent so the client's timeout fires. The wait allows 15 s
        // for it, and the loading dialog must be closed afterwards.
        TestServer.override("/product/v2/list/2", new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        main.findViewById(R.id.rb_ranking).performClick();
        String timeout = main.getString(R.string.error_timeout);
        assertTrue(waitUntil(() -> timeout.equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
