/*
 * Stand-in for the YCVideoPlayer library's control wrapper (com.yc.video.controller.a_2 in the app's
 * build), which is not on the registry. It joins a player and its controller; only the members the
 * app calls: f() is the player in full screen, m() toggles the controller's lock state.
 */
package com.yc.video.controller;

import com.yc.video.player.VideoPlayer;

public class a_2 {

    private final VideoPlayer<?> player;
    private final GestureVideoController controller;

    public a_2(VideoPlayer<?> player, GestureVideoController controller) {
        this.player = player;
        this.controller = controller;
    }

    public boolean f() {
        return player.isFullScreen();
    }

    public void m() {
        controller.toggleLockState();
    }
}
