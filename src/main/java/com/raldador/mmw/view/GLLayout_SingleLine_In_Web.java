/*
 * Shows a horizontal list of the plate's games inside a WebActivity, with a back button and an
 * empty icon for a plate with no games. Tapping an icon or a name starts that game and looks up a
 * game id in MainActivity.csvDataList, then saves that id. It then runs a fixed sequence of
 * WebActivity calls that reload the game view. Bound holders are kept in a list so refreshHolders
 * can re-apply the current skin, and onMeasure publishes the view's height through a static field.
 * collectExposure reports which items are on screen, keyed by plate id.
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.mmw.R;
import com.raldador.mmw.activity.MainActivity;
import com.raldador.mmw.activity.WebActivity;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.util.EventReporter;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.SkinConfig;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
* 网页游戏页中的最近游戏横向列表
* */
@SuppressLint("ViewConstructor")
public class GLLayout_SingleLine_In_Web extends GLLayout_Baase {

    RecyclerView recyclerView;
    ImageView emptyIcon;

    View rootView;
    RelativeLayout recentContainer;

    RecentGameAdapter adapter;
    /**
     * Assigned at the start of bindPlate; the adapter inflates rows and loads images with it, and
     * the tap handlers cast it to WebActivity, so it must be a WebActivity.
     */
    Context context;
    //记录本视图测量后的高度
    public static int measuredHeight;
    //记录当前最近布局里面的所有 列表项
    private ArrayList<RecentGameAdapter.RecentGameHolder> holders = new ArrayList<>();

    public GLLayout_SingleLine_In_Web(Context context, Plate plate) {
        super(context, plate);

    }



    @Override
    void bindPlate(Context context, Plate plate) {
        // Stored before the adapter is created because the adapter reads this field, not the
        // bindPlate parameter.
        this.context = context;
        rootView = View.inflate(context, R.layout.view_single_line_in_web, null);

        // The back button calls recordPlay on the hosting WebActivity and sets the static
        // WebActivity.tabIndex to 1.
        rootView.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WebActivity)context).recordPlay();
                WebActivity.tabIndex = 1;
                WebActivity webActivity=(WebActivity)context;
            }
        });
        recentContainer = rootView.findViewById(R.id.recent_container);
        emptyIcon = rootView.findViewById(R.id.empty_icon);

        // The list container is always shown; the empty icon only while the plate has no games.
        recentContainer.setVisibility(View.VISIBLE);
        emptyIcon.setVisibility(plate.getGames().size() > 0 ? View.GONE : View.VISIBLE);


        recyclerView = rootView.findViewById(R.id.recent_game_list);
        ScrollGridLayoutManager layoutManager = new ScrollGridLayoutManager(context, 10, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter shows every game in the plate, with no indexNum cap.
        adapter = new RecentGameAdapter(plate);
        recyclerView.setAdapter(adapter);

        addView(rootView);

        //应用皮肤改变
        refreshHolders();
    }

    @Override
    public HashMap<Long, List<Integer>> collectExposure() {
        // Any exception during the scan is printed and turns into a null result, the same value
        // returned when the section is not accepted as visible at a 0.2 share.
        try {
            if (!isViewVisible(this, 0.2f)) {
                return null;
            }

            GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());

            HashMap<Long, List<Integer>> mapTemp = new HashMap();


            List<Integer> exposedGameIds = new ArrayList<>();

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            // Only the first min(games, indexNum) positions are checked even though the list shows
            // every game; e.g. 10 games with indexNum 6 checks positions 0 to 5 only.
            int total = Math.min(plate.getGames().size(), plate.getIndexNum());

            for (int i = 0; i < total; i++) {
                View view = layoutManager.findViewByPosition(i);

                // An item counts at a 0.3 share, a stricter share than the 0.2 used for the
                // section.
                if (isViewVisible(view, 0.3f)) {
                    GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");

                    int gameId = plate.getGames().get(i).getGameId();
                    exposedGameIds.add(gameId);
                }
            }

            // Leaves an empty map when the section was visible but no item counted.
            if (exposedGameIds.size() > 0) {
                mapTemp.put(plate.getId(), exposedGameIds);
            }

            return mapTemp;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Re-applies the current skin to every holder recorded by onBindViewHolder, so a skin change
     * reaches rows already created.
     */
    public void refreshHolders() {
        if (holders == null) return;

        Log.d("--------holders:",holders.size()+"");
        for (RecentGameAdapter.RecentGameHolder holder : holders) {
            holder.applyTheme();
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getHeight reflects the last layout pass, not the measure now running, so it is 0 before
        // the first layout and only positive heights are stored. The field is static, so the
        // instance measured last sets the value for all of them.
        Log.d("GLLayout_SingleLine_In_Web",String.format("view height:%s",getHeight()));
        if(getHeight()>0){
            measuredHeight=getHeight();
        }
    }

    /**
     * Binds each game's round icon and name, and attaches tap handlers that start the game inside
     * the hosting WebActivity.
     */
    class RecentGameAdapter extends RecyclerView.Adapter<RecentGameAdapter.RecentGameHolder> {
        Plate plate;

        public RecentGameAdapter(Plate plate) {
            this.plate = plate;
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onBindViewHolder(final @NonNull RecentGameHolder holder, final int position) {
            // Recorded on every bind so refreshHolders can restyle it later.
            holders.add(holder);
            GameUtils.loadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.icon);
            holder.nameText.setText(plate.getGames().get(position).getGame().getName());

            // Replaces the shown name with the gameShowName of any csv entry whose gameName
            // contains the game's name or is contained in it; the last matching entry wins. E.g.
            // entries "Bird" and "Bird Run" both match a game named "Bird", so the "Bird Run"
            // entry's show name is used.
            for(int i=0;i<MainActivity.csvDataList.size();i++){
                if(MainActivity.csvDataList.get(i).gameName.indexOf(plate.getGames().get(position).getGame().getName())>=0
                        || plate.getGames().get(position).getGame().getName().indexOf(MainActivity.csvDataList.get(i).gameName)>=0){

                    Log.e("MainActivity.beanlists211.get(i).gameShowName",MainActivity.csvDataList.get(i).gameShowName);
                    holder.nameText.setText(MainActivity.csvDataList.get(i).gameShowName);

                }


            }

            // Icon tap order: set the MMKV flag tip_click_recent_done, send the day event, start
            // the game, look up the csv id, run the WebActivity calls, reset adCloseCount, then
            // report.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开始游戏
                    MMKV.defaultMMKV().encode("tip_click_recent_done", true);

                    // Only the icon tap sends this day event; the name tap below skips it.
                    EventReporter.reportDayEvent(context,"dge_click_recently_play");
                    GameUtils.startGame(
                            getRecentLayout().context,
                            -1,
                            plate.getGames().get(position));//启动游戏

                    String gamename = plate.getGames().get(position).getGame().getName();

                    // Matches csv entries by playName in either direction; each match overwrites
                    // WebActivity.plateIndex and the stored "playgameid", so the last match is
                    // what persists. commit writes synchronously before the WebActivity calls that
                    // follow.
                    for(int i=0;i<MainActivity.csvDataList.size();i++){
                        if(MainActivity.csvDataList.get(i).playName.indexOf(gamename)>=0
                                || gamename.indexOf(MainActivity.csvDataList.get(i).playName)>=0){

                            WebActivity.plateIndex = MainActivity.csvDataList.get(i).gameId;
                            SharedPreferences sharedPreferences = context.getSharedPreferences("firstplay", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("playgameid", WebActivity.plateIndex);
                            editor.commit();

                        }


                    }

                    ((WebActivity)context).recordPlay();
                    ((WebActivity)context).startMoreGameAnim(0,1);
                    ((WebActivity)context).reloadGame();
                    ((WebActivity)context).resetAnimState();
                    ((WebActivity)context).refreshGameView();
                    // Resets the static WebActivity.adCloseCount to 0 after the game view has been
                    // refreshed.
                    WebActivity.adCloseCount = 0;
                    // Sends "expo" with only the plate id, then "exgo" with the plate id and game
                    // id, the same pair the other plate layouts send.
                    reportExposurePidGid(getRecentLayout().context, "expo", String.valueOf(plate.getId()), null);

                    reportExposurePidGid(getRecentLayout().context, "exgo", String.valueOf(plate.getId()),
                            String.valueOf(plate.getGames().get(position).getGameId()));
                }
            });
            // The name tap repeats the icon tap step for step, except that it sends no day event.
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开始游戏
                    MMKV.defaultMMKV().encode("tip_click_recent_done", true);

                    GameUtils.startGame(
                            getRecentLayout().context,
                            -1,
                            plate.getGames().get(position));//启动游戏

                    String gamename = plate.getGames().get(position).getGame().getName();

                    for(int i=0;i<MainActivity.csvDataList.size();i++){
                        if(MainActivity.csvDataList.get(i).playName.indexOf(gamename)>=0
                                || gamename.indexOf(MainActivity.csvDataList.get(i).playName)>=0){

                            WebActivity.plateIndex = MainActivity.csvDataList.get(i).gameId;
                            SharedPreferences sharedPreferences = context.getSharedPreferences("firstplay", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("playgameid", WebActivity.plateIndex);
                            editor.commit();

                        }


                    }

                    ((WebActivity)context).recordPlay();
                    ((WebActivity)context).startMoreGameAnim(0,1);
                    ((WebActivity)context).reloadGame();
                    ((WebActivity)context).resetAnimState();
                    ((WebActivity)context).refreshGameView();
                    WebActivity.adCloseCount = 0;
                    reportExposurePidGid(getRecentLayout().context, "expo", String.valueOf(plate.getId()), null);

                    reportExposurePidGid(getRecentLayout().context, "exgo", String.valueOf(plate.getId()),
                            String.valueOf(plate.getGames().get(position).getGameId()));
                }
            });
            // Styles the row for the current skin on every bind, because a recycled holder may
            // have been styled under an earlier skin.
            holder.applyTheme();
        }

        @NonNull
        @Override
        public RecentGameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recent_avatar, parent, false);
            return new RecentGameHolder(view);
        }

        @Override
        public int getItemCount() {
            // Counts every game, without the indexNum cap that collectExposure applies.
            int ret = plate.getGames().size();

            return ret;
        }

        /**
         * Returns the outer layout; its context field is the same one the adapter uses for
         * inflating and loading images.
         */
        final GLLayout_SingleLine_In_Web getRecentLayout() {
            return GLLayout_SingleLine_In_Web.this;
        }

        class RecentGameHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView nameText;

            public RecentGameHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.cover);
                nameText = itemView.findViewById(R.id.card_text);
            }
            /*
             * 应用皮肤
             * */
            public void applyTheme() {

                // The background is looked up by a skin-specific resource name in the mipmap type;
                // getIdentifier returns 0 when no resource has that name.
                ImageView bg = itemView.findViewById(R.id.bg);
                if (bg != null) {
                    bg.setImageResource(GLLayout_SingleLine_In_Web.this.getResources().getIdentifier(SkinConfig.formatResourceName("icon_background_inweb"), "mipmap", itemView.getContext().getPackageName()));
                }
                // Pink, Purple and Blue give white text and Candy a pale yellow; any other skin
                // type leaves the text color as it was.
                if (SkinConfig.currentSkinType == SkinConfig.SkinType.Pink.ordinal()) {
                    nameText.setTextColor(Color.parseColor("#FFFFFF"));
                } else if (SkinConfig.currentSkinType == SkinConfig.SkinType.Candy.ordinal()) {
                    nameText.setTextColor(Color.parseColor("#feefb1"));
                } else if (SkinConfig.currentSkinType == SkinConfig.SkinType.Purple.ordinal()) {
                    nameText.setTextColor(Color.parseColor("#FFFFFF"));
                } else if (SkinConfig.currentSkinType == SkinConfig.SkinType.Blue.ordinal()) {
                    nameText.setTextColor(Color.parseColor("#FFFFFF"));
                }

            }
        }
    }
}
