/*
 * Stand-in for the YCVideoPlayer library's player view (com.yc.video.player.VideoPlayer), which is
 * not on the registry (and a real decoder cannot run on this host). It is a view that holds a
 * controller (setController) and plays the video at setUrl: start() reads the media from its URL
 * on a worker thread and walks the controller through the play states, preparing (1), then
 * prepared (2) and playing (3) once the media has been read, or error (-1) when it cannot be read;
 * the end of the media gives completed (7) unless the player loops. pause() gives paused (4), u()
 * releases the player back to idle (0). No picture or sound is made. Members keep the names the app
 * calls (u() is the library's release()).
 */
package com.yc.video.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yc.video.controller.GestureVideoController;
import com.yc.video.controller.a_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class VideoPlayer<P> extends FrameLayout {

    private static final String TAG = "VideoPlayer";

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 7;
    public static final int MODE_NORMAL = 1001;
    public static final int MODE_FULL_SCREEN = 1002;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GestureVideoController controller;
    private String url;
    private int screenScaleType;
    private boolean looping;
    private boolean mute;
    private int playState = STATE_IDLE;
    private int playerState = MODE_NORMAL;
    /** Counts starts and releases, so a read that finishes after them is dropped. */
    private int session;

    public VideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setController(@Nullable GestureVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            if (controller.getParent() instanceof ViewGroup) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setControlWrapper(new a_2(this, controller));
            controller.setPlayerState(playerState);
            controller.setPlayState(playState);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setScreenScaleType(int screenScaleType) {
        this.screenScaleType = screenScaleType;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public boolean isFullScreen() {
        return playerState == MODE_FULL_SCREEN;
    }

    public void start() {
        if (playState == STATE_PAUSED) {
            setPlayState(STATE_PLAYING);
            return;
        }
        if (playState == STATE_PREPARING || playState == STATE_PREPARED || playState == STATE_PLAYING) {
            return;
        }
        if (controller != null && controller.D()) {
            // held back on a mobile network, as the controller asks
            return;
        }
        if (url == null || url.isEmpty()) {
            setPlayState(STATE_ERROR);
            return;
        }
        final int started = ++session;
        final String source = url;
        setPlayState(STATE_PREPARING);
        Thread reader = new Thread(() -> {
            long length = readMedia(source);
            mainHandler.post(() -> {
                if (started != session) {
                    return;
                }
                if (length <= 0) {
                    setPlayState(STATE_ERROR);
                    return;
                }
                setPlayState(STATE_PREPARED);
                setPlayState(STATE_PLAYING);
                if (!looping) {
                    // the whole media has been read: its end is reached
                    setPlayState(STATE_COMPLETED);
                }
            });
        }, "VideoPlayer-reader");
        reader.setDaemon(true);
        reader.start();
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            setPlayState(STATE_PAUSED);
        }
    }

    /** The library's release(): stops playing and goes back to idle. */
    public void u() {
        session++;
        if (playState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
    }

    /** Reads the whole media at the URL; gives its length in bytes, or -1 when it cannot be read. */
    private static long readMedia(String source) {
        InputStream in = null;
        try {
            Uri uri = Uri.parse(source);
            if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
                in = new FileInputStream(new File(uri.getScheme() == null ? source : uri.getPath()));
            } else {
                URLConnection connection = new URL(source).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection instanceof HttpURLConnection
                        && ((HttpURLConnection) connection).getResponseCode() / 100 != 2) {
                    Log.w(TAG, "cannot read " + source + ": HTTP " + ((HttpURLConnection) connection).getResponseCode());
                    return -1;
                }
                in = connection.getInputStream();
            }
            byte[] buffer = new byte[8192];
            long length = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                length += n;
            }
            return length;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot read " + source + ": " + e);
            return -1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
