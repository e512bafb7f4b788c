/*
 * Stand-in for the YCVideoPlayer library's control-view interface (com.yc.video.ui.view.a_2 in the
 * app's build), which is not on the registry. A view added to a controller with l(...) is told of
 * the player's changes through these members:
 * g(wrapper) attach to the player, getView() the view itself, a(playState) play state changed,
 * b(playerState) player (normal / full screen) state changed, e(visible, anim) controller shown or
 * hidden, j(duration, position) progress, h(locked) lock state changed.
 */
package com.yc.video.ui.view;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

public interface a_2 {

    void g(@NonNull com.yc.video.controller.a_2 controlWrapper);

    @NonNull
    View getView();

    void a(int playState);

    void b(int playerState);

    void e(boolean isVisible, Animation animation);

    void j(int duration, int position);

    void h(boolean isLocked);
}
