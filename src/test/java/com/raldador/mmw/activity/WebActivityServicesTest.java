package com.raldador.mmw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.raldador.mmw.TestServer;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.util.GameUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityServicesTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    static Game game(int id, String name) throws Exception {
        String json = "{\"gameId\":" + id + ",\"game\":" + TestServer.game(id, name, 0) + "}";
        return new Gson().fromJson(json, Game.class);
    }

    static WebActivity start(Game game) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GameUtils.startGame(home, -1, game);
        Intent intent = shadowOf(home).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return web;
    }

    static Object bridge(WebActivity web) {
        android.webkit.WebView system = find(web.getWindow().getDecorView());
        return shadowOf(system).getJavascriptInterface("admanager");
    }

    static android.webkit.WebView find(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void probe() throws Exception {
        WebActivity web = start(game(179, "Star Merge"));
        Object b = bridge(web);
        System.out.println("BRIDGE " + b);
        for (Method m : b.getClass().getDeclaredMethods()) System.out.println(" m " + m.getName());
    }
}
