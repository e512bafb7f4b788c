/*
 * Shows a plate's videos as a two-column staggered waterfall with a header row first and footer
 * rows after the last page, auto-playing one muted, looping video in the list. bindPlateVideo
 * builds the view tree, the scroll and fling listeners and two broadcast receivers. When scrolling
 * stops, the listener starts playback, schedules an exposure report through the shared handler and
 * pages in more data. Playback state is held in playingPosition: playFirstVisible picks a row, and
 * the adapter's payload bind starts or releases each player by comparing its position with that
 * field. loadMoreVideos appends each new page to the same list and notifies only the inserted
 * range.
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.raldador.mmw.MyApplication;
import com.raldador.mmw.R;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.PlateVideo;
import com.raldador.mmw.http.HttpMethods;
import com.raldador.mmw.progress.ProgressSubscriber;
import com.raldador.mmw.progress.ResultCallback;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.SkinConfig;
import com.raldador.mmw.video.MyVideoController;
import com.raldador.mmw.widget.ZoomButton;
import com.yc.video.player.VideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Vertical waterfall layout for one video plate; the list in plateVideo is shared with the
 * adapter, so index 0 is always the header and real videos start at 1.
 */
public class GLLayout_Vertical_VideoList extends GLLayout_Baase {
    VideoAdapter adapter;

    public GLLayout_Vertical_VideoList(Context context, PlateVideo plateVideo) {
        super(context, plateVideo);
    }

    @Override
    void bindPlateVideo(Context context, PlateVideo video) {
        // page is static, so resetting it here also resets paging for every other instance of this
        // class.
        page = 0;
        List<PlateVideo.Video> videoList = plateVideo.getVideos();
        // A styleType 1 item is inserted at index 0 so the adapter renders a header; this is why
        // every position loop below starts at 1.
        PlateVideo.Video headerItem = new PlateVideo.Video();
        headerItem.setStyleType(1);
        videoList.add(0, headerItem);
        plateVideo.setVideos(videoList);
        setPlateVideo(plateVideo);//refresh change data
        this.context = context;
        View rootView = View.inflate(context, R.layout.layout_video_waterfall, null);
        RelativeLayout allParent = rootView.findViewById(R.id.rl_parent);
        loadingView = rootView.findViewById(R.id.ll_loading);
        bottomBar = rootView.findViewById(R.id.ll_bottom);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        GameUtils.setMaxFlingVelocity(recyclerView, 4000);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle is the only state that starts playback, reports or pages; dragging and
                // settling just cancel a pending report.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滑动停止

                    playFirstVisible();

                    // The exposure report fires 2000 ms after scrolling stops, and only if no new
                    // drag or fling removes the message first.
                    Message message = Message.obtain();
                    message.what = reportMessage;
                    handler.sendMessageDelayed(message, 2000);

                    // The toast "已无更多数据" means no more data; it appears each time the list settles
                    // at the bottom of the last page.
                    if (GameUtils.isScrolledToBottom(recyclerView) && plateVideo.getLastPage()) {
                        GameUtils.showShortToast(context, "已无更多数据");
                    } else if (GameUtils.isScrolledToBottom(recyclerView) && !plateVideo.getLastPage() && loadingView.getVisibility() == View.GONE) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadMoreVideos();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Cancels the delayed report, so a list that keeps moving is never reported.
                    handler.removeMessages(reportMessage);
                }
            }

        });
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                GameUtils.logWithClassTag(this, "onFling: " + velocityY);

                // A fast upward fling of at least 4000 hides the bottom bar once; bottomHidden
                // keeps repeated flings from toggling it again.
                if (velocityY >= 4000 && !bottomHidden) {//上滑
                    bottomBar.setVisibility(View.GONE);
                    bottomHidden = true;
                    return false;
                }
                // A downward fling of 4000 or more shows the bar only if it is hidden; for
                // example, velocityY -4500 with bottomHidden true restores it.
                if (velocityY <= -4000 && bottomHidden) {//下滑
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomHidden = false;
                }
                // Returning false lets RecyclerView run its normal fling, so the bar change never
                // blocks scrolling.
                return false;
            }
        });

        // Two vertical columns of varying height; the header and footers are ordinary items placed
        // in these columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoAdapter(context);
        recyclerView.setAdapter(adapter);

        addBigLayout();
        addView(rootView);

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.raldador.mmw.action.StopVerticalVideoPlay");
        // Receivers are registered on the given context while this view is attached to a window.
        stopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.raldador.mmw.action.StopVerticalVideoPlay")) {
                    adapter.stopPlaying();
                }
            }
        };

        intentFilterChangeSkin = new IntentFilter();
        intentFilterChangeSkin.addAction("com.raldador.mmw.action.ChangeSkin");
        skinReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.raldador.mmw.action.ChangeSkin")) {
                    refreshSkin();
                }
            }
        };
        refreshSkin();
    }

    IntentFilter intentFilter, intentFilterChangeSkin;
    BroadcastReceiver stopReceiver, skinReceiver;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregistration in onDetachedFromWindow, so each receiver is registered
        // at most once per attach.
        context.registerReceiver(stopReceiver, intentFilter);
        context.registerReceiver(skinReceiver, intentFilterChangeSkin);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on each detach following an attach that registered both.
        context.unregisterReceiver(stopReceiver);
        context.unregisterReceiver(skinReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * Puts the all-games row at index 0 of the bottom bar, the same bar the fling listener hides
     * and shows.
     */
    private void addBigLayout() {
        GLLayout_SingleLine_4_Big bigLayout = new GLLayout_SingleLine_4_Big(context, GameUtils.createAllGamesPlate(context));
        bottomBar.addView(bigLayout, 0);
    }

    /**
     * Last page requested; static, so shared by all instances; loadMoreVideos increments it before
     * the request and decrements it on failure.
     */
    public static int page = 0;
    /**
     * Page size passed with each request.
     */
    public static int pageSize = 100;
    LinearLayout loadingView;
    RecyclerView recyclerView;
    LinearLayout bottomBar;
    /**
     * True while the bottom bar is hidden by an upward fling.
     */
    boolean bottomHidden;
    /**
     * Handler what-codes for the delayed exposure report and for its cancellation; they must not
     * collide with 1, 2 and 3.
     */
    int reportMessage = 5;
    int cancelMessage = 6;
    Context context;
    /**
     * Adapter position of the row allowed to play, or -1 when nothing plays.
     */
    int playingPosition = -1;//当前播放位置
    // 1: 播放第一个可见视频, 2: 停止播放, 3: 隐藏加载视图
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Handler() with no Looper argument binds to the looper of the thread that builds this
        // view, so these messages run there.
        @Override
        public void handleMessage(@NonNull final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                playFirstVisible();

            } else if (msg.what == 2) {
                adapter.stopPlaying();
            } else if (msg.what == reportMessage) {
                reportExposure();

            } else if (msg.what == cancelMessage) {
                // Drops any exposure report still waiting on the queue.
                handler.removeMessages(reportMessage);
            } else if (msg.what == 3) {
                loadingView.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Returns a map from plate id to the ids of videos whose rows pass isViewVisible at 0.99, and
     * also queues playFirstVisible 50 ms later.
     */
    @Override
    public HashMap<Long, List<Integer>> collectExposure() {

        GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload plateVideo name: " + plateVideo.getName());
        // Deferred by 50 ms rather than called directly, so playback starts after this scan
        // returns.
        handler.sendEmptyMessageDelayed(1, 50);

        HashMap<Long, List<Integer>> collects = new HashMap<>();
        List<Integer> videoIds = new ArrayList<>();

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Starts at 1 to skip the header; footer rows are scanned too if they are laid out.
        for (int i = 1; i < plateVideo.getVideos().size(); i++) {
            View childAt = layoutManager.findViewByPosition(i);
            boolean viewVisible = isViewVisible(childAt, 0.99f);
            if (viewVisible) {
                GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");
                videoIds.add(plateVideo.getVideos().get(i).getVideoId());
            }
        }
        // No entry is added when nothing qualifies, so callers get an empty map instead of a key
        // with an empty list.
        if (videoIds.size() > 0) collects.put((long) plateVideo.getId(), videoIds);

        return collects;
    }

    /**
     * Plays the lowest-indexed row past the header whose view passes isViewVisible at 0.99; if
     * none passes, the current player is left alone.
     */
    public void playFirstVisible() {
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            for (int i = 1; i < plateVideo.getVideos().size(); i++) {
                View childAt = layoutManager.findViewByPosition(i);
                boolean viewVisible = isViewVisible(childAt, 0.99f);
                if (viewVisible) {

                    // Stop must run before playingPosition changes, because stopPlaying notifies
                    // the old position so its holder takes the release branch.
                    adapter.stopPlaying();
                    playingPosition = i;
                    adapter.refreshPlaying();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds comma-separated id strings from collectExposure and sends the plate ids as "exp" and
     * the video ids as "exv".
     */
    public void reportExposure() {
        try {
            StringBuilder builderId = new StringBuilder();
            StringBuilder builderVideoId = new StringBuilder();

            HashMap<Long, List<Integer>> collect = collectExposure();

            if (collect != null && collect.size() > 0) {
                Set<Map.Entry<Long, List<Integer>>> entries = collect.entrySet();
                Iterator<Map.Entry<Long, List<Integer>>> iterator = entries.iterator();
                // Only the first entry is read; collectExposure puts at most one key, the current
                // plate id.
                if (iterator.hasNext()) {
                    Map.Entry<Long, List<Integer>> next = iterator.next();
                    Long plateId = next.getKey();
                    List<Integer> value = next.getValue();
                    GameUtils.logWithTag("exposureReport", "onScrollStop2Sec: plateId= " + plateId + ", exposure num = " + value.size());
                    // Each id gets a trailing comma; plate 7 with videos 11 and 12 gives "7," and
                    // "11,12,".
                    builderId.append(plateId).append(",");
                    for (Integer id : value) {
                        GameUtils.logWithTag("exposureReport", "onScrollStop2Sec: video id: " + id);
                        builderVideoId.append(id).append(",");
                    }
                }
            }
            // Both reports are sent even when nothing was visible, with empty strings in that
            // case.
            reportExposureIds(context, "exp", builderId.toString());
            reportExposureIds(context, "exv", builderVideoId.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the next page using the current skin value, pageSize and the app's random id; page
     * is incremented inside the argument list before the call.
     */
    public void loadMoreVideos() {
        HttpMethods.getInstance(1).getDiscoverList(SkinConfig.lastSkinValue,
                ++page,
                pageSize,
                ((MyApplication) (context.getApplicationContext())).getRandomId(),
                new ProgressSubscriber<List<PlateVideo>>(
                        context, new ResultCallback<List<PlateVideo>>() {

                    @Override
                    public void onNext(List<PlateVideo> plateList) {
                        // Only the first returned plate is used; an empty result counts as no data
                        // and undoes the page increment.
                        if (plateList.size() > 0) {
                            PlateVideo plateVideo1 = plateList.get(0);
                            List<PlateVideo.Video> allVideoList = plateVideo.getVideos();
                            // New videos are appended to the current list, and that combined list
                            // becomes the new plate. The footers go after the last page only.
                            int insertStart = allVideoList.size();
                            allVideoList.addAll(plateVideo1.getVideos());
                            // Footers are added only when the server marks this page as last, so
                            // they stay at the end of the list.
                            if (plateVideo1.getLastPage()) {
                            //添加尾巴
                            List<PlateVideo.Video> footers = new ArrayList<>();
                            PlateVideo.Video footer = new PlateVideo.Video();
                            footer.setStyleType(2);
                            footers.add(footer);
                            // The same footer object is added three times; the adapter reads only
                            // its styleType of 2.
                            footers.add(footer);
                            footers.add(footer);
                            allVideoList.addAll(footers);
                            }

                            // The returned plate object replaces the current one but keeps the
                            // growing list, so the header and earlier pages remain.
                            plateVideo1.setVideos(allVideoList);
                            setPlateVideo(plateVideo1);
                            // With 101 items before (header plus 100) and 100 new videos plus 3
                            // footers, this notifies 103 items inserted at 101.
                            adapter.notifyItemRangeInserted(insertStart, allVideoList.size() - insertStart);
                            // The loading view is hidden after 500 ms through message 3, which
                            // lets a new bottom-of-list load start again.
                            handler.sendEmptyMessageDelayed(3, 500);
                        } else {
                            // Rolling back page makes the next load request the same page again.
                            page--;
                            loadingView.setVisibility(View.GONE);
                            GameUtils.logWithClassTag(this, "requestFindPlateList_\u53d1\u73b0 onNext: plate == null,return!");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the page counter and loading view are restored the same way
                        // as for an empty result.
                        page--;
                        loadingView.setVisibility(View.GONE);
                        GameUtils.logWithClassTag(this, "requestFindPlateList onError: " + e);
                    }
                }, false, true));

    }

    /**
     * Renders the plate's list by styleType and drives playback through payload rebinds issued by
     * refreshPlaying and stopPlaying.
     */
    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.BaseViewHolder> {
        public VideoAdapter(Context context) {
            this.context = context;
        }

        final Context context;

        class BaseViewHolder extends RecyclerView.ViewHolder {
            public BaseViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        /**
         * Header holder; its background and frame images are looked up by skin-formatted name in
         * mipmap when the layout contains those views.
         */
        class HeaderViewHolder extends BaseViewHolder {
            public HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                // Each image view is null-checked because the header layout may lack it.
                if (itemView.findViewById(R.id.iv_big_bg) != null) {
                    ((ImageView) itemView.findViewById(R.id.iv_big_bg)).
                            setImageResource(
                                    getResources().getIdentifier(SkinConfig.formatResourceName("bg_waterfall_header"), "mipmap"
                                            , itemView.getContext().getPackageName()));
                }
                GameUtils.logWithClassTag(this, "HeadViewHolder->back_frame ->" + itemView.findViewById(R.id.back_frame));
                if (itemView.findViewById(R.id.back_frame) != null) {
                    ((ImageView) itemView.findViewById(R.id.back_frame))
                            .setImageResource(getResources().
                                    getIdentifier(SkinConfig.formatResourceName("video_base_frame"), "mipmap"
                                            , itemView.getContext().getPackageName()));
                }
            }
        }

        class FooterViewHolder extends BaseViewHolder {
            public FooterViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        /**
         * Holds the views of one video row, including the player that the payload bind starts or
         * releases.
         */
        class VideoViewHolder extends BaseViewHolder {
            public VideoViewHolder(@NonNull View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.iv_cover);
                player = itemView.findViewById(R.id.player);

                gameIcon = itemView.findViewById(R.id.iv_icon);
                nameText = itemView.findViewById(R.id.tv_title);
                countText = itemView.findViewById(R.id.tv_playing_count);
                zoomButton = itemView.findViewById(R.id.bt_zoom);
                progressBar = itemView.findViewById(R.id.pb_play);

            }

            ImageView coverImage;

            VideoPlayer player;

            ImageView gameIcon;
            TextView nameText;
            TextView countText;
            ZoomButton zoomButton;
            ProgressBar progressBar;

            /**
             * Reapplies the three skinned images by resolving skin-formatted mipmap names; views
             * absent from the layout are skipped.
             */
            public void applySkin() {
                if (itemView.findViewById(R.id.back_frame) != null) {
                    ((ImageView) itemView.findViewById(R.id.back_frame))
                            .setImageResource(getResources().
                                    getIdentifier(SkinConfig.formatResourceName("video_base_frame"), "mipmap"
                                            , itemView.getContext().getPackageName()));

                }

                if (itemView.findViewById(R.id.iv_icon_bg) != null) {
                    ((ImageView) itemView.findViewById(R.id.iv_icon_bg)).
                            setImageResource(
                                    getResources().getIdentifier(SkinConfig.formatResourceName("icon_k"), "mipmap"
                                            , itemView.getContext().getPackageName()));
                }
                if (itemView.findViewById(R.id.iv_big_bg) != null) {
                    ((ImageView) itemView.findViewById(R.id.iv_big_bg))
                            .setImageResource(getResources().
                                    getIdentifier(SkinConfig.formatResourceName("bg_waterfall_header"), "mipmap"
                                            , itemView.getContext().getPackageName()));
                }
            }

        }

        /**
         * Used by the player controller's single tap, so tapping the playing video opens the same
         * game as the other click targets.
         */
        private void onItemClick(int position) {
            PlateVideo.Video video = plateVideo.getVideos().get(position);
            openGame(video);
        }

        private void onCoverClick(int position, View view) {
            openGame(plateVideo.getVideos().get(position));
        }

        private void onZoomClick(int position, View view) {
            openGame(plateVideo.getVideos().get(position));
        }

        private void onCoverPlayClick(int position, View view) {
            openGame(plateVideo.getVideos().get(position));
        }

        private void onPlayerClick(int position, View view) {
            openGame(plateVideo.getVideos().get(position));
        }

        private void onIconClick(int position, View view) {
            openGame(plateVideo.getVideos().get(position));
        }

        private void onNameClick(int position, View view) {
            openGame(plateVideo.getVideos().get(position));
        }

        private void onCountClick(int position, View view) {
            openGame(plateVideo.getVideos().get(position));
        }

        /**
         * A null styleType maps to 0, which onCreateViewHolder treats as a video row, as it does
         * any value other than 1 or 2.
         */
        @Override
        public int getItemViewType(int position) {
            Integer styleType = plateVideo.getVideos().get(position).getStyleType();
            return styleType == null ? 0 : styleType;
        }

        @Override
        public int getItemCount() {
            return plateVideo.getVideos().size();
        }

        /**
         * A non-empty payload comes from refreshPlaying or stopPlaying and updates only playback
         * state, not the images or texts.
         */
        @Override
        public void onBindViewHolder(@NonNull final VideoAdapter.BaseViewHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                try {
                    // Header and footer holders fall through with nothing to do.
                    if (holder instanceof VideoViewHolder) {

                        VideoViewHolder videoHolder = (VideoViewHolder) holder;
                        // Recorded so refreshSkin can reskin it on a skin broadcast.
                        holders.add(videoHolder);

                        // A row starts only if it is the chosen one and not already playing, so a
                        // repeat notify does not restart it.
                        if (position == playingPosition && !videoHolder.player.isPlaying()) {
                            MyVideoController videoController = new MyVideoController(context);
                            videoController.setThumb(videoHolder.coverImage);
                            videoController.setProgressBar(videoHolder.progressBar);
                            videoController.setOnSingleTapListener(()->{
                                onItemClick(position);
                            });
                            videoHolder.player.setController(videoController);
                            String proxyUrl = b.d.a.s.a_2.a(context).j(HttpMethods.hostUrl("http://cdn.video-host.example/" + plateVideo.getVideos().get(position).getVideo().getVideoPath()));

                            videoHolder.player.setUrl(proxyUrl);
                            // Playback is looping and muted.
                            videoHolder.player.setScreenScaleType(5);
                            videoHolder.player.setLooping(true);

                            videoHolder.player.start();
                            videoHolder.player.setMute(true);

                            GameUtils.logWithClassTag(this, "onBindViewHolder: " + plateVideo.getName() + "-- " + position + " video start play");
                        } else if (position != playingPosition) {
                            videoHolder.player.u();
                            GameUtils.logWithClassTag(this, "onBindViewHolder: " + plateVideo.getName() + "-- " + position + " video release");
                        }

                        videoHolder.nameText.setSelected(true); // 文字滚动
                        videoHolder.applySkin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Full bind of a video row: images, game name, a play count and click targets that each
         * open the row's game.
         */
        @Override
        public void onBindViewHolder(@NonNull final VideoAdapter.BaseViewHolder holder, int position) {
            try {
                if (holder instanceof VideoViewHolder) {

                    VideoViewHolder videoHolder = (VideoViewHolder) holder;
                    // Recorded so refreshSkin can reskin it on a skin broadcast.
                    holders.add(videoHolder);
                    // A recycled holder may still play the row it showed before.
                    videoHolder.player.u();

                    GameUtils.loadImage(context, plateVideo.getVideos().get(position).getVideo().getImagePath(), videoHolder.coverImage);
                    GameUtils.loadImage(context, plateVideo.getVideos().get(position).getVideo().getGame().getRoundIcon(), videoHolder.gameIcon);

                    videoHolder.nameText.setText(plateVideo.getVideos().get(position).getVideo().getGame().getName());
                    videoHolder.nameText.setSelected(true);
                    int maxPlaying = plateVideo.getVideos().get(position).getVideo().getGame().getMaxPlaying();
                    int minPlaying = plateVideo.getVideos().get(position).getVideo().getGame().getMinPlaying();
                    // The count is drawn in [min, max) on each bind; min 100 and max 200 give 100
                    // to 199, and equal bounds give min.
                    int countValue = minPlaying + (int) (Math.random() * (maxPlaying - minPlaying));
                    videoHolder.countText.setText(String.format(context.getString(R.string.play_count), countValue));

                    // Every clickable part of the row ends in openGame for the same list item.
                    videoHolder.coverImage.setOnClickListener((view) -> {

                        onCoverClick(position, view);
                    });
                    videoHolder.zoomButton.setOnClickListener((view) -> {

                        onZoomClick(position, view);
                    });
                    videoHolder.coverImage.setOnClickListener((view) -> {
                        onCoverPlayClick(position, view);
                    });
                    videoHolder.player.setOnClickListener((view) -> {
                        onPlayerClick(position, view);
                    });
                    videoHolder.gameIcon.setOnClickListener((view) -> {
                        onIconClick(position, view);
                    });

                    videoHolder.nameText.setOnClickListener((view) -> {
                        onNameClick(position, view);
                    });

                    videoHolder.countText.setOnClickListener((view) -> {
                        onCountClick(position, view);
                    });
                    videoHolder.applySkin();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * View type 1 is the header, 2 is a footer and anything else is a video row.
         */
        @NonNull
        @Override
        public VideoAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                HeaderViewHolder holder = new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.header_video_waterfall, parent, false));
                return holder;
            } else if (viewType == 2) {
                FooterViewHolder holder = new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.footer_video_waterfall, parent, false));
                return holder;
            } else {
                VideoViewHolder holder = new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_waterfall, parent, false));
                return holder;
            }
        }

        /**
         * Notifies with payload 1 so the payload bind starts the player at playingPosition.
         */
        public void refreshPlaying() {
            notifyItemChanged(playingPosition, 1);
        }

        /**
         * Does nothing when nothing plays; otherwise it clears playingPosition and notifies the
         * old row.
         */
        public void stopPlaying() {
            if (playingPosition != -1) {
                int i = playingPosition;
                // Cleared before the notify so the rebinding row sees a mismatched position and
                // releases its player.
                playingPosition = -1;
                notifyItemChanged(i, 1);
            }
        }

        /**
         * Opens the game tied to a list item and reports the click.
         */
        public void openGame(PlateVideo.Video video) {

            // Header and footer items carry no video, so clicks reaching here with them return
            // early.
            if (null == video || null == video.getVideo() || null == video.getVideo().getGame()) {
                GameUtils.logWithClassTag(this, "clickGame: null  == video, return！");
                return;
            }

            Game game = new Game();
            game.setGameId(video.getVideo().getGame().getId());
            game.setGame(video.getVideo().getGame());

            // Playback is stopped before the game starts, so no row is marked playing afterward.
            stopPlaying();
            GameUtils.startGame(context, -1, game);
            // Reports the plate id as "expo" and the plate, game and video ids together as "exvo".
            reportExposurePidGid(context, "expo", String.valueOf(plateVideo.getId()), null);
            reportExposureAll(context, "exvo",
                    String.valueOf(plateVideo.getId()), String.valueOf(game.getGameId()), String.valueOf(video.getVideoId()));
        }
    }

    /**
     * Video holders recorded on each bind; refreshSkin walks this list.
     */
    private ArrayList<VideoAdapter.VideoViewHolder> holders = new ArrayList<>();

    /**
     * Called on a skin broadcast and once at the end of bindPlateVideo, when no holders are bound
     * yet.
     */
    private void refreshSkin() {
        if (holders == null) return;
        GameUtils.logWithClassTag(this, "changeSkin->holders:" + holders.size());
        for (VideoAdapter.VideoViewHolder holder : holders) {
            holder.applySkin();
        }
    }
}
