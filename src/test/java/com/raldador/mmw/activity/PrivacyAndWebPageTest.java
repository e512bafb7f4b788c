/*
 * Covers the splash privacy dialog on one sub-channel and the shared web page screen, reusing the
 * game screen helpers from WebActivityLoadTest. setUp first resets SkinConfig's public statics
 * from a freshly initialized copy of the class, so values changed by earlier tests in the same JVM
 * go back to their initial state. It then writes the channel into the manifest meta-data and runs
 * onCreate again, so the app takes that channel's setup. tearDown pauses the timers of any game
 * screen built through build().
 */
package com.raldador.mmw.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.raldador.mmw.MyApplication;
import com.raldador.mmw.R;
import com.raldador.mmw.TestServer;
import com.raldador.mmw.util.SkinConfig;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;

import static com.raldador.mmw.activity.WebActivityLoadTest.build;
import static com.raldador.mmw.activity.WebActivityLoadTest.loaded;
import static com.raldador.mmw.activity.WebActivityLoadTest.run;
import static com.raldador.mmw.activity.WebActivityLoadTest.stopTimers;
import static com.raldador.mmw.activity.WebActivityLoadTest.systemWebView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4 the privacy dialog of the yingyongbao01_01 sub-channel, J5 the web page it and the mine tab open. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAndWebPageTest {
    private MyApplication app;

    /**
     * Starts the app as a build for the yingyongbao01_01 sub-channel would: SkinConfig as a new process
     * has it, then onCreate on that channel.
     */
    @Before
    public void setUp() throws Exception {
        // The server must run before onCreate, which may already post to it.
        TestServer.start();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Finds SkinConfig's class file; four levels up from its package folder is the classpath
        // root holding it.
        URL classes = ClassLoader.getSystemResource(SkinConfig.class.getName().replace('.', '/') + ".class");
        // A null parent stops delegation, so this loader defines its own SkinConfig, and the true
        // flag runs its static initializer.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{new URL(classes, "../../../../")}, null)) {
            Class<?> fresh = Class.forName(SkinConfig.class.getName(), true, loader);
            // Each public field of the live class gets the fresh class's value; set with a null
            // target writes the static value.
            for (Field field : SkinConfig.class.getFields()) {
                field.set(null, fresh.getField(field.getName()).get(null));
            }
        }
        // Robolectric's mutable package info is edited in place, so later meta-data reads through
        // the package manager see the channel.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData.putString("RALDADOR_CHANNEL", "cyingyongbao01_01_01");
        // Called a second time so the application setup reruns with the new channel.
        app.onCreate();
    }

    @After
    public void tearDown() {
        stopTimers();
    }

    private SplashActivity splash() {
        // The launcher's intent, so the splash starts as it does from the home screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    // J4
    @Test
    public void privacyDialogLinksOpenTheirPagesAndAgreeIsRememberedAndGoesOn() throws Exception {
        splash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.tv_privacy);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The two links start at characters 90 and 97 of the dialog text; moving either link
        // breaks these checks.
        assertEquals(90, spanned.getSpanStart(links[0]));
        assertEquals(97, spanned.getSpanStart(links[1]));

        // The first link opens the user agreement page and the second opens the privacy page, both
        // in WebComActivity under the "PageUrl" extra.
        links[0].onClick(text);
        Intent agreement = shadowOf(app).getNextStartedActivity();
        assertEquals(WebComActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("PageUrl").contains("/gc/user2.html"));
        links[1].onClick(text);
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("PageUrl").contains("/gc/privacy2.html"));

        // Agreeing dismisses the dialog and stores the flag; the hub is started later, so the test
        // polls for it.
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(MMKV.defaultMMKV().decodeBool("agreePrivacyPolicy", false));
        assertTrue(HubTest.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent hub = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), hub.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, hub).setup().get();
        // The hub queues other starts before the game screen, so they are skipped until the
        // WebActivity intent.
        Intent game = shadowOf(main).getNextStartedActivity();
        while (!WebActivity.class.getName().equals(game.getComponent().getClassName())) {
            game = shadowOf(main).getNextStartedActivity();
        }
        WebActivity web = build(game).get();
        run(1);
        // On this channel the hub opens game 282 from the bundled assets.
        assertEquals("file:///android_asset/282/index.html", loaded(web));

        // A second splash with the stored agreement must not show another dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        splash();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void firstDisagreeShowsTheHintAndTheSecondCloses() {
        SplashActivity splash = splash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first disagree only reveals the hint and keeps the splash running.
        dialog.findViewById(R.id.tv_disagree).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_hint).getVisibility());
        assertFalse(splash.isFinishing());
        // The second disagree finishes the splash and leaves the agreement flag unset.
        dialog.findViewById(R.id.tv_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(MMKV.defaultMMKV().decodeBool("agreePrivacyPolicy", false));
    }

    // J5, opened from the mine tab
    @Test
    public void webPageLoadsUnderItsTitleTakesThePageTitleToastsErrorsAndCloses() throws Exception {
        // The agreement is stored first so the hub is built as for a user who has already
        // accepted.
        MMKV.defaultMMKV().encode("agreePrivacyPolicy", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        // Drains the hub's own starts so the next intent is the one from the privacy row.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.item_privacy_policy_layout).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        WebComActivity web = Robolectric.buildActivity(WebComActivity.class, page).setup().get();
        TextView title = web.findViewById(R.id.title_text_view);
        assertEquals("隐私政策", title.getText().toString());
        android.webkit.WebView system = systemWebView(web.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(system);
        // The page URL is the server base plus the privacy path, with a "d" query value appended.
        assertTrue(shadow.getLastLoadedUrl().startsWith(System.getProperty("raldador.server") + "gc/privacy2.html?d="));

        // A title from the loaded page replaces the screen's initial title.
        shadow.getWebChromeClient().onReceivedTitle(system, "Privacy Policy");
        assertEquals("Privacy Policy", title.getText().toString());
        // Error code -2 with a failing URL makes the screen show its load-error toast.
        shadow.getWebViewClient().onReceivedError(system, -2, "failed", shadow.getLastLoadedUrl());
        assertEquals(web.getString(R.string.error_load_webview), ShadowToast.getTextOfLatestToast());

        // Back finishes the screen, clears its webView field and destroys the system WebView.
        web.findViewById(R.id.back_arrow).performClick();
        assertTrue(web.isFinishing());
        assertNull(web.webView);
        assertTrue(shadow.wasDestroyCalled());
    }
}
