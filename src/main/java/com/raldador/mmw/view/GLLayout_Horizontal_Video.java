/*
 * Shows a plate as a horizontal strip of video game cards, with no "more" link. A muted, looping
 * preview plays on the first card that is at least 90% visible. playingPosition is the shared
 * state: the outer view sets it, and VideoGameAdapter's payload bind starts or stops players by
 * comparing against it. A main-thread Handler connects these parts. Scrolling to idle plays a
 * preview and reports exposure after two quiet seconds, and collectExposure schedules play or stop
 * depending on visibility. A broadcast receiver stops the preview while the view is attached.
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.mmw.R;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.http.HttpMethods;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.video.MyVideoController;
import com.raldador.mmw.widget.ZoomButton;
import com.yc.video.player.VideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class GLLayout_Horizontal_Video extends GLLayout_Baase {

    RecyclerView recyclerView;
    /**
     * Kept as a field so the handler, the item decoration, the broadcast receiver and
     * playFirstVisible can all reach the same adapter.
     */
    VideoGameAdapter adapter;
    /**
     * Saved by bindPlate. onAttachedToWindow, onDetachedFromWindow and reportExposure need it.
     */
    Context context;
    /**
     * Message codes for the handler: 1 plays the first visible card, 2 stops the preview,
     * MSG_SCROLL_STOP reports exposure, and MSG_CANCEL_REPORT drops a pending report.
     */
    int MSG_SCROLL_STOP = 7;
    int MSG_CANCEL_REPORT = 8;

    int playingPosition = -1;  // 正在播放视频的列表item的下标, -1 表示没有正在播放的视频

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 播放屏幕中第一个可见的视频
                playFirstVisible();
            } else if (msg.what == 2) {
                adapter.stopPlaying();
            } else if (msg.what == MSG_SCROLL_STOP) {
                reportExposure();
            } else if (msg.what == MSG_CANCEL_REPORT) {
                handler.removeMessages(MSG_SCROLL_STOP);
            }
        }
    };

    public GLLayout_Horizontal_Video(Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void bindPlate(Context context, Plate plate) {
        this.context = context;

        View rootView = inflate(context, R.layout.item_plate, null);

        // Hides the whole "more" row, so this plate offers no MoreInfoActivity link.
        rootView.findViewById(R.id.ll_more).setVisibility(GONE);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        // On idle, the first visible card starts and a report is queued for 2000 ms later. Any
        // drag or settle before then removes the queued report. As a result, exposure is only
        // reported after two seconds without scrolling.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playFirstVisible();  // 停用再播放屏幕中第一个可见的视频
                    Message message = Message.obtain();
                    message.what = MSG_SCROLL_STOP;
                    handler.sendMessageDelayed(message, 2000);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    handler.removeMessages(MSG_SCROLL_STOP);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new VideoGameAdapter(context, plate);
        recyclerView.setAdapter(adapter);
        addView(rootView);


        stopFilter = new IntentFilter();
        // The action string must match the check in onReceive.
        stopFilter.addAction("com.raldador.mmw.action.StopHorizontalVideoPlay");
        // Any broadcast with this action, sent from anywhere in the app, stops the preview. The
        // receiver is registered on the context passed in while this view is attached to a window.
        stopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.raldador.mmw.action.StopHorizontalVideoPlay")) {
                    adapter.stopPlaying();
                }
            }
        };
    }

    IntentFilter stopFilter;
    BroadcastReceiver stopReceiver;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Depends on bindPlate having set context, stopFilter and stopReceiver before the first
        // attach. Each attach registers once and the matching detach unregisters.
        context.registerReceiver(stopReceiver, stopFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before super runs, so there is one unregister per attach.
        context.unregisterReceiver(stopReceiver);
        super.onDetachedFromWindow();
    }

    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // Only the last adapter position gets a 200 pixel right gap. The value is raw pixels,
            // not dp, so the last card can scroll clear of the edge.
            if (position == adapter.getItemCount() - 1) {
                outRect.right = 200;
            }
        }
    }

    @Override
    public HashMap<Long, List<Integer>> collectExposure() {
        // Besides building the map, this controls playback. If 90% of the strip shows, message 1
        // is posted for 50 ms later to play the first visible card; otherwise message 2 stops the
        // preview at once. Any caller, reportExposure included, triggers this.
        if (isViewVisible(this, 0.90f)) {
            GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());
            handler.sendEmptyMessageDelayed(1, 50);
            HashMap<Long, List<Integer>> exposureMap = new HashMap<>();
            List<Integer> gameIds = new ArrayList<>();
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            int itemCount = Math.min(plate.getGames().size(), plate.getIndexNum());
            for (int i = 0; i < itemCount; i++) {
                View view = manager.findViewByPosition(i);
                // Unlike the other plates, a card must be 90% visible to count.
                if (isViewVisible(view, 0.90f)) {
                    GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");
                    gameIds.add(plate.getGames().get(i)
                            .getGameId());
                }
            }
            if (gameIds.size() > 0) {
                exposureMap.put(plate.getId(), gameIds);
            }
            return exposureMap;
        }
        handler.sendEmptyMessage(2);
        return null;
    }

    /**
     * 播放第一个可见
     */
    public void playFirstVisible() {
        try {
            // Does nothing when under 90% of the strip shows, so a preview already playing keeps
            // playing.
            if (isViewVisible(this, 0.90f)) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int itemCount = Math.min(plate.getGames().size(), plate.getIndexNum());
                for (int i = 0; i < itemCount; i++) {
                    View view = manager.findViewByPosition(i);
                    // Picks the lowest visible position that reaches the 90% threshold.
                    if (isViewVisible(view, 0.90f)) {
                        // The order matters. stopPlaying clears playingPosition before it rebinds
                        // the old card, so that card takes the non-playing branch. The new index
                        // is stored before refreshCurrentItem. For example, if card 0 is playing
                        // and card 1 is first visible, card 0 is rebound with playingPosition at
                        // -1, then card 1 is rebound as the playing one.
                        adapter.stopPlaying();
                        playingPosition = i;
                        adapter.refreshCurrentItem();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Catching here keeps a failure from escaping into the handler or the scroll callback.
            e.printStackTrace();
        }

    }

    /**
     * Called from the handler two seconds after scrolling stops. It turns the collected map into
     * two comma-separated strings, one of plate ids and one of game ids, and reports each one.
     */
    public void reportExposure() {
        try {
            StringBuilder plateIdStringBuilder = new StringBuilder();
            StringBuilder gameIdStringBuilder = new StringBuilder();
            // This call also posts the play-or-stop message described on collectExposure.
            HashMap<Long, List<Integer>> exposureMap = collectExposure();
            if (exposureMap != null && exposureMap.size() > 0) {
                // 只取第一个板块
                Iterator<Map.Entry<Long, List<Integer>>> iterator = exposureMap.entrySet().iterator();
                if (iterator.hasNext()) {
                    Map.Entry<Long, List<Integer>> exposureEntry = iterator.next();
                    Long plateId = exposureEntry.getKey();
                    List<Integer> exposureIds = exposureEntry.getValue();
                    GameUtils.logWithTag("exposureReport", "onScrollStop2Sec: plateId= " + plateId + ", exposure num = " + exposureIds.size());
                    // Each id is followed by a comma. For plate 5 with visible games 11 and 12,
                    // the strings become "5," and "11,12,".
                    plateIdStringBuilder.append(plateId);
                    plateIdStringBuilder.append(",");
                    for (Integer gameId : exposureIds) {
                        GameUtils.logWithTag("exposureReport", "onScrollStop2Sec: game id: " + gameId);
                        gameIdStringBuilder.append(gameId);
                        gameIdStringBuilder.append(",");
                    }
                }
            }

            // 上报曝光游戏平台id
            reportExposureIds(context, "exp", plateIdStringBuilder.toString());
            // 上报曝光游戏id
            reportExposureIds(context, "exg", gameIdStringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class VideoGameAdapter extends RecyclerView.Adapter<VideoGameAdapter.VideoGameHolder> {
        final Context context;
        final Plate plate;

        public VideoGameAdapter(Context context, Plate plate) {
            this.context = context;
            this.plate = plate;
        }

        /**
         * Reached from the video controller's single tap. This and both click handlers stop the
         * preview first, then start the game and send the same two reports.
         */
        private void onItemClick(int position) {
            stopPlaying();
            GameUtils.startGame(context, -1, plate.getGames().get(position));
            reportExposurePidGid(context, "expo", String.valueOf(plate.getId()), null);
            reportExposurePidGid(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames()
                    .get(position)
                    .getGameId()));
        }

        private void onCoverClick(int position, View v) {
            stopPlaying();
            GameUtils.startGame(context, -1, plate.getGames().get(position));
            reportExposurePidGid(context, "expo", String.valueOf(plate.getId()), null);
            reportExposurePidGid(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames()
                    .get(position)
                    .getGameId()));
        }

        private void onPlayClick(int position, View v) {
            stopPlaying();
            GameUtils.startGame(context, -1, plate.getGames().get(position));
            reportExposurePidGid(context, "expo", String.valueOf(plate.getId()), null);
            reportExposurePidGid(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames()
                    .get(position)
                    .getGameId()));
        }

        @Override
        public void onBindViewHolder(@NonNull VideoGameHolder holder, int position) {
            // A recycled holder may still play the card it showed before.
            holder.player.u();
            GameUtils.loadImage(context, plate.getGames().get(position).getGame().getVideoImg(), holder.cover);
            GameUtils.loadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.icon);
            holder.nameText.setText(plate.getGames().get(position)
                    .getGame()
                    .getName());
            holder.nameText.setSelected(true);
            int maxPeople = plate.getGames().get(position).getGame().getMaxPlaying();
            int minPeople = plate.getGames().get(position).getGame().getMinPlaying();
            // The count falls from min to max minus one, for example 100 + (int)(0.37 × 100) =
            // 137. It is drawn again on every full bind.
            int peopleNum = minPeople + (int) (Math.random() * (maxPeople - minPeople));
            holder.playerCountText.setText(String.format(context.getString(R.string.game_playing), peopleNum));
            holder.cover.setOnClickListener(view -> onCoverClick(position, view));
            holder.playButton.setOnClickListener(view -> onPlayClick(position, view));

        }

        @Override
        public int getItemCount() {
            return Math.min(plate.getGames()
                    .size(), plate.getIndexNum());
        }

        /**
         * Payload binds come from refreshCurrentItem and stopPlaying. An empty payload list means
         * a full rebind.
         */
        @Override
        public void onBindViewHolder(@NonNull VideoGameHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
                return;
            } else if (position == playingPosition && !holder.player.isPlaying()) {
                // 播放视频
                MyVideoController controller = new MyVideoController(context);
                controller.setThumb(holder.cover);
                controller.setProgressBar(holder.progressBar);
                // Tapping the playing video does the same as a click on the card.
                controller.setOnSingleTapListener(() -> onItemClick(position));
                holder.player.setController(controller);
                b.d.a.f_2 proxyCache = b.d.a.s.a_2.a(context);
                // The game's micro-video path is appended to a fixed base address and passed
                // through HttpMethods.hostUrl. The value the player gets comes from proxyCache.
                String originVideoUrl = HttpMethods.hostUrl("http://cdn.videohost.example/" + plate.getGames().get(position).getGame().getMicroVideo());
                String proxyUrl = proxyCache.j(originVideoUrl);
                holder.player.setUrl(proxyUrl);
                // Looping is set before start. Muting comes right after start, so every preview
                // plays silent and repeats.
                holder.player.setScreenScaleType(5);
                holder.player.setLooping(true);
                holder.player.start();
                holder.player.setMute(true);
            } else if (position != playingPosition) {
                holder.player.u();
            }
            holder.nameText.setSelected(true);

        }

        @NonNull
        @Override
        public VideoGameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_video_game, parent, false);
            return new VideoGameHolder(view);
        }


        public void refreshCurrentItem() {
            // Sends payload 1 so RecyclerView can route this card to the payload bind instead of a
            // full bind.
            notifyItemChanged(playingPosition, 1);
        }

        public void stopPlaying() {
            // Does nothing when no card is playing. Otherwise it clears playingPosition first, so
            // the rebound card no longer matches it.
            if (playingPosition != -1) {
                int stopPosition = playingPosition;
                playingPosition = -1;
                notifyItemChanged(stopPosition, 1);
            }
        }

        class VideoGameHolder extends RecyclerView.ViewHolder {
            /**
             * cover also acts as the video thumbnail. progressBar is handed to the controller when
             * playback starts.
             */
            ImageView cover, icon;
            VideoPlayer player;
            TextView nameText, playerCountText;
            ZoomButton playButton;
            ProgressBar progressBar;

            public VideoGameHolder(@NonNull View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.coverIv);
                player = itemView.findViewById(R.id.video_player);
                icon = itemView.findViewById(R.id.gameIconIv);
                nameText = itemView.findViewById(R.id.tv_gameName);
                playerCountText = itemView.findViewById(R.id.tv_gamePlayer);
                playButton = itemView.findViewById(R.id.playBtn);
                progressBar = itemView.findViewById(R.id.progressbar);
            }
        }
    }
}
