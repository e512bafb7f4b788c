/*
 * Shows a tabbed ranking page with one tab per plate and a single-column RecyclerView. Its
 * RankingAdapter lists the selected plate's games and styles the first three rows by a rank type
 * taken from the tab index. Two paths end in reportExposure: a Handler message posted 2 seconds
 * after scrolling stops, and a Timer that fires 500 ms after a tab switch. reportExposure asks
 * collectExposure which rows of the selected plate pass the visibility check and sends the plate
 * id and game ids through reportExposureIds. Tapping a row or its play button starts that game and
 * reports the click.
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.mmw.R;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.widget.ZoomButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 榜单
 */
@SuppressLint("ViewConstructor")
public class GLLayout_Ranking extends GLLayout_Baase {
    /**
     * Its selected tab index also chooses the plate that collectExposure reads.
     */
    TabLayout tabLayout;
    /**
     * Set in bindPlates. reportExposure passes it to reportExposureIds, and the adapter uses it to
     * inflate rows and start games.
     */
    Context context;
    /**
     * collectExposure finds the visible rows through this view's layout manager.
     */
    RecyclerView recyclerView;

    /**
     * These are message codes for the handler below; the only requirement is that they differ from
     * each other.
     */
    int refreshWhat = 9;
    int tabWhat = 16;

    /**
     * Created without a Looper, so it binds to the Looper of the thread that constructs this
     * layout and runs handleMessage on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // refreshWhat arrives 2 seconds after scrolling goes idle and makes the report.
            // tabWhat arrives 500 ms after a tab switch and drops any refreshWhat still queued, so
            // a pending scroll report doesn't fire on top of the switch report.
            if (msg.what == refreshWhat) {
                reportExposure();
            } else if (msg.what == tabWhat) {
                handler.removeMessages(refreshWhat);
            }
        }
    };



    public GLLayout_Ranking(Context context, List<Plate> plates) {
        super(context, plates);
    }



    @Override
    void bindPlates( Context context, List<Plate> plates) {
        this.context = context;
        View view = View.inflate(context, R.layout.item_ranking, null);
        tabLayout = view.findViewById(R.id.item_ranking_tl);

        // Tabs are added in list order, so a tab's position is also the index of its plate.
        // onTabSelected and collectExposure both rely on this.
        for (Plate plate : plates) {
            tabLayout.addTab(tabLayout
                    .newTab()
                    .setText(plate.getName()));
        }
        recyclerView = view.findViewById(R.id.item_ranking_rv);

        // One column, so each adapter position is a full-width row.
        ScrollGridLayoutManager gridLayoutManager = new ScrollGridLayoutManager(context, 1, true) ;
        recyclerView.setLayoutManager(gridLayoutManager);
        // The spacing unit comes from the y5 dimension, and SpacingDecoration multiplies it for
        // the top three rows.
        recyclerView.addItemDecoration(new SpacingDecoration(
                (int) getResources().getDimension(R.dimen.y5)));



        // A report needs 2 seconds of stillness. Going idle queues refreshWhat 2000 ms ahead, and
        // any drag or fling before then removes it, so only the last stop in a burst of scrolling
        // reports.
        recyclerView.setOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
                        super.onScrollStateChanged(recyclerView, state);
                        if (state == RecyclerView.SCROLL_STATE_IDLE) {
                            Message message = Message.obtain();
                            message.what = refreshWhat;
                            handler.sendMessageDelayed(message, 2 * 1000);
                        } else if (state == RecyclerView.SCROLL_STATE_DRAGGING ||
                                state == RecyclerView.SCROLL_STATE_SETTLING) {
                            handler.removeMessages(refreshWhat);
                        }
                    }
                });

        // Starts on the first plate with rank type 0, which matches the first tab; TabLayout
        // selects that tab when it is added. The listener is attached after the tabs, so this
        // first selection never reaches onTabSelected and the adapter is set up directly instead.
        // This needs at least one plate.
        RankingAdapter adapter = new RankingAdapter(context, plates.get(0),0);
        recyclerView.setAdapter(adapter);
        // Only selection does anything. Unselect and reselect are empty, so tapping the current
        // tab neither reloads nor reports.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The rank type cycles with the tab index. Tabs 0 and 3 give 0 (gray backgrounds),
                // tabs 1 and 4 give 1 (green), and tabs 2 and 5 give 2 (the rank_type2 set). For
                // example, tab 4 gives 4 % 3 = 1.
                int rankType = position % 3;
                GameUtils.logWithClassTag(this, "onTabSelected: "+ position + "  rankType: "+ rankType);
                // Swaps the adapter's plate and rank type and rebinds every row, then scrolls back
                // to the top so the list starts at first place.
                adapter.updateData(plates.get(position), rankType);
                recyclerView.smoothScrollToPosition(0);

                // Drops any scroll-triggered report queued up to this point; the timer below makes
                // the report for the new tab.
                Message message = Message.obtain();
                message.what = tabWhat;
                handler.sendMessageDelayed(message,  500);

                //切换标签 500ms 后统计曝光
                final Timer timer = new Timer();
                // A new Timer is created on every switch and cancelled once its task has run. Its
                // task calls reportExposure on the timer's own thread, not on the handler thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        reportExposure();
                        // Cancelling ends the timer's background thread; without it, each switch
                        // would leave one running.
                        timer.cancel();
                    }
                }, 1 * 500);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        addView(view);

    }

    /**
     * Gives the first three rows (adapter positions 0 to 2) vertical offsets in multiples of
     * spacing, and gives every later row none. With a spacing of 5 px, row 0 gets 90 px above and
     * 30 below, row 1 gets 30 above and 30 below, and row 2 gets 30 above and 0 below.
     */
    static class SpacingDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = spacing;
            outRect.bottom = spacing;

            //前三个 item 使用较大间距，其余 item 无间距
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing * 18;
                outRect.bottom = spacing * 6;
            }
            else if (parent.getChildAdapterPosition(view) == 1) {
                outRect.top = spacing * 6;
                outRect.bottom = spacing * 6;
            }
            else if (parent.getChildAdapterPosition(view) == 2) {
                outRect.top = spacing * 6;
                outRect.bottom = 0;
            }
            else {
                outRect.top = 0;
                outRect.bottom = 0;
            }
        }

    }


    /**
     * Returns null when this layout fails isViewVisible at 0.01 or when any exception is thrown.
     * Otherwise it returns a map with at most one entry: the selected plate's id mapped to the ids
     * of games whose rows pass isViewVisible at 0.3. If no row passes, the map comes back empty
     * rather than null.
     */
    @Override
    public HashMap<Long, List<Integer>> collectExposure() {
                try {
                    // The whole page needs only the low 0.01 threshold, while each row below must
                    // reach 0.3.
                    if (isViewVisible(this, 0.01f)) {     // View 可视
                        //计算曝光游戏
                        //获取当前plate
                        Plate plate = plates.get(tabLayout.getSelectedTabPosition());
                        GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload plate name: "+ plate.getName());
                        HashMap<Long, List<Integer>> plateExposure = new HashMap<Long, List<Integer>>();
                        List<Integer> gameIds = new ArrayList<>();
                        // findViewByPosition gives null for positions without a laid-out view, so
                        // only attached rows can count, even though the loop walks every index of
                        // the plate.
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        for (int index = 0; index < plate.getGames().size(); index++) {
                            View itemView = layoutManager.findViewByPosition(index);
                            if (isViewVisible(itemView,  0.3f)) {
                                GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload: "+index + " 可视");
                                //当前曝光
                                gameIds.add(plate.getGames().get(index).getGameId());
                            }
                        }
                        if (gameIds.size() > 0) {
                            //加入返回值中
                            plateExposure.put(plate.getId(), gameIds);
                        }
                        return plateExposure;
                    }
                    else {
                        return null;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }


        return null;
    }

    /**
     * Builds two comma-terminated lists from collectExposure and passes them to reportExposureIds
     * under "exp" and "exg". For example, plate 12 with games 5 and 9 gives "12," and "5,9,". When
     * the map is null or empty, both builders stay empty and reportExposureIds is still called
     * with empty strings.
     */
    public void reportExposure() {
        StringBuilder plateIds = new StringBuilder();
        StringBuilder gameIds = new StringBuilder();
        HashMap<Long, List<Integer>> hashMap = collectExposure();
        if (hashMap !=null && hashMap.size() > 0) {
            for (Map.Entry<Long, List<Integer>> entry : hashMap.entrySet()) {
                Long key = entry.getKey();
                List<Integer> value = entry.getValue();
                GameUtils.logWithTag("exposureReport" , "onScrollStop2Sec: plateId= " + key + ", exposure num = " + value.size() );
                plateIds.append(key).append(",");

                for (Integer item : value) {
                    GameUtils.logWithTag("exposureReport" , "onScrollStop2Sec: game id: " + item );
                    gameIds.append(item).append(",");
                }
                // Stopping after the first entry covers the whole map, because collectExposure
                // puts in at most one plate.
                break;
            }
        }

            reportExposureIds(context, "exp", plateIds.toString());
            reportExposureIds(context, "exg", gameIds.toString());
    }


    /**
     * Binds one plate's games to rows. An inner class, so it can reach
     * GLLayout_Ranking.this.getResources() when styling the top three rows.
     */
    class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankingViewHolder> {
        final Context context;
        Plate plate;
        int rankType;



        public RankingAdapter(Context context,Plate plate, int rankType) {
            //rankType 决定前三名的背景样式
            this.rankType = rankType;
            this.context = context;
            this.plate = plate;
        }

        /**
         * Replaces both the plate and the rank type together, then rebinds every row so the
         * styling and click targets follow the new plate.
         */
        public void updateData(Plate plate, int rankType) {
            this.plate = plate;
            this.rankType = rankType;
            this.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RankingAdapter.RankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_ranking_item, parent, false);
            return new RankingViewHolder(view);
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void onBindViewHolder(@NonNull RankingAdapter.RankingViewHolder holder, int position) {
            // Each bind sets the icon, label, rank styling, texts and listeners again, because
            // RecyclerView reuses holders that were bound at other positions.
            GameUtils.loadImage(context, plate.getGames().get(position).getGame().getRoundIcon(),holder.iconView);

            // Label 0 hides the badge, and labels 1, 2 and 3 show the gift, new and hot drawables.
            switch (plate.getGames().get(position).getLabel()) {
                case 0:
                    holder.labelView.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.labelView.setImageResource(R.drawable.ic_red_gift_label);
                    break;
                case 2:
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.labelView.setImageResource(R.drawable.ic_new);
                    break;
                case 3:
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.labelView.setImageResource(R.drawable.ic_hot);
                    break;
            }

            // Positions 0 to 2 show a rank icon, white button text on selector_button_bg_2, and a
            // row background chosen by rankType. Position 3 and later clear the background, show
            // the rank number position + 1 (position 3 shows "4"), and use gray_4 text on
            // selector_button_bg_1. These else branches undo the styling a reused top-three holder
            // carries over.
            switch (rankType) {
                case 0:
                    if (position == 0) {
                        holder.rankIconView.setVisibility(View.VISIBLE);
                        holder.rankTextView.setVisibility(View.GONE);
                        holder.rankIconView.setImageResource(R.drawable.ic_gray_champion__label);
                        holder.zoomButton.setTextColor(GLLayout_Ranking.this.getResources().getColor(R.color.white));
                        holder.zoomButton.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.selector_button_bg_2));
                        holder.rootLayout.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.ic_gray_1));
                    }
                    else if (position == 1) {
                        holder.rankIconView.setVisibility(View.VISIBLE);
                        holder.rankTextView.setVisibility(View.GONE);
                        holder.rankIconView.setImageResource(R.drawable.ic_gray_second_label);
                        holder.zoomButton.setTextColor(GLLayout_Ranking.this.getResources().getColor(R.color.white));
                        holder.zoomButton.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.selector_button_bg_2));
                        holder.rootLayout.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.ic_gray_2));
                    }
                    else if (position == 2) {
                        holder.rankIconView.setVisibility(View.VISIBLE);
                        holder.rankTextView.setVisibility(View.GONE);
                        holder.rankIconView.setImageResource(R.drawable.ic_gray_third_label);
                        holder.zoomButton.setTextColor(GLLayout_Ranking.this.getResources().getColor(R.color.white));
                        holder.zoomButton.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.selector_button_bg_2));
                        holder.rootLayout.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.ic_gray_3));
                    }
                    else {
                        holder.rootLayout.setBackground(null);
                        holder.rankIconView.setVisibility(View.GONE);
                        holder.rankTextView.setVisibility(View.VISIBLE);
                        holder.rankTextView.setText(String.valueOf(position + 1));
                        holder.zoomButton.setTextColor(GLLayout_Ranking.this.getResources().getColor(R.color.gray_4));
                        holder.zoomButton.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.selector_button_bg_1));
                    }
                    break;

                // Same as case 0 except that the three row backgrounds are the green set.
                case 1:
                    if (position == 0) {
                        holder.rankIconView.setVisibility(View.VISIBLE);
                        holder.rankTextView.setVisibility(View.GONE);
                        holder.rankIconView.setImageResource(R.drawable.ic_gray_champion__label);
                        holder.zoomButton.setTextColor(GLLayout_Ranking.this.getResources().getColor(R.color.white));
                        holder.zoomButton.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.selector_button_bg_2));
                        holder.rootLayout.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.ic_green_1));
                    }
                    else if (position == 1) {
                        holder.rankIconView.setVisibility(View.VISIBLE);
                        holder.rankTextView.setVisibility(View.GONE);
                        holder.rankIconView.setImageResource(R.drawable.ic_gray_second_label);
                        holder.zoomButton.setTextColor(GLLayout_Ranking.this.getResources().getColor(R.color.white));
                        holder.zoomButton.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.selector_button_bg_2));
                        holder.rootLayout.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.ic_green_2));
                    }
                    else if (position == 2) {
                        holder.rankIconView.setVisibility(View.VISIBLE);
                        holder.rankTextView.setVisibility(View.GONE);
                        holder.rankIconView.setImageResource(R.drawable.ic_gray_third_label);
                        holder.zoomButton.setTextColor(GLLayout_Ranking.this.getResources().getColor(R.color.white));
                        holder.zoomButton.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.selector_button_bg_2));
                        holder.rootLayout.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.ic_green_3));
                    }
                    else {
                        holder.rootLayout.setBackground(null);
                        holder.rankIconView.setVisibility(View.GONE);
                        holder.rankTextView.setVisibility(View.VISIBLE);
                        holder.rankTextView.setText(String.valueOf(position + 1));
                        holder.zoomButton.setTextColor(GLLayout_Ranking.this.getResources().getColor(R.color.gray_4));
                        holder.zoomButton.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.selector_button_bg_1));
                    }
                    break;

                // Same again with the rank_type2 backgrounds. The tab listener computes rankType
                // as position % 3, so it only passes values 0 to 2.
                case 2:
                    if (position == 0) {
                        holder.rankIconView.setVisibility(View.VISIBLE);
                        holder.rankTextView.setVisibility(View.GONE);
                        holder.rankIconView.setImageResource(R.drawable.ic_gray_champion__label);
                        holder.zoomButton.setTextColor(GLLayout_Ranking.this.getResources().getColor(R.color.white));
                        holder.zoomButton.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.selector_button_bg_2));
                        holder.rootLayout.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.ic_rank_type2_bg_1));
                    }
                    else if (position == 1) {
                        holder.rankIconView.setVisibility(View.VISIBLE);
                        holder.rankTextView.setVisibility(View.GONE);
                        holder.rankIconView.setImageResource(R.drawable.ic_gray_second_label);
                        holder.zoomButton.setTextColor(GLLayout_Ranking.this.getResources().getColor(R.color.white));
                        holder.zoomButton.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.selector_button_bg_2));
                        holder.rootLayout.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.ic_rank_type2_bg_2));
                    }
                    else if (position == 2) {
                        holder.rankIconView.setVisibility(View.VISIBLE);
                        holder.rankTextView.setVisibility(View.GONE);
                        holder.rankIconView.setImageResource(R.drawable.ic_gray_third_label);
                        holder.zoomButton.setTextColor(GLLayout_Ranking.this.getResources().getColor(R.color.white));
                        holder.zoomButton.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.selector_button_bg_2));
                        holder.rootLayout.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.ic_rank_type2_bg_3));
                    }
                    else {
                        holder.rootLayout.setBackground(null);
                        holder.rankIconView.setVisibility(View.GONE);
                        holder.rankTextView.setVisibility(View.VISIBLE);
                        holder.rankTextView.setText(String.valueOf(position + 1));
                        holder.zoomButton.setTextColor(GLLayout_Ranking.this.getResources().getColor(R.color.gray_4));
                        holder.zoomButton.setBackground(GLLayout_Ranking.this.getResources().getDrawable(R.drawable.selector_button_bg_1));
                    }
                    break;
            }

            holder.nameView.setText(plate.getGames().get(position).getGame().getName());
            holder.descView.setText(plate.getGames().get(position).getGame().getSimpleDesc());
            // Selecting the description lets it scroll when its TextView uses marquee ellipsizing.
            holder.descView.setSelected(true);

            holder.subCategoryView.setText(plate.getGames().get(position).getGame().getSubCategoryName());

            // Starts the game at this position, then reports the plate id under "expo" and the
            // plate and game ids under "exgo". position is captured at bind time, while plate is
            // read from the field at click time. The rebind triggered by updateData gives each row
            // a fresh listener for the new plate.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开游戏
                    GameUtils.startGame(context, -1, plate.getGames().get(position));
                    reportExposurePidGid(context,"expo", String.valueOf(plate.getId()),null);
                    reportExposurePidGid(context,"exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
                }
            });

            // Repeats the row's action, because the button handles its own click once a listener
            // is set, so the row's listener doesn't fire for it.
            holder.zoomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开游戏
                    GameUtils.startGame(context, -1, plate.getGames().get(position));
                    reportExposurePidGid(context,"expo", String.valueOf(plate.getId()),null);
                    reportExposurePidGid(context,"exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));

                }
            });
        }



        @Override
        public int getItemCount() {
            // Follows the current plate, so the row count changes together with updateData.
            return plate.getGames().size();
        }



        /**
         * Looks up the row's views once per holder, so binding doesn't search the view tree each
         * time.
         */
        class RankingViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            ImageView labelView;
            TextView nameView;
            TextView subCategoryView;
            TextView descView;
            TextView rankTextView;
            ImageView rankIconView;
            RelativeLayout rootLayout;
            ZoomButton zoomButton;

            public RankingViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.item_ranking_item_icon);
                labelView = itemView.findViewById(R.id.item_ranking_item_label);
                nameView = itemView.findViewById(R.id.item_ranking_item_name);
                subCategoryView = itemView.findViewById(R.id.item_ranking_item_category);
                descView = itemView.findViewById(R.id.item_ranking_item_desc);
                rankIconView = itemView.findViewById(R.id.item_ranking_item_rank_icon);
                rootLayout = itemView.findViewById(R.id.item_ranking_item_rl);
                zoomButton = itemView.findViewById(R.id.item_ranking_item_play_button);
                rankTextView = itemView.findViewById(R.id.item_ranking_item_rank_text);
            }
        }

    }

}
