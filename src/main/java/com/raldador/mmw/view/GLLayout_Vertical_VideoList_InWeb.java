/*
 * Shows a vertical list of game preview videos inside WebActivity, built from one PlateVideo. Its
 * video list gets a header placeholder at index 0 and, once the last page is known, three tail
 * placeholders. bindPlateVideo builds the RecyclerView, its listeners and the inner VideoAdapter,
 * which picks a holder per styleType and a layout per skin. On idle, skins B, C and D step
 * currentPage, while the others pick the first well-visible row via checkExposure; both paths set
 * playingPosition and rebind the old and new rows through payload updates. Two seconds after the
 * list comes to rest, reportExposure sends the visible ids, and reaching the bottom calls
 * loadNextPage, which appends the next server page to the same list.
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import b.d.a.f_2;

import com.raldador.mmw.MyApplication;
import com.raldador.mmw.R;
import com.raldador.mmw.activity.MainActivity;
import com.raldador.mmw.activity.WebActivity;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.PlateVideo;
import com.raldador.mmw.http.HttpMethods;
import com.raldador.mmw.progress.ProgressSubscriber;
import com.raldador.mmw.progress.ResultCallback;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.SkinConfig;
import com.raldador.mmw.video.MyVideoController;
import com.raldador.mmw.widget.ZoomButton;
import com.tencent.mmkv.MMKV;
import com.yc.video.player.VideoPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The handler, the scroll listeners and the adapter all read and write the same fields
 * (plateVideo's list, playingPosition, currentPage, scrollDistance) with no locking. The handler
 * runs on the looper of the thread that creates the view.
 */
public class GLLayout_Vertical_VideoList_InWeb extends GLLayout_Baase {

    /**
     * Static, so it is shared by every instance. bindPlateVideo resets it to 0 and loadNextPage
     * pre-increments it, so the first request asks for page 1. An empty or failed request
     * decrements it again, so the same page number is asked for next time.
     */
    public static int pageCounter;
    /**
     * Counts idle stops at the bottom once the last page is loaded. The first stop only counts and
     * the toast shows from the second on; for example, the third stop gives endHitCount 3 and a
     * toast.
     */
    public int endHitCount = 0;
    Context context;
    RecyclerView recyclerView;
    VideoAdapter adapter;
    /**
     * Visible while a page request is pending; a new loadNextPage is only started while it is
     * GONE.
     */
    LinearLayout loadingLayout;
    int pendingCount;
    /**
     * Set together with pendingPosition when smoothScrollToChild targets a row below the attached
     * children. The second scroll listener clears it at the next idle and aligns that row.
     */
    private boolean pendingScroll;
    private int pendingPosition;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(  ) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage( msg );
            if (msg.what == 1) {
                checkExposure();
            } else if (msg.what == 2) {
                adapter.stopCurrentVideo();
            } else if (msg.what == scrollMessage) {
                reportExposure();
            } else if (msg.what == stopMessage) {
                handler.removeMessages( scrollMessage );
            } else if (msg.what == 3) {
                loadingLayout.setVisibility( GONE );
            }
        }
    };

    public GLLayout_Vertical_VideoList_InWeb(@NonNull Context context, PlateVideo plateVideo) {
        super( context, plateVideo );
    }


    /**
     * Pads the data, builds the list view and its listeners, and creates the receiver and filter
     * that onAttachedToWindow registers.
     */
    @SuppressLint({"UseCompatLoadingForDrawables", "ClickableViewAccessibility"})
    @Override
    void bindPlateVideo(Context context, PlateVideo plateVideo) {
        // Reset so that the first loadNextPage asks for page 1, because the request pre-increments
        // the counter.
        pageCounter = 0;
        // The list is changed in place, so adapter position 0 is the header and the first server
        // video sits at position 1. checkExposure and collectExposure loop from 1, and currentPage
        // starts at 1, matching that offset.
        List<PlateVideo.Video> videos = this.plateVideo.getVideos();
        // 添加头部，占位置用的
        PlateVideo.Video header = new PlateVideo.Video();
        // styleType 1 becomes viewType 1 in getItemViewType, so this entry is shown by a
        // HeaderHolder.
        header.setStyleType( 1 );


        videos.add( 0, header );

        // 添加尾部，占位置用的
        // Only after the last page; loadNextPage adds them once the last page has come.
        if (SkinConfig.defaultSkin.equals( "A" ) && Boolean.TRUE.equals( this.plateVideo.getLastPage() )) {
            // One Video instance is added three times. Each entry is still its own adapter
            // position with viewType 2, shown by a PlaceholderHolder.
            List<PlateVideo.Video> tailers = new ArrayList<>();

            PlateVideo.Video tailer = new PlateVideo.Video();
            tailer.setStyleType( 2 );
            tailers.add( tailer );
            tailers.add( tailer );
            tailers.add( tailer );

            videos.addAll( tailers );
        }

        this.plateVideo.setVideos( videos );

        setPlateVideo( this.plateVideo );


        this.context = context;
        // Inflated without a parent; addView near the end of this method attaches it to this
        // layout.
        View rootView = View.inflate( context, R.layout.gllayout_vertical_video_list_inweb, null );

        RelativeLayout plateLayout = rootView.findViewById( R.id.plateLayout );
        loadingLayout = rootView.findViewById( R.id.loadingLayout );
        // Holds the single-line games strip that addSingleLineView inserts at index 0.
        topContainer = rootView.findViewById( R.id.topContainer );

        recyclerView = rootView.findViewById( R.id.recyclerView );

        // Later in this method, the local setMaxFlingVelocity writes 200 into RecyclerView's
        // mMaxFlingVelocity, and that write comes after this call.
        GameUtils.setMaxFlingVelocity( recyclerView, 4000);

        // Set through the single-listener setter. The alignment listener below is added with
        // addOnScrollListener, so both receive every state change.
        recyclerView.setOnScrollListener( new RecyclerView.OnScrollListener() {
            // Latches after the first 10 px of travel toward the bottom, so setUserScrolled(true)
            // is sent once per listener. scrollDistance keeps growing because the early return
            // comes after the addition.
            private boolean reachedThreshold = false;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged( recyclerView, newState );

                // On idle, skins B, C and D page one item at a time. The accumulated drag distance
                // decides direction: more than 100 px down moves to the next item and more than
                // 100 px up moves to the previous one. Anything smaller re-snaps to the current
                // item. currentPage is kept within 1..18, and 18 matches pageSize.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stops onScrolled from counting further movement until the next drag.
                    // Settling after a fling keeps the value at 1, so fling travel is counted
                    // along with the drag.
                    scrollDirection = 0;

                    if(SkinConfig.defaultSkin.equals( "C" ) || SkinConfig.defaultSkin.equals( "B" ) || SkinConfig.defaultSkin.equals( "D" )){
                        // Example: with currentPage 3, a net 150 px drag toward the bottom stops
                        // the playing row and sets currentPage and playingPosition to 4.
                        // refreshCurrent then scrolls row 4 into place and rebinds it so it starts
                        // playing.
                        if(scrollDistance > 100 && currentPage < 18){
                            adapter.stopCurrentVideo();
                            playingPosition = ++currentPage;
                            Log.e( "velocityY4000", "velocityY"+ currentPage );
                            adapter.refreshCurrent();
                        }else if(scrollDistance < -100 && currentPage > 1){
                            adapter.stopCurrentVideo();
                            playingPosition = --currentPage;
                            Log.e( "velocityY4000", "velocityY"+ currentPage );
                            adapter.refreshCurrent();
                        }else if(currentPage < 18){
                            playingPosition = currentPage;
                            Log.e( "velocityY4000", "velocityY"+ currentPage );
                            adapter.refreshCurrent();
                        }
                        // Clears the net distance for the next gesture; only this branch ever
                        // resets it.
                        scrollDistance = 0;
                    }else{
                        if (scrollDistance < 0) {
                            // A negative running total, meaning more travel toward the top than
                            // toward the bottom, zeroes pendingCount.
                            pendingCount = 0;
                        }

                        // 滑动停止的时候，检查暴露
                        checkExposure();
                    }
                    // 上报曝光信息
                    Message msg = Message.obtain();
                    // Any DRAGGING or SETTLING state removes this message, so the report only
                    // fires for a list that stays at rest for the full two seconds.
                    msg.what = scrollMessage;
                    handler.sendMessageDelayed( msg, 2 * 1000 );

                    if (GameUtils.isScrolledToBottom( recyclerView ) && GLLayout_Vertical_VideoList_InWeb.this.plateVideo.getLastPage()) {
                        endHitCount++;
                        if (endHitCount > 1) {
                            GameUtils.showShortToast( context, "已经到底啦！" );
                        }
                    } else if (GameUtils.isScrolledToBottom( recyclerView ) && !GLLayout_Vertical_VideoList_InWeb.this.plateVideo.getLastPage() && loadingLayout.getVisibility() == GONE) {
                        loadingLayout.setVisibility( VISIBLE );
                        loadNextPage();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // A new drag cancels any queued exposure report and starts the distance count
                    // in onScrolled.
                    handler.removeMessages( scrollMessage );
                    scrollDirection = 1;
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    handler.removeMessages( scrollMessage );
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled( recyclerView, dx, dy );
                // A positive dy means the content moved toward the bottom of the list.
                if (dy > 0) {
                    //手指向上滑动（底部方向）
                    // 手指向上滑距离，就标记上滑了。惯性滑也当手指滑
                    if (scrollDirection == 1) {
                        Log.e( "velocityY4000", "velocityY"+ scrollDistance );
                        scrollDistance += dy;

                        if (reachedThreshold) {
                            return;
                        }

                        // 10 px is the least travel that tells WebActivity the user has scrolled.
                        // The cast needs the context to be a WebActivity, or it throws
                        // ClassCastException.
                        if (scrollDistance >= 10 ) {
                            // 滑动超过10，通知页面已滑动
                            reachedThreshold = true;
                            ((WebActivity) context).setUserScrolled(true);
                        }
                    }
                } else {
                    //手指向下滑动（顶部方向）
                    if (scrollDirection == 1) {
                        Log.e( "velocityY4000", "velocityY"+ scrollDistance );
                        // dy is zero or negative here, so scrollDistance holds the signed net
                        // travel. For example, 80 px toward the bottom then 30 px back leaves 50,
                        // which is under the 100 px paging threshold.
                        scrollDistance += dy;
                    }
                }
            }
        } );
        // Both branches return false, so RecyclerView still runs its own fling. headerShown flips
        // to true at a velocity of 4000 or more toward the bottom, and back to false at -4000 or
        // less.
        recyclerView.setOnFlingListener( new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                GameUtils.logWithClassTag( this, "onFling: " + velocityY );

                if(velocityY >= 4000 && !headerShown){
                    topContainer.setVisibility( VISIBLE );
                    headerShown = true;
                    return  false;
                }

                if(velocityY <= -4000 && headerShown){
                    topContainer.setVisibility( VISIBLE );
                    headerShown = false;
                }

                return false;
            }
        } );

        // Skin A lays rows out in two columns; every other skin uses one column.
        int spanCount = SkinConfig.defaultSkin.equals( "A" ) ? 2 : 1;
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager( spanCount, StaggeredGridLayoutManager.VERTICAL );


        recyclerView.setLayoutManager( layoutManager );
        adapter = new VideoAdapter( context );
        recyclerView.setAdapter( adapter );


        // Completes the two-step scroll from smoothScrollToChild: once the list stops after
        // bringing a far row into view, it runs again to align that row's top. Skin Z skips the
        // alignment.
        recyclerView.addOnScrollListener( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged( recyclerView, newState );
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false;
                    if (!SkinConfig.defaultSkin.equals( "Z" ))
                    {
                        smoothScrollToChild( recyclerView, pendingPosition );
                    }
                }
            }
        } );
        // Writes 200 into RecyclerView's fling cap through reflection; this write comes after the
        // GameUtils call above.
        setMaxFlingVelocity( recyclerView, 200 );
        addView( rootView );

        // Created once per bind; onAttachedToWindow registers the filter with the receiver below.
        filter = new IntentFilter();
        filter.addAction( "com.raldador.mmw.action.StopVerticalVideoPlay" );
        // The receiver lets other screens stop playback by broadcasting this action. It is
        // registered on the passed context while this view is attached to a window.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals( "com.raldador.mmw.action.StopVerticalVideoPlay" )) {
                    adapter.stopCurrentVideo();
                }
            }
        };
    }

    IntentFilter filter;
    BroadcastReceiver receiver;

    /**
     * Registered on each attach and removed on each detach, so the receiver only hears stop
     * broadcasts while the view is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        context.registerReceiver( receiver, filter );
    }

    @Override
    protected void onDetachedFromWindow() {
        // Registering and unregistering must stay paired, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        context.unregisterReceiver( receiver );
        super.onDetachedFromWindow();
    }

    /**
     * Looks up RecyclerView's private mMaxFlingVelocity by name and sets it through reflection. If
     * the field is missing or cannot be written, the exception is printed and the earlier cap
     * stays.
     */
    private void setMaxFlingVelocity(RecyclerView recyclerView, int velocity) {
        try {
            Field field = recyclerView.getClass().getDeclaredField( "mMaxFlingVelocity" );
            field.setAccessible( true );
            field.set( recyclerView, velocity );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 目标在可见范围外时先滚动过去，停下后再对齐
    private void smoothScrollToChild(RecyclerView recyclerView, int position) {
        // Compares the target with the layout positions of the first and last attached children.
        // With rows 3 to 6 attached, target 5 gives offset 2 and scrolls by that child's top,
        // aligning it to the top. Target 1 lies above, so it just scrolls there. Target 9 lies
        // below, so it scrolls there and sets pendingScroll so the idle listener aligns it
        // afterwards.
        int firstPosition = recyclerView.getChildLayoutPosition( recyclerView.getChildAt( 0 ) );
        int lastPosition = recyclerView.getChildLayoutPosition( recyclerView.getChildAt( recyclerView.getChildCount() - 1 ) );
        if (position < firstPosition) {
            recyclerView.smoothScrollToPosition( position );
        } else if (position <= lastPosition) {
            int offset = position - firstPosition;
            // Keeps getChildAt within the attached children.
            if (offset >= 0 && offset < recyclerView.getChildCount()) {
                recyclerView.smoothScrollBy( 0, recyclerView.getChildAt( offset ).getTop() );
            }
        } else {
            recyclerView.smoothScrollToPosition( position );
            pendingPosition = position;
            pendingScroll = true;
        }
    }

    @Override
    public HashMap<Long, List<Integer>> collectExposure() {
        GameUtils.logWithTag( "GLLayout_Baase", "exposureAndUpload plateVideo name: " + plateVideo.getName() );


        // 50ms后检查可见项并播放
        handler.sendEmptyMessageDelayed( 1, 50 );
        HashMap<Long, List<Integer>> itemVisible = new HashMap<>();
        List<Integer> visibleIds = new ArrayList<>();

        // 遍历所有item，取出曝光的itemView的videoId
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // 判断所有分类游戏是否有曝光
        for (int i = 1; i < plateVideo.getVideos().size(); i++) {
            // findViewByPosition gives null for rows that are not currently laid out.
            View itemView = layoutManager.findViewByPosition( i );
            if (isViewVisible( itemView, 0.99f )) {
                GameUtils.logWithTag( "GLLayout_Baase", "exposureAndUpload: " + i + " 可视" );
                visibleIds.add( plateVideo.getVideos().get( i ).getVideoId() );
            }
        }

        // An empty id list adds no key, so callers get an empty map rather than a plate with no
        // ids.
        if (visibleIds.size() > 0) {
            itemVisible.put( (long) plateVideo.getId(), visibleIds );
        }
        return itemVisible;
    }

    LinearLayout topContainer;
    /**
     * Codes for the exposure report and its cancellation; they are distinct from codes 1, 2 and 3,
     * which the same handler uses.
     */
    int scrollMessage = 5, stopMessage = 6;
    /**
     * Adapter position of the row whose player should run, or -1 for none. Players are started
     * only in the payload bind, and only at this position.
     */
    int playingPosition = -1;
    /**
     * Toggled by the fling listener.
     */
    boolean headerShown;
    /**
     * Current row for the one-item paging of skins B, C and D, kept within 1 to 18.
     */
    int currentPage = 1;
    public View singleLineView = null;
    /**
     * Replaces any existing strip with a newly built one at index 0 of topContainer, keeping it
     * above the other children. It then reapplies skin images to the strip and to every recorded
     * holder.
     */
    public void addSingleLineView() {
        if(singleLineView != null){
            topContainer.removeView(singleLineView);
            singleLineView = new GLLayout_SingleLine_In_Web(context,  GameUtils.createAllGamesPlate(context));
            topContainer.addView(singleLineView, 0);
        }else
        {
            singleLineView = new GLLayout_SingleLine_In_Web(context,  GameUtils.createAllGamesPlate(context));
            topContainer.addView(singleLineView, 0);
        }

        refreshHolders();
    }
    /**
     * Reapplies skin images: first to the strip's own holders and its recent and back buttons,
     * then to each VideoHolder recorded in holders.
     */
    public void refreshHolders() {
        if (singleLineView != null) {

            ((GLLayout_SingleLine_In_Web)singleLineView).refreshHolders();
            // Resource ids are looked up at runtime by skin-formatted name in the mipmap type.
            setViewResource( singleLineView, R.id.recentBtn, getResources().getIdentifier( SkinConfig.formatResourceName( "recent_game" ), "mipmap", context.getPackageName() ) );
            setViewResource( singleLineView, R.id.backBtn, getResources().getIdentifier( SkinConfig.formatResourceName( "new_exit_back" ), "mipmap", context.getPackageName() ) );
        }


        if(holders == null){
         return;
        }
        Log.d( "--------holders:" , "" + holders.size() + "" );

        for (VideoAdapter.VideoHolder holder : holders) {
            holder.refreshImages();
        }
    }

    /**
     * ImageViews receive the resource as their image and other views as their background. A
     * missing id leaves the parent unchanged.
     */
    private void setViewResource(View parent, int viewId, int resId) {
        View view = parent.findViewById( viewId );
        if (view == null) {
            return;
        }

        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource( resId );
        } else {
            view.setBackgroundResource( resId );
        }
    }

    /**
     * Plays the first row, from position 1 upward, whose visible share meets the skin's ratio:
     * 0.99 for skins A, E and D, and 0.5 for C and any other skin. Example: with row 4 half
     * visible and row 5 fully visible, skin A plays row 5 while skin C plays row 4. Any exception
     * is printed and swallowed.
     */
    public void checkExposure() {
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            int size = plateVideo.getVideos().size();

            float exposureRatio = SkinConfig.defaultSkin.equals( "A" ) || SkinConfig.defaultSkin.equals( "E" ) || SkinConfig.defaultSkin.equals( "D" ) ? 0.99f : 0.5f;
            exposureRatio = SkinConfig.defaultSkin.equals( "C" ) ? 0.5f : exposureRatio;

            for (int i = 1; i < size; i++) {
                View itemView = layoutManager.findViewByPosition( i );

                if (isViewVisible( itemView, exposureRatio )) {


                    // The old row is stopped before playingPosition moves. When that row rebinds,
                    // it no longer matches and releases its player.
                    adapter.stopCurrentVideo();
                    playingPosition = i;
                    adapter.refreshCurrent();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the exposure map into comma-terminated id strings and sends them as "exp" (plate ids)
     * and "exv" (video ids). Example: plate 7 with videos 11 and 12 visible gives "7," and
     * "11,12,". With nothing visible, both strings are empty and both reports are still sent.
     */
    public void reportExposure() {
        try {
            StringBuilder plateIdsBuilder = new StringBuilder();
            StringBuilder videoIdsBuilder = new StringBuilder();


            HashMap<Long, List<Integer>> itemVisible = collectExposure();

            if (null != itemVisible) {
                if (itemVisible.size() > 0) {

                    Iterator<Map.Entry<Long, List<Integer>>> iterator = itemVisible.entrySet().iterator();
                    // Only the first entry is read; collectExposure never puts more than one into
                    // the map.
                    if (iterator.hasNext()) {
                        Map.Entry<Long, List<Integer>> entry = iterator.next();
                        Long plateId = entry.getKey();
                        List<Integer> videoIds = entry.getValue();
                        GameUtils.logWithTag( "exposureReport", "onScrollStop2Sec: plateId= " + plateId + ", exposure num = " + videoIds.size() );
                        plateIdsBuilder.append( plateId ).append( "," );
                        for (Integer videoId : videoIds) {
                            GameUtils.logWithTag( "exposureReport", "onScrollStop2Sec: video id: " + videoId );
                            videoIdsBuilder.append( videoId ).append( "," );
                        }
                    }
                }
            }


            reportExposureIds( context, "exp", plateIdsBuilder.toString() );
            reportExposureIds( context, "exv", videoIdsBuilder.toString() );

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests page ++pageCounter with pageSize items for the current skin and the app's random
     * id. On success, only the first returned plate is used: its videos are appended to the list
     * in place, and three tail placeholders follow if it is the last page. That plate object, now
     * holding the whole list, replaces plateVideo. Example: 19 rows (header plus 18 videos) and a
     * final page of 18 give insertStart 19 and 21 inserted rows.
     */
    public void loadNextPage() {
        HttpMethods.getInstance( 1 ).getDiscoverList( SkinConfig.lastSkinValue, ++pageCounter, pageSize, ((MyApplication) context.getApplicationContext()).getRandomId(), new ProgressSubscriber<>( context, new ResultCallback<List<PlateVideo>>() {
            @Override
            public void onNext(List<PlateVideo> plateVideos) {
                // An empty result undoes the page increment, so the next bottom hit asks for the
                // same page.
                if (plateVideos.size() <= 0) {
                    pageCounter--;
                    loadingLayout.setVisibility( GONE );
                    GameUtils.logWithClassTag( this, "requestFindPlateList_发现 onNext: plate == null,return!" );
                    return;
                }

                PlateVideo fetchedPlate = plateVideos.get( 0 );

                List<PlateVideo.Video> videos = plateVideo.getVideos();

                // Captured before appending, so notifyItemRangeInserted covers exactly the new
                // rows and any tail placeholders.
                int insertStart = videos.size();
                videos.addAll( fetchedPlate.getVideos() );

                // On the last page, three style-2 tail placeholders are appended, the same as skin
                // A does at bind when the first page is the last.
                if (fetchedPlate.getLastPage()) {
                    List<PlateVideo.Video> tailers = new ArrayList<>();

                    PlateVideo.Video tailer = new PlateVideo.Video();
                    tailer.setStyleType( 2 );
                    tailers.add( tailer );
                    tailers.add( tailer );
                    tailers.add( tailer );

                    videos.addAll( tailers );
                }


                // The fetched plate takes over the merged list, so the header and earlier rows
                // keep their positions.
                fetchedPlate.setVideos( videos );

                setPlateVideo( fetchedPlate );
                adapter.notifyItemRangeInserted( insertStart, videos.size() - insertStart );
                // Message 3 hides the loading bar after 500 ms, which re-enables the bottom check
                // for the next page.
                handler.sendEmptyMessageDelayed( 3, 500 );
            }

            @Override
            public void onError(Throwable e) {
                // Undoes the page increment, so the failed page is requested again next time.
                pageCounter--;
                loadingLayout.setVisibility( GONE );
                GameUtils.logWithClassTag( this, "requestFindPlateList onError: " + e );
            }
        }, false, true ) );
    }

    /**
     * This is the page size passed to the server with each page request.
     */
    public static int pageSize = 18;
    /**
     * Every full or payload bind of a VideoHolder appends it here, so one holder can appear
     * several times. refreshHolders walks every entry.
     */
    private ArrayList<VideoAdapter.VideoHolder> holders = new ArrayList<>();

    /**
     * Scrolls toward position 1, the first video after the header. checkExposure runs right away
     * and judges the rows visible at the moment of the call.
     */
    public void resetToTop() {
        smoothScrollToChild( recyclerView, 1 );
        checkExposure();
    }

    /**
     * Signed net travel in pixels while scrollDirection is 1: positive toward the bottom, negative
     * toward the top. Only the B, C and D idle branch resets it, so on other skins it carries over
     * between gestures.
     */
    float scrollDistance = 0;
    /**
     * 1 from the start of a drag until the next idle, and 0 otherwise; onScrolled only counts
     * distance while it is 1.
     */
    int scrollDirection = 0;

    /**
     * Reads plateVideo's list directly for its count and items, so every change to that list needs
     * a matching notify call, as loadNextPage makes. styleType 1 maps to the header, 2 to a tail
     * placeholder, and anything else to a video row whose layout depends on the skin.
     */
    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.BaseHolder> {

        final Context context;

        public VideoAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Header rows use a separate white placeholder layout on skin A.
            if (viewType == 1) {
                if (SkinConfig.defaultSkin.equals( "A" )) {
                    return new HeaderHolder( LayoutInflater.from( context ).inflate( R.layout.item_placeholder_white_a, parent, false ) );
                }
                return new HeaderHolder( LayoutInflater.from( context ).inflate( R.layout.item_placeholder_white, parent, false ) );
            }
            else if(viewType == 2 ){
                return new PlaceholderHolder( LayoutInflater.from( context ).inflate( R.layout.item_placeholder_bottom_a, parent, false ) );
            }

                // Skin E and any unlisted skin share the same item layout.
                if (SkinConfig.defaultSkin.equals( "A" )) {
                    return new VideoHolder( LayoutInflater.from( context ).inflate( R.layout.gllayout_plate_video_list_item_a, parent, false ) );
                } else if (SkinConfig.defaultSkin.equals( "D" )) {
                    return new VideoHolder( LayoutInflater.from( context ).inflate( R.layout.gllayout_plate_video_list_item_d, parent, false ) );
                } else if (SkinConfig.defaultSkin.equals( "B" )) {
                    return new VideoHolder( LayoutInflater.from( context ).inflate( R.layout.gllayout_plate_video_list_item_b, parent, false ) );
                } else if (SkinConfig.defaultSkin.equals( "C" )) {
                    return new VideoHolder( LayoutInflater.from( context ).inflate( R.layout.gllayout_plate_video_list_item_c, parent, false ) );
                } else if (SkinConfig.defaultSkin.equals( "E" )) {
                    return new VideoHolder( LayoutInflater.from( context ).inflate( R.layout.gllayout_plate_video_list_item4, parent, false ) );
                } else {
                    return new VideoHolder( LayoutInflater.from( context ).inflate( R.layout.gllayout_plate_video_list_item4, parent, false ) );
                }


        }

        /**
         * Each click handler launches the game for its row. The positions were captured at bind
         * time and stay valid, because new rows are only appended after them.
         */
        private void onItemClick(int position) {
            PlateVideo.Video video = plateVideo.getVideos().get( position );
            launchGame( video );
        }

        private void onCoverClick(int position, View v) {
            PlateVideo.Video video = plateVideo.getVideos().get( position );

            launchGame( video );
        }

        private void onButtonClick(int position, View v) {
            PlateVideo.Video video = plateVideo.getVideos().get( position );
            launchGame( video );
        }
        private void onFrameClick(int position, View v) {
            PlateVideo.Video video = plateVideo.getVideos().get( position );
            launchGame( video );
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
            // The full bind. Any exception is logged with its message and printed, and the row
            // stays as far as it got.
            try {

                if (holder instanceof VideoHolder) {
                    VideoHolder holder1 = (VideoHolder) holder;

                holders.add(holder1);
                    // A recycled holder may still play the item it showed before.
                    holder1.player.u();
                    // Rows above position 8 take their cover from WebActivity.videoPaths at the
                    // odd slot index * 2 + 1, found by video name. The payload bind takes their
                    // video from the even slot index * 2, and rows 1 to 8 use the server's image
                    // path. Example: findVideoIndex returning 3 gives cover slot 7 and video slot
                    // 6.
                    if (position > 8) {

                        int index = WebActivity.findVideoIndex(plateVideo.getVideos().get(position).getVideo().name);
                        GameUtils.loadImage(context, WebActivity.videoPaths[index * 2+1], holder1.cover);

                    } else {

                    GameUtils.loadImage( context, plateVideo.getVideos().get( position ).getVideo().getImagePath(), holder1.cover );
                }
                GameUtils.loadImage( context, plateVideo.getVideos().get( position ).getVideo().getGame().getRoundIcon(), holder1.icon );

                if (SkinConfig.defaultSkin.equals( "C" )) {
                    GameUtils.loadImage( context, plateVideo.getVideos().get( position ).getVideo().getGame().getRoundIcon(), holder1.roundIcon );
                }

                holder1.nameText.setText( plateVideo.getVideos().get( position ).getVideo().getGame().getName() );
                Log.e( "holder.appName.setText", plateVideo.getVideos().get( position ).getVideo().getGame().getName());
                Log.e( "holder.appName.setText", holder1.nameText.getText().toString());
                // Names match by substring in either direction, such as "Tank" and "Tank War".
                // Each match overwrites the shown name, tag and counts, so the last matching csv
                // row wins.
                for (int i = 0; i < MainActivity.csvDataList.size(); i++) {
                    if (MainActivity.csvDataList.get( i ).gameName.indexOf(plateVideo.getVideos().get( position ).getVideo().getGame().getName()) >= 0
                         || plateVideo.getVideos().get( position ).getVideo().getGame().getName().indexOf(MainActivity.csvDataList.get( i ).gameName) >= 0)
                    {
                        if(holder1.nameText!=null ) {
                            holder1.nameText.setText( MainActivity.csvDataList.get( i ).gameShowName );
                        }
                        if(holder1.itemView.findViewById( R.id.atName )!=null ){
                            ((TextView) holder1.itemView.findViewById( R.id.atName )).setText( "@"+ MainActivity.csvDataList.get( i ).gameShowName );
                        }
                        if (SkinConfig.defaultSkin.equals( "B" ) ) {
                            int min = MainActivity.csvDataList.get( i ).minPlaying;
                            int max = MainActivity.csvDataList.get( i ).maxPlaying;
                            int difference = max - min;
                            // Math.random() stays below 1, so the cast yields a whole number from
                            // min to max inclusive. With min 100 and max 200 the result is 100 to
                            // 200, and it is drawn again on every full bind.
                            int randomNum = (int) (min + Math.random() * (difference + 1));
                            holder1.tagText.setText( randomNum + "人在玩" );
                        }
                        if (SkinConfig.defaultSkin.equals( "A" ) ) {
                            int min = MainActivity.csvDataList.get( i ).minPlaying;
                            int max = MainActivity.csvDataList.get( i ).maxPlaying;
                            int difference = max - min;
                            int randomNum = (int) (min + Math.random() * (difference + 1));
                            holder1.playersText.setText( randomNum + "人在玩" );
                        }

                        if (SkinConfig.defaultSkin.equals( "C" ) ) {
                            holder1.heartLabel.setText(MainActivity.csvDataList.get( i ).heartLabel);

                            // A stored count of 0, which is also what decodeInt returns for a
                            // missing key, starts at 500. Each full bind then adds 1 to 5 and
                            // saves the result, so a first bind shows 501 to 505.
                            int count  =MMKV.defaultMMKV().decodeInt( "heartNums"+ MainActivity.csvDataList.get( i ).gameId );
                            count = count == 0 ? 500 :count ;
                            int difference = 5;
                            int randomnum = (int) (1+ Math.random() * difference);
                            count += randomnum;
                            holder1.heartCountText.setText(count + "");
                            MMKV.defaultMMKV().encode( "heartNums"+ MainActivity.csvDataList.get( i ).gameId, count );

                            // The tag holds the liked state read from the "heart" key. The click
                            // handler below toggles the tag and saves both keys.
                            holder1.heartButton.setTag( MMKV.defaultMMKV().decodeInt( "heart"+ MainActivity.csvDataList.get( i ).gameId ) );
                            if (MMKV.defaultMMKV().decodeInt( "heart"+ MainActivity.csvDataList.get( i ).gameId ) == 1) {
                                holder1.heartButton.setBackgroundResource(R.mipmap.heart_ck);
                            } else {
                                holder1.heartButton.setBackgroundResource(R.mipmap.heart_un);
                            }
                            final int finalI = i;
                            holder1.heartButton.setOnClickListener( new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Reread at click time, so it starts from the latest saved
                                    // count rather than the value shown at bind.
                                    int count  =MMKV.defaultMMKV().decodeInt( "heartNums"+ MainActivity.csvDataList.get( finalI ).gameId);
                                    // The tag holds an Integer, and equals(0) compares it against
                                    // a boxed 0, so only a stored 0 counts as not yet liked.
                                    if (holder1.heartButton.getTag().equals( 0 )) {
                                        // Liking swaps in the frame animation as the background;
                                        // unliking sets the empty-heart image directly.
                                        playHeartAnimation(v);
                                        holder1.heartButton.setTag( 1 );
                                        MMKV.defaultMMKV().encode( "heart"+ MainActivity.csvDataList.get( finalI ).gameId , 1 );
                                        count++;
                                    }else
                                    {
                                        holder1.heartButton.setBackgroundResource(R.mipmap.heart_un);
                                        holder1.heartButton.setTag( 0 );
                                        MMKV.defaultMMKV().encode( "heart"+ MainActivity.csvDataList.get( finalI ).gameId , 0 );
                                        count--;
                                    }
                                    holder1.heartCountText.setText( count+ "" );
                                    MMKV.defaultMMKV().encode( "heartNums"+MainActivity.csvDataList.get( finalI ).gameId, count );

                                }
                            } );
                        }
                    }

                }
                // The selected state is what lets a TextView with marquee ellipsizing scroll its
                // text.
                holder1.nameText.setSelected( true );
                plateVideo.getVideos().get( position ).getVideo().getGame().getMaxPlaying();
                plateVideo.getVideos().get( position ).getVideo().getGame().getMinPlaying();
                Math.random();

                holder1.cover.setOnClickListener( v -> onCoverClick( position, v ) );
                holder1.startButton.setOnClickListener( v -> onButtonClick( position, v ) );
                if(holder1.cardView != null ){
                    holder1.cardView.setOnClickListener( v -> onFrameClick( position, v ) );
                }

                // 9.9 is the default when no csv row's scoreGameName matches the shown name. That
                // name may already be the csv display name set above, and the last matching row
                // wins.
                float score = 9.9f;
                String appName = holder1.nameText.getText().toString();
                Log.e( "asdasdasdsad", appName );

                for (int i = 0; i < MainActivity.csvDataList.size(); i++) {
                    if(MainActivity.csvDataList.get( i ).scoreGameName.contains(appName) || appName.contains( MainActivity.csvDataList.get( i ).scoreGameName)){
                        score = MainActivity.csvDataList.get( i ).score;
                    }
                }
                if(holder1.scoreText != null )
                {
                    holder1.scoreText .setText( score+ "" );
                }
                // One flag per star: 1 sets the videostar_gold mipmap, 0 hides the star, and 2
                // leaves the image set by refreshImages. Example: a score of 7.4 gives
                // {2,2,2,1,0}, so star5 is hidden.
                int[] result = getRatingFlags(score);
                // A recycled holder may have stars hidden for a lower score.
                for (View star : new View[]{holder1.star1, holder1.star2, holder1.star3, holder1.star4, holder1.star5}) {
                    if (star != null) star.setVisibility( View.VISIBLE );
                }
                if (result[0] == 1) {
                    holder1.star1.setImageResource(R.mipmap.videostar_gold);
                }else if(result[0] == 0){
                    holder1.star1.setVisibility( View.GONE );

                }
                if (result[1] == 1) {
                    holder1.star2.setImageResource(R.mipmap.videostar_gold);
                }else if(result[1] == 0){
                    holder1.star2.setVisibility( View.GONE );

                }

                if (result[2] == 1) {
                    holder1.star3.setImageResource(R.mipmap.videostar_gold);
                }else if(result[2] == 0){
                    holder1.star3.setVisibility( View.GONE );

                }
                if (result[3] == 1) {
                    holder1.star4.setImageResource(R.mipmap.videostar_gold);
                }else if(result[3] == 0){
                    holder1.star4.setVisibility( View.GONE );

                }

                if (result[4] == 1) {
                    // Only star5 is null-checked here; stars 1 to 4 are used as if present in
                    // every item layout.
                    if(holder1.star5!=null )
                        holder1.star5.setImageResource(R.mipmap.videostar_gold);
                }else if(result[4] == 0){
                    if(holder1.star5!=null )
                       holder1.star5.setVisibility( View.GONE );

                }

                // Reapplies the skinned images after this bind's changes.
                holder1.refreshImages();
            }
            }
            catch (Exception e){
                Log.e( "holder.appName.setText", e.getMessage() );
                e.printStackTrace();
            }

        }


        /**
         * Ignores a row with no video or no game. Otherwise it stops the playing row and starts
         * the game, then saves the gameId of the last matching csv row, reports the jump and
         * drives WebActivity through recordPlay, the animation and reloadGame. Finally it resets
         * adCloseCount and sends the plate and item exposure reports. The context must be a
         * WebActivity for those casts.
         */
        public void launchGame(PlateVideo.Video video) {
            if (null == video || null == video.getVideo() || null == video.getVideo().getGame()) {
                GameUtils.logWithClassTag( this, "clickGame: null  == video, return！" );
                return;
            }

            Game game = new Game();
            game.setGameId( video.getVideo().getGame().getId() );
            game.setGame( video.getVideo().getGame() );

            // Clears playingPosition and rebinds that row before the game starts.
            stopCurrentVideo();
            GameUtils.startGame( context, -1, game );


            String appName = game.getGame().getName();
            // Every csv row whose name matches in either direction overwrites plateIndex and
            // commits it. The last match is what gets persisted.
            for (int i = 0; i < MainActivity.csvDataList.size(); i++) {
                if ( MainActivity.csvDataList.get( i ).playName.indexOf(appName) >= 0 ||
                        appName.indexOf(MainActivity.csvDataList.get( i ).playName) >= 0) {

                    WebActivity.plateIndex = MainActivity.csvDataList.get( i ).gameId;
                    SharedPreferences.Editor last = context.getSharedPreferences("firstplay", Context.MODE_PRIVATE).edit();
                    last.putInt( "playgameid", WebActivity.plateIndex );
                    // commit writes synchronously, so the preference is stored before the reports
                    // and the reload that follow.
                    last.commit();


                }
            }
            // WebActivity.getCurrentGame() is read before reloadGame, so the jump report
            // uses the game being left as its source.
            reportJump( context, "120000002000000", WebActivity.getCurrentGame().getGameId(), game.getGameId() );
            ((WebActivity)context).recordPlay();
            ((WebActivity)context).startMoreGameAnim( 0,1);
            ((WebActivity)context).resetAnimState();
            ((WebActivity)context).reloadGame();
            WebActivity.adCloseCount = 0;
            reportExposurePidGid(context, "expo", String.valueOf(plateVideo.getId()) , null);
            reportExposureAll(context, "exvo", String.valueOf(plateVideo.getId()), String.valueOf(game.getGameId()), String.valueOf(video.getVideoId()));

        }

        /**
         * The view passed in is the clicked heart button, and findViewById on a view returns the
         * view itself when its own id matches. The background must be an AnimationDrawable, or the
         * cast throws.
         */
        public void playHeartAnimation( View view){
            ImageView imageView;
            imageView = (ImageView) view.findViewById( R.id.heartButton);

            imageView.setBackgroundResource(  R.drawable.animation_list_heart);

            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();

            animationDrawable.start();

        }
        /**
         * On skins other than A and E, it first scrolls the row to the top of the list. A payload
         * rebind of playingPosition then starts that row's player.
         */
        public void refreshCurrent() {

            if (!SkinConfig.defaultSkin.equals( "A" ) && !SkinConfig.defaultSkin.equals( "E" )) {
                smoothScrollToChild( recyclerView, playingPosition );
            }
            notifyItemChanged( playingPosition, 1 );
        }

        /**
         * Clears playingPosition before notifying, so when the old row rebinds it no longer
         * matches and releases its player. With nothing playing (-1), it does nothing.
         */
        public void stopCurrentVideo() {
            if (playingPosition != -1) {
                int oldPosition = playingPosition;
                playingPosition = -1;
                notifyItemChanged( oldPosition, 1 );
            }
        }

        /**
         * A null entry and a null styleType both map to 0, which onCreateViewHolder treats as a
         * video row.
         */
        @Override
        public int getItemViewType(int position) {
            PlateVideo.Video video = plateVideo.getVideos().get( position );

            if(video == null ){
                return 0;
            }
            Integer styleType = plateVideo.getVideos().get( position ).getStyleType();

            if(styleType == null ){
                return 0;
            }
            return styleType.intValue();
        }

        /**
         * Thresholds run from high to low and the first match wins. For example, 9.9 gives all 2s,
         * 9.2 gives {2,2,2,2,1}, 8.5 hides star5, and anything under 2, including negatives, gives
         * {1,0,0,0,0}.
         */
        int[] getRatingFlags(float score) {
            if (score >= 9.5) {
                return new int[]{2, 2, 2, 2, 2};
            } else if (score >= 9.0) {
                return new int[]{2, 2, 2, 2, 1};
            } else if (score >= 8.0) {
                return new int[]{2, 2, 2, 2, 0};
            } else if (score >= 7.0) {
                return new int[]{2, 2, 2, 1, 0};
            } else if (score >= 6.0) {
                return new int[]{2, 2, 2, 0, 0};
            } else if (score >= 5.0) {
                return new int[]{2, 2, 1, 0, 0};
            } else if (score >= 4.0) {
                return new int[]{2, 2, 0, 0, 0};
            } else if (score >= 3.0) {
                return new int[]{2, 1, 0, 0, 0};
            } else if (score >= 2.0) {
                return new int[]{2, 0, 0, 0, 0};
            } else {
                return new int[]{1, 0, 0, 0, 0};
            }
        }

        @Override
        public int getItemCount() {
            return plateVideo.getVideos().size();
        }

        /**
         * Handles the payloads sent by refreshCurrent and stopCurrentVideo; without a payload it
         * falls back to the full bind. A video row at playingPosition that is not already playing
         * gets a controller, a resolved URL and a looping, muted player, while any other video row
         * is released. Header and placeholder rows are ignored.
         */
        @Override
        public void onBindViewHolder(@NonNull BaseHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder( holder, position );
            } else  try {
                if(holder instanceof VideoHolder) {
                    VideoHolder holder1 = (VideoHolder) holder;

                    holders.add( holder1 );
                    if (position == playingPosition) {
                        if (!holder1.player.isPlaying()) {
                            MyVideoController controller = new MyVideoController( context );
                            controller.setThumb( holder1.cover );
                            controller.setProgressBar( holder1.progressBar );
                            // A single tap on the playing video launches its game, the same as the
                            // click handlers.
                            controller.setOnSingleTapListener( () -> onItemClick( position ) );
                            holder1.player.setController( controller );

                            f_2 proxy = b.d.a.s.a_2.a(context);

                            // The server path is resolved first; for rows above 8 it is then
                            // replaced by the even videoPaths slot for the same name.
                            String videoPath = proxy.j( HttpMethods.hostUrl( "http://cdn.media.example/" + plateVideo.getVideos().get( position ).getVideo().getVideoPath() ) );
                            if(position > 8 ) {
                                int index = WebActivity.findVideoIndex(plateVideo.getVideos().get(position).getVideo().name);
                                videoPath = proxy.j( HttpMethods.hostUrl( "http://cdn.media.example/" + WebActivity.videoPaths[index * 2] ) );
                            }

                            holder1.player.setUrl( videoPath );
                            holder1.player.setScreenScaleType( 5 );
                            holder1.player.setLooping( true );
                           holder1.player.start();
                            holder1.player.setMute( true );
                            GameUtils.logWithClassTag( this, "onBindViewHolder: " + plateVideo.getName() + "-- " + position + " video start play" );
                        }
                    } else if (position != playingPosition) {
                        holder1.player.u();
                        GameUtils.logWithClassTag( this, "onBindViewHolder: " + plateVideo.getName() + "-- " + position + " video release" );
                    }
                    holder1.nameText.setSelected( true );

                    holder1.refreshImages();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        /**
         * Base for all row holders; refreshImages applies the skinned back image and sizes the
         * placeholder layout once.
         */
        class BaseHolder extends RecyclerView.ViewHolder {
            private boolean sized = false;

            public BaseHolder(@NonNull View itemView) {
                super( itemView );
            }

            public void refreshImages() {
                if (null != this.itemView.findViewById( R.id.backImg )) {
                    ((ImageView) this.itemView.findViewById( R.id.backImg )).setImageResource( getResources().getIdentifier( SkinConfig.formatResourceName( "moregame_videoback" ), "mipmap", itemView.getContext().getPackageName() ) );
                }

                // Sizes the placeholder to the screen height minus the strip's measured height,
                // for example 2340 - 300 = 2040 px. Until both heights are above 0 it retries on
                // each refresh, and the sized flag stops it after the first success.
                if (null != itemView.findViewById( R.id.placeHolderLayout ) && !sized) {
                    Log.d( "GLLayout_Vertical_VideoList_InWeb", String.format( "MyViewHolder->height:%s topHeight:%s", itemView.getHeight(), GLLayout_SingleLine_In_Web.measuredHeight ) );
                    if (itemView.getHeight() > 0 && GLLayout_SingleLine_In_Web.measuredHeight > 0) {
                        itemView.findViewById( R.id.placeHolderLayout ).setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, GameUtils.screenSize.y - GLLayout_SingleLine_In_Web.measuredHeight ) );
                        sized = true;
                    }
                }
            }
        }

        class HeaderHolder extends BaseHolder {

            /**
             * Header rows are refreshed at construction, because onBindViewHolder only handles
             * video rows and refreshHolders only walks VideoHolders.
             */
            public HeaderHolder(@NonNull View itemView) {
                super( itemView );
                refreshImages();
            }

            @Override
            public void refreshImages() {
                super.refreshImages();
                if (null != this.itemView.findViewById( R.id.placeholderImage )) {
                    ((ImageView) this.itemView.findViewById( R.id.placeholderImage )).setImageResource( getResources().getIdentifier( SkinConfig.formatResourceName( "bg_waterfall_header" ), "mipmap", itemView.getContext().getPackageName() ) );
                }


            }
        }

        /**
         * Tail rows are never bound or refreshed; they show their inflated layout as is.
         */
        class PlaceholderHolder extends BaseHolder {

            public PlaceholderHolder(@NonNull View itemView) {
                super( itemView );

            }

        }

        /**
         * Views are looked up once. The C-only and B-only fields stay null on other skins, and the
         * bind code only touches them under the same skin checks.
         */
        class VideoHolder extends BaseHolder {

            ImageView cover;
            ImageView star1;
            ImageView star2;
            ImageView star3;
            ImageView star4;
            ImageView star5;
            TextView scoreText;
            VideoPlayer player;
            ImageView icon,roundIcon, heartButton;
            TextView nameText, tagText, heartLabel, playersText, heartCountText;
            ZoomButton startButton;
            ProgressBar progressBar;
            CardView cardView;
            public VideoHolder(@NonNull View itemView) {
                super( itemView );
                cover = itemView.findViewById( R.id.cover );
                player = itemView.findViewById( R.id.player );
                icon = itemView.findViewById( R.id.icon );

                nameText = itemView.findViewById( R.id.appName );
                playersText = itemView.findViewById( R.id.players );

                heartCountText = itemView.findViewById( R.id.heartCountText );
                startButton = itemView.findViewById( R.id.startBtn );
                progressBar = itemView.findViewById( R.id.progressbar );
                cardView = itemView.findViewById( R.id.cardFrame );

                if(SkinConfig.defaultSkin.equals( "C" )){
                    roundIcon = itemView.findViewById( R.id.roundIcon );
                    heartLabel = itemView.findViewById( R.id.heart );
                    heartButton = itemView.findViewById( R.id.heartButton );

                }else if(SkinConfig.defaultSkin.equals( "B" )){
                    tagText = itemView.findViewById( R.id.mRndTag );
                }

                star1 = itemView.findViewById( R.id.star1 );
                star2 = itemView.findViewById( R.id.star2 );
                star3 = itemView.findViewById( R.id.star3 );
                star4 = itemView.findViewById( R.id.star4 );
                star5 = itemView.findViewById( R.id.star5 );
                scoreText = itemView.findViewById( R.id.score );

                Log.d( "GLLayout_Vertical_VideoList_InWeb", String.format( "VideoViewHolder->height:%s", itemView.getHeight() ) );
                refreshImages();
            }

            /**
             * Resolves each image at runtime by skin-formatted name, then sets text colours by
             * skin type and default skin. startBtn, tagImageView and, on skin C,
             * heartRightBackgroundImage are used without null checks, so the matching item layouts
             * must contain those ids.
             */
            @Override
            public void refreshImages() {
                super.refreshImages();
                this.itemView.findViewById( R.id.startBtn ).setBackgroundResource( getResources().getIdentifier( SkinConfig.formatResourceName( "button_start_game" ), "mipmap", itemView.getContext().getPackageName() ) );

                if(!SkinConfig.defaultSkin.equals( "C" )) {
                    if (null != this.itemView.findViewById( R.id.gameLaterView )) {
                        ((ImageView) this.itemView.findViewById( R.id.gameLaterView )).setImageResource( getResources().getIdentifier( SkinConfig.formatResourceName( "game_info_bar" ), "mipmap", itemView.getContext().getPackageName() ) );
                    }
                }
                ((ImageView) this.itemView.findViewById( R.id.tagImageView )).setImageResource( getResources().getIdentifier( SkinConfig.formatResourceName( "icon_k" ), "mipmap", itemView.getContext().getPackageName() ) );

                if(SkinConfig.defaultSkin.equals( "C" )){
                    ((ImageView) this.itemView.findViewById( R.id.heartRightBackgroundImage )).setImageResource( getResources().getIdentifier( SkinConfig.formatResourceName( "icon_frame_right" ), "mipmap", itemView.getContext().getPackageName() ) );
                }

                if (null != itemView.findViewById( R.id.castIcon )) {
                    ((ImageView) itemView.findViewById( R.id.castIcon )).setImageResource( getResources().getIdentifier( SkinConfig.formatResourceName( "plate_video_right_back_inweb" ), "mipmap", itemView.getContext().getPackageName() ) );
                }

                if (null != itemView.findViewById( R.id.nameBackgroundImage )) {
                    ((ImageView) itemView.findViewById( R.id.nameBackgroundImage )).setImageResource( getResources().getIdentifier( SkinConfig.formatResourceName( "game_info_bar_name_frame" ), "mipmap", itemView.getContext().getPackageName() ) );
                }


                if (null != itemView.findViewById( R.id.roundFrame )) {
                    itemView.findViewById( R.id.roundFrame ).setBackgroundResource( getResources().getIdentifier( SkinConfig.formatResourceName( "video_frame_top" ), "mipmap", itemView.getContext().getPackageName() ) );
                }

                if (null != itemView.findViewById( R.id.roundFrameBottom )) {
                    itemView.findViewById( R.id.roundFrameBottom ).setBackgroundResource( getResources().getIdentifier( SkinConfig.formatResourceName( "video_frame_bottom" ), "mipmap", itemView.getContext().getPackageName() ) );
                }
                if (null != itemView.findViewById( R.id.nativeBottomFrame )) {
                    ((ImageView) itemView.findViewById( R.id.nativeBottomFrame )).setImageResource(getResources().getIdentifier( SkinConfig.formatResourceName( "video_base_frame" ), "mipmap", itemView.getContext().getPackageName() ));
                }


                if(star1 != null)
                {
                    star1.setImageResource( getResources().getIdentifier( SkinConfig.formatResourceName( "videostar_gold" ), "mipmap", itemView.getContext().getPackageName() ));
                }
                if(star2 != null)
                {
                    star2.setImageResource( getResources().getIdentifier( SkinConfig.formatResourceName( "videostar_gold" ), "mipmap", itemView.getContext().getPackageName() ));
                }
                if(star3 != null)
                {
                    star3.setImageResource( getResources().getIdentifier( SkinConfig.formatResourceName( "videostar_gold" ), "mipmap", itemView.getContext().getPackageName() ));
                }
                if(star4 != null)
                {
                    star4.setImageResource( getResources().getIdentifier( SkinConfig.formatResourceName( "videostar_gold" ), "mipmap", itemView.getContext().getPackageName() ));
                }
                if(star5 != null)
                {
                    star5.setImageResource( getResources().getIdentifier( SkinConfig.formatResourceName( "videostar_gold" ), "mipmap", itemView.getContext().getPackageName() ));
                }
                // On Purple, skin E gets a black name and white score, D gets black text, and B
                // and every other skin get white text. Candy and the remaining types only recolour
                // the score, and only on skin E.
                if (SkinConfig.currentSkinType == SkinConfig.SkinType.Purple.ordinal()) {
                   if(SkinConfig.defaultSkin.equals( "E" )) {
                      if(null != itemView.findViewById(R.id.appName))
                      ((TextView)itemView.findViewById(R.id.appName)).setTextColor(Color.parseColor("#000000"));
                      if(null != itemView.findViewById(R.id.score))
                         ((TextView)itemView.findViewById(R.id.score)).setTextColor(Color.parseColor("#FFFFFF"));
                   }else if(SkinConfig.defaultSkin.equals( "B" )) {
                        if(null != itemView.findViewById(R.id.appName))
                            ((TextView)itemView.findViewById(R.id.appName)).setTextColor(Color.parseColor("#FFFFFF"));

                        if(null != itemView.findViewById(R.id.icpcword))
                            ((TextView)itemView.findViewById(R.id.icpcword)).setTextColor(Color.parseColor("#FFFFFF"));
                        if(null != itemView.findViewById(R.id.score))
                            ((TextView)itemView.findViewById(R.id.score)).setTextColor(Color.parseColor("#FFFFFF"));
                        if(null != itemView.findViewById(R.id.mRndTag))
                            ((TextView)itemView.findViewById(R.id.mRndTag)).setTextColor(Color.parseColor("#FFFFFF"));
                    }
                   else if(SkinConfig.defaultSkin.equals( "D" )) {
                        if(null != itemView.findViewById(R.id.appName))
                            ((TextView)itemView.findViewById(R.id.appName)).setTextColor(Color.parseColor("#000000"));

                        if(null != itemView.findViewById(R.id.icpcword))
                            ((TextView)itemView.findViewById(R.id.icpcword)).setTextColor(Color.parseColor("#000000"));
                        if(null != itemView.findViewById(R.id.score))
                            ((TextView)itemView.findViewById(R.id.score)).setTextColor(Color.parseColor("#000000"));
                        if(null != itemView.findViewById(R.id.mRndTag))
                            ((TextView)itemView.findViewById(R.id.mRndTag)).setTextColor(Color.parseColor("#000000"));
                    }
                    else
                    {
                        if(null != itemView.findViewById(R.id.appName))
                            ((TextView)itemView.findViewById(R.id.appName)).setTextColor(Color.parseColor("#FFFFFF"));

                        if(null != itemView.findViewById(R.id.icpcword))
                            ((TextView)itemView.findViewById(R.id.icpcword)).setTextColor(Color.parseColor("#FFFFFF"));
                        if(null != itemView.findViewById(R.id.score))
                            ((TextView)itemView.findViewById(R.id.score)).setTextColor(Color.parseColor("#FFFFFF"));
                        if(null != itemView.findViewById(R.id.mRndTag))
                            ((TextView)itemView.findViewById(R.id.mRndTag)).setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }else if (SkinConfig.currentSkinType == SkinConfig.SkinType.Candy.ordinal()) {
                    if (SkinConfig.defaultSkin.equals("E")){
                        if(null != itemView.findViewById(R.id.score))
                        ((TextView)itemView.findViewById(R.id.score)).setTextColor(Color.parseColor("#fd913c"));
                    }
                } else {
                    if (SkinConfig.defaultSkin.equals("E")){
                        if(null != itemView.findViewById(R.id.score))
                        ((TextView)itemView.findViewById(R.id.score)).setTextColor(Color.parseColor("#f15b6c"));
                    }
                }
            }
        }

    }
}
