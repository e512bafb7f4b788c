package com.raldador.mmw.activity;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.SkinConfig;
import com.raldador.mmw.view.GLLayout_RecMatrix_InScreen;
import com.yc.video.player.VideoPlayer;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends AppCompatActivity {
    public static int firstDayTimeLimit = 500;
    public static int fadeDelayMillis = 500;
    public static int scrollOffset;
    public static int guideMode;
    /**
     * This is compared against scrollOffset to gate the delayed video show and hide messages.
     */
    public static int designWidth = 600;
    public static int plateIndex = 1;

    int adCounter;
    TextView cardTitle3;
    VideoPlayer adContainer1;
    GLLayout_RecMatrix_InScreen recMatrixLayout;
    TextView countdownText;
    TextView hintText;
    float lastTimeI;
    float lastTimeJ;
    public TTAdNative adNative;
    float lastTimeK;
    public TTAdManager adManager;
    private ImageView bannerImage;
    public ViewGroup adContainer2;
    AnimatorSet animatorSet;
    ImageView dragThumb;

    float cornerRadius = 8;
    int animCounter = 0;
    int tipState = 0;
    String logTag = "WebActivity";
    boolean exitShown = false;

    /**
     * Only index 1 is read here, as the scrollOffset threshold for show_main_ui.
     */
    public int[] leftPadding = new int[3];

    // JavaScript bridge called by the web page
    class AdManagerJsBridge {

        @JavascriptInterface
        public void hello(String str) {
            System.out.println(str);
            System.out.println("JS调用了Android的hello方法ssdsd");
        }

        @JavascriptInterface
        public void insert_ad() {
            System.out.println("JS调用了Android的hello方法ssdsd");
        }

        @JavascriptInterface
        public void all_screen_ad() {
            System.out.println("JS调用了Android的hello方法ssdsd");
        }

        @JavascriptInterface
        public void reward_ad() {
            System.out.println("JS调用了Android的hello方法ssdsd");
            refreshAd();
        }

        @JavascriptInterface
        public void show_banner_ad() {
            System.out.println("JS调用了Android的hello方法ssdsd");
            showPendingView();
        }

        @JavascriptInterface
        public void show_Hide_Rec_Matrix(int recMatrixIndex, boolean isShowOrHide, int horizontal, int vertical) {
            System.out.println("JS调用了Android的shwoHideRecMatrix方法ssdsd, whichMatrix= " + recMatrixIndex + " showOrHide= "
                    + isShowOrHide + " x= " + horizontal + " y= " + vertical);
            runLayoutOnUi(recMatrixIndex, isShowOrHide, horizontal, vertical);

        }

        @JavascriptInterface
        public void hide_banner_ad() {
            System.out.println("JS调用了Android的hello方法ssdsd");
            hideBannerAd();
        }

        @JavascriptInterface
        public void has_bridge(int i) {
            Log.e("aaaccc", "" + i);
        }

        @JavascriptInterface
        public void is_in_game_view(int i) {
            Log.e("is_in_game_view", "" + i);
            // Only 0 and 1 are acted on. Any other value is logged and dropped.
            if (i == 0) {
                Message message = Message.obtain();
                message.what = msgGameViewOn;
                handler.sendMessage(message);
            } else if (i == 1) {
                Message message = Message.obtain();
                message.what = msgGameViewOff;
                handler.sendMessage(message);
            }

        }

        @JavascriptInterface
        public void show_result_ui(int i) {
            // All three gates must pass before anything is logged or counted. Failing any one of
            // them leaves the daily counter untouched.
            if (!SkinConfig.soundEnabled) return;
            if (!SkinConfig.vibrateEnabled) return;
            if (GameUtils.isHideInGameView()) return;
            Log.e("aaaccc", "" + i);
            GameUtils.logWithClassTag(this, "show_result_ui->playtotalgametime:" + scrollOffset);
            GameUtils.logWithClassTag(this, "show_result_ui->firstDayTime:" + firstDayTimeLimit);
            GameUtils.logWithClassTag(this, "show_result_ui->notFirstDayTime:" + fadeDelayMillis);
            // Guide mode 1 compares against firstDayTimeLimit, and every other mode against
            // fadeDelayMillis. Both checks are strict, so with the default 500 a scrollOffset of
            // exactly 500 does not trigger.
            if (guideMode == 1) {
                if (scrollOffset > firstDayTimeLimit) {
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.MONTH is zero-based, hence the +1. The parts are joined with no
                    // separator, so one key exists per calendar day and plateIndex.
                    String key = "" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DAY_OF_MONTH) + plateIndex;
                    int i2 = getSavedInt(key, 0);
                    // This caps the result-screen animation at two runs per day key. The count is
                    // saved before the animation starts, so a second call arriving meanwhile
                    // already sees the new count.
                    if (i2 < 2) {
                        //先保存 后执行
                        saveInt(key, i2 + 1);
                        startMoreGameAnim(1, 1);
                    }
                }
            } else {
                if (scrollOffset > fadeDelayMillis) {
                    Calendar calendar = Calendar.getInstance();
                    String key = "" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DAY_OF_MONTH) + plateIndex;
                    int i2 = getSavedInt(key, 0);
                    if (i2 < 2) {
                        //先保存 后执行
                        saveInt(key, i2 + 1);
                        startMoreGameAnim(1, 1);
                    }
                }
            }

        }

        @JavascriptInterface
        public void show_video_ui() {
            if (!SkinConfig.soundEnabled) return;
            if (!SkinConfig.debugEnabled) return;
            if (scrollOffset > designWidth) {
                // @JavascriptInterface methods run on a WebView background thread. The work is
                // handed to handler after 100 ms rather than done here.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.what = msgRefresh;
                        handler.sendMessage(message);

                    }
                }, 100);
            }
        }

        @JavascriptInterface
        public void hide_video_ui() {
            Log.e("aaaccc", "1");
            if (!SkinConfig.debugEnabled) return;
            if (scrollOffset > designWidth) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.what = msgHideVideo;
                        handler.sendMessage(message);

                    }
                }, 100);
            }
        }

        @JavascriptInterface
        public void show_main_ui(int i) {
            Log.e(logTag, "show_main_ui" + "->type:" + i);
            displayState = i;
            // Only the remainder mod 3 matters, so 4 behaves like 1 and 5 like 2. A negative i
            // gives a negative remainder in Java, and a remainder of 0 starts nothing.
            // displayState still records the raw value in every case.
            if (i % 3 == 1) {
                // Type 1 also requires animPhase to be exactly 1, while type 2 only needs
                // scrollOffset above leftPadding[1].
                if (scrollOffset > leftPadding[1] && animPhase == 1) {
                    showParkUi(1);
                }
            } else if (i % 3 == 2) {
                if (scrollOffset > leftPadding[1]) {
                    showParkUi(2);
                }
            }
        }

        @JavascriptInterface
        public void hide_main_ui() {
            Log.e(logTag, "hide_main_ui");
            dragThumb.setX(3200.0F);
            // The park animation is reversed only once animPhase has moved past 1.
            if (animPhase > 1) {
                startParkAnim(0, 1);
            }
        }

        @JavascriptInterface
        public void hide_result_ui() {
            Log.e(logTag, "hide_result_ui");
            startMoreGameAnim(0, 1);
        }

        @JavascriptInterface
        public void saveScreenToPhotosAlbum() {
            System.out.println("JS调用了Android的saveScreenToPhotosAlbum");
            saveScreenToAlbum();
        }

        @JavascriptInterface
        public void showToast(String str) {
            System.out.println("JS调用了Android的showToast->" + str);
            Message message = Message.obtain();
            message.what = msgShowToast;
            message.obj = str;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void vibrate(int i) {
            System.out.println("JS调用了Android的vibrate");
            setStateOnUiThread(i);
        }

        @JavascriptInterface
        public String getSystemDeviceInfo() {
            // If a put fails, whatever fields were added are still returned. The smallest result
            // is an empty JSON object, never null.
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("screenWidth", getScreenWidth());
                jSONObject.put("screenHeight", getScreenHeight());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jSONObject.toString();
        }

        @JavascriptInterface
        public void dge(String str) {
            // This shares msgJsCall with ge. Here the string travels in message.obj, and ge sends
            // a Bundle with "key" and "value" instead, so the handler must tell the two apart by
            // where the payload sits.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = msgJsCall;
                    message.obj = str;
                    handler.sendMessage(message);
                }
            }, 100);
        }

        @JavascriptInterface
        public void ge(String str, String str2) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = msgJsCall;
                    Bundle bundle = new Bundle();
                    bundle.putString("key", str);
                    bundle.putString("value", str2);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }, 100);
        }

        @JavascriptInterface
        public void hideloading() {
            System.out.println("JS调用了Android的hideloading");
            hideLoading();
        }
    }

    int[] frameResIdsAlt = new int[]{0, 0};
    int frameIndex = 0;

    /**
     * The handler dispatches on these codes, so each must stay distinct. msgJsCall is the only
     * code shared on purpose.
     */
    int msgBannerShow = 168;
    int msgBannerHide = 169;
    int msgRefresh = 1713333;
    int msgGameViewOn = 1714444;
    int msgGameViewOff = 1715555;
    int msgHideVideo = 1716666;
    int msgShowToast = 1717777;
    int msgJsCall = 666;
    int cachedFrameId;
    int displayState;
    int animPhase;
}
