/*
 * Drives the app by keeping its own back stack of ActivityController objects. open builds and sets
 * up each started activity; it pauses the current top first and stops it afterwards. run idles the
 * main looper and keeps the stack in step with started and finishing activities. launch ties these
 * together, plays the press steps against whatever window is on top, then reports on the top
 * activity and draws it.
 */
package com.raldador.mmw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would, under Robolectric: the manifest's LAUNCHER activity, the main
 * looper running through the splash countdown, every activity the app starts opened in turn. Then
 * it presses what -Dlaunch.press lists (comma separated: "back", a view id name to click,
 * "text:WORDS" to click the view showing those words, or "finish" to close the top activity; a
 * showing dialog takes the clicks), prints the showing activity with the texts on screen (the dialog's
 * when one shows) and the page each WebView loaded and saves a picture to -Dlaunch.png
 * (target/screen.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * The simulated back stack, bottom first, with the last entry as the top activity. Only open
     * and run change it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(intent);
        // Five seconds of looper time covers the splash countdown, which AppStartTest sees open
        // the hub within 2.8 seconds.
        run(5000);
        String press = System.getProperty("launch.press", "");
        // Each step is trimmed. Empty steps, such as the one the default empty property gives or
        // one after a trailing comma, are skipped.
        for (String step : press.split(",")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            Activity top = top();
            System.out.println("== press " + step + " on " + top.getClass().getSimpleName());
            if (step.trim().equals("back")) {
                top.onBackPressed();
            } else if (step.trim().equals("finish")) {
                top.finish();
            } else if (step.trim().startsWith("text:")) {
                // Everything after the five characters of "text:" is the exact text to match.
                findText(window(top), step.trim().substring(5)).performClick();
            } else {
                // The id name is resolved through the app package's resources and looked up in the
                // window that would take the tap.
                View view = window(top).findViewById(top.getResources().getIdentifier(step.trim(), "id", app.getPackageName()));
                view.performClick();
            }
            // 2.5 seconds after each press let started activities open and finished ones leave
            // before the next step.
            run(2500);
        }
        Activity top = top();
        System.out.println("== showing: " + (top == null ? "nothing (the app finished)" : top.getClass().getName()));
        if (top != null) {
            printTexts(window(top), "   ");
            View root = top.getWindow().getDecorView();
            // Bitmap.createBitmap rejects a zero width or height, so a decor view that was never
            // laid out still gets a 1x1 picture.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("launch.png", "target/screen.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: " + png.getAbsolutePath());
        }
    }

    /** Lets the main looper run for the given time in small steps, opening what the app starts. */
    private void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives the app's background threads time between looper steps, so a
            // network answer can arrive while looper time moves on.
            Thread.sleep(50);
            Intent next;
            // Every intent started during this step is opened now, in order. Any activity those
            // open starts is picked up by the same loop.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(next);
            }
            // Scanning from the top down keeps the lower indices valid while entries are removed.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    gone.pause().stop().destroy();
                    // The entry below is brought back only when the removed one was the top, that
                    // is when its index now equals the size. Example: with [Splash, Main], Main
                    // finishing restarts and resumes Splash, while Splash finishing leaves Main
                    // alone.
                    if (i == stack.size() && i > 0) {
                        stack.get(i - 1).restart().resume();
                    }
                }
            }
        }
    }

    private void open(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        int launchMode = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode;
        // A singleTask activity already on the stack and not finishing is reused. Everything above
        // it is torn down, and it gets the intent through newIntent instead of a new instance.
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass().getName().equals(name) && launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    && !c.get().isFinishing()) {
                System.out.println("== new intent for " + name);
                while (stack.get(stack.size() - 1) != c) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                }
                c.newIntent(intent);
                return;
            }
        }
        System.out.println("== start " + name);
        // As on Android, the old top is paused before the new activity is created and is stopped
        // only after the new one is set up.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (stack.size() > 1) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 2);
            // A finishing activity below, such as a splash that finished itself, is left for run
            // to pause, stop and destroy.
            if (!below.get().isFinishing()) {
                below.stop();
            }
        }
    }

    /** The showing dialog's window, else the activity's: what a user's tap reaches. */
    private static View window(Activity top) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private static View findText(View view, String text) {
        // The search is depth-first with children in order. The first shown TextView whose whole
        // text equals the words wins, and null comes back if none does.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view, String indent) {
        // Views that are INVISIBLE or GONE are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof android.webkit.WebView) {
            System.out.println(indent + "WebView: " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The same indent is passed down, so the output is a flat list in tree order.
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
