/*
 * Shows a list of recommended games, excluding the current one, whose grid width, item layout and
 * decorations depend on the plate's style code. bindPlate only inflates the view and attaches
 * LeftAdapter, with no layout manager yet. setData then picks the layout manager from the style,
 * strips the current game from the plate's list, and stores it in games. LeftAdapter reads plate5
 * for the style and games for the rows, so setData must run before any row exists. The games list
 * starts empty, so no holder is created before then. Tapping a row or its play button records a
 * tip flag in MMKV, reports, finishes the hosting Activity and starts the game.
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.mmw.R;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.widget.ZoomButton;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/***
 推荐游戏列表，样式由板块决定，不含当前游戏
 ***/
@SuppressLint("ViewConstructor")
public class GLLayout_RecMatrix_Left extends GLLayout_Baase {


    RecyclerView recyclerView;
    LeftAdapter adapter;
    /**
     * Supplies the style code that both setData and the adapter branch on; set only by setData.
     */
    Plate plate5;
    Game game;
    /**
     * Starts empty so getItemCount is 0, and onCreateViewHolder never reads a null plate5 before
     * setData.
     */
    List<Game> games = new ArrayList<>();
    Context context;

    public GLLayout_RecMatrix_Left(Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void bindPlate(Context context, Plate plate) {
        this.context = context;
        View view = LinearLayout.inflate(context, R.layout.gl_layout_rec_matrix_left, null);
        // The title row of the inflated layout is always hidden here.
        view.findViewById(R.id.title_layout).setVisibility(GONE);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // No layout manager is set yet; setData chooses one once the plate style is known.
        adapter = new LeftAdapter(context);
        recyclerView.setAdapter(adapter);

        addView(view);
    }

    @Override
    public HashMap<Long, List<Integer>> collectExposure() {
        return null;
    }

    /***
     * @return 数据长度
     */
    public int getDataSize() {
        return games.size();
    }

    public void setData(Plate plate, Game game) {
        // A null plate or null game list is logged and ignored, leaving the previous style and
        // rows.
        if (plate == null || plate.getGames() == null) {
            GameUtils.logWithTag(GLLayout_RecMatrix_Left.class.getSimpleName(), "setData: pl == null,return!");
            return;
        }
        this.plate5 = plate;
        this.game = game;

        // Style 2002 uses a count of 1, style 15 uses 2 and style 2003 uses 3. Any other style
        // leaves whatever manager the RecyclerView already had, which is none on a first call.
        if (plate5.getPlateStyle() == 2002) {
            ScrollGridLayoutManager gridLayoutManager = new ScrollGridLayoutManager(context, 1, true);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else if (plate5.getPlateStyle() == 15) {
            ScrollGridLayoutManager gridLayoutManager = new ScrollGridLayoutManager(context, 2, true);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else if (plate5.getPlateStyle() == 2003) {
            ScrollGridLayoutManager gridLayoutManager = new ScrollGridLayoutManager(context, 3, true);
            recyclerView.setLayoutManager(gridLayoutManager);
        }

        List<Game> gs = plate.getGames();
        // Every entry with the current game's id is removed from the plate's own list. For
        // example, ids [3, 9, 3] with current game 3 become [9]. As a result, games and
        // plate5.getGames() are the same list afterwards.
        for (Iterator<Game> i = gs.iterator(); i.hasNext(); ) {
            Game gm = i.next();
            if (gm.getGameId() == this.game.getGameId()) {
                i.remove();
            }
        }
        this.games = gs;
        // Style changes also change item layouts, so the full data set is rebound.
        adapter.notifyDataSetChanged();
    }




    class LeftAdapter extends RecyclerView.Adapter<LeftAdapter.LeftHolder> {
        final Context context;

        public LeftAdapter(Context context) {
            this.context = context;
        }


        @NonNull
        @Override
        public LeftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // One item layout per style code; unknown styles fall back to the style-1 layout.
            if (plate5.getPlateStyle() == 2002) {
                view = LayoutInflater.from(context).inflate(R.layout.item_rec_matrix_left_style1, parent, false);
            } else if (plate5.getPlateStyle() == 15) {
                view = LayoutInflater.from(context).inflate(R.layout.item_rec_matrix_left_style2, parent, false);
            } else if (plate5.getPlateStyle() == 2003) {
                view = LayoutInflater.from(context).inflate(R.layout.item_rec_matrix_left_style3, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_rec_matrix_left_style1, parent, false);
            }

            return new LeftHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LeftHolder holder, int position) {
            //round icon
            GameUtils.loadImage(context,
                    games.get(position).getGame().getRoundIcon(), holder.icon);

            // Label codes 1, 2 and 3 show the new, hot and exclusive badges, and 0 hides it. Other
            // codes leave the recycled holder's badge untouched.
            switch (games.get(position).getLabel()) {
                case 0:
                    holder.label.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setImageResource(R.drawable.label_new);
                    break;
                case 2:
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setImageResource(R.drawable.label_hot);
                    break;
                case 3:
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setImageResource(R.drawable.label_exc);
                    break;
            }

            holder.name.setText(games.get(position).getGame().getName());
            holder.name.setSelected(true);


            // Style 2002 is a ranked list: positions 0, 1 and 2 get medal-style backgrounds with
            // no text, and later rows show their 1-based number. For example, position 3 shows "4"
            // with no background.
            if (plate5.getPlateStyle() == 2002) {
                if (position == 0) {
                    holder.rank.setBackgroundResource(R.drawable.bg_no_1);
                    holder.rank.setText("");
                } else if (position == 1) {
                    holder.rank.setBackgroundResource(R.drawable.bg_no_2);
                    holder.rank.setText("");
                } else if (position == 2) {
                    holder.rank.setBackgroundResource(R.drawable.bg_no_3);
                    holder.rank.setText("");
                } else {
                    holder.rank.setBackground(null);
                    holder.rank.setText(String.valueOf(position + 1));
                }
                // plate5.getGames() is the same filtered list as games, so the same position
                // points to the same game here.
                if (plate5.getGames().get(position).getHighLight() == 1) {
                    holder.highlight.setBackgroundResource(R.drawable.ic_item_rec_style1_bg);
                    // The highlight pulses between 100% and 107.5% around its centre. Each leg
                    // lasts 400 ms, it reverses direction on each of 1000 repeats, and fillAfter
                    // keeps the last frame when it stops.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.075f, 1.0f, 1.075f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(400);
                    scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
                    scaleAnimation.setRepeatCount(1000);
                    scaleAnimation.setFillAfter(true);
                    holder.highlight.startAnimation(scaleAnimation);
                } else {
                    holder.highlight.setBackground(null);
                }
            } else if (plate5.getPlateStyle() == 15) {
                // The count text is a random number in [minPlaying, maxPlaying). For example, min
                // 100 and max 200 give 100 to 199, and max itself appears only when max equals
                // min. A new number is drawn on every rebind.
                int maxPlaying = plate5.getGames().get(position).getGame().getMaxPlaying();
                int minPlaying = plate5.getGames().get(position).getGame().getMinPlaying();
                String count = String.format(context.getString(R.string.gl_str4), minPlaying + (int) ((maxPlaying - minPlaying) * Math.random()));
                holder.count.setText(count);
                if (plate5.getGames().get(position).getHighLight() == 1) {
                    holder.highlight.setBackgroundResource(R.drawable.ic_plate4_highlight_bg);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.075f, 1.0f, 1.075f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(400);
                    scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
                    scaleAnimation.setRepeatCount(1000);
                    scaleAnimation.setFillAfter(true);
                    holder.highlight.startAnimation(scaleAnimation);
                } else {
                    holder.highlight.setBackground(null);
                }
            } else if (plate5.getPlateStyle() == 2003) {
                // Style 2003 sets the name a second time, and its pulse is smaller, up to 105%.
                holder.name.setText(games.get(position).getGame().getName());
                if (plate5.getGames().get(position).getHighLight() == 1) {
                    holder.highlight.setBackgroundResource(R.drawable.ic_plate4_highlight_bg);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(400);
                    scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
                    scaleAnimation.setRepeatCount(1000);
                    scaleAnimation.setFillAfter(true);
                    holder.highlight.startAnimation(scaleAnimation);
                } else {
                    holder.highlight.setBackground(null);
                }
            }

            // The row click is wired for every style, but only styles 2002 and 15 wire the play
            // button. Both use the bind-time position, which stays valid because data changes
            // rebind everything.
            holder.container.setOnClickListener(v -> onItemClick(position, v));
            if (plate5.getPlateStyle() == 2002 || plate5.getPlateStyle() == 15) {
                holder.zoomButton.setOnClickListener(v -> onPlayClick(position, v));
            }
        }

        private void onItemClick(int position, View v) {
            // This flag is written only here and in onPlayClick. The order after it is: report
            // exposure, report the jump from the current game to the tapped one, finish the
            // Activity, start the game.
            MMKV.defaultMMKV().encode("tip_click_left_rec_done",true);
            GLLayout_Baase.reportExposurePidGid(context, "expo", "200000005000000", null);
            GLLayout_Baase.reportJump(context, "200000010000000", game.getGameId(), games.get(position).getGameId());
            if (context instanceof Activity) ((Activity) context).finish();
            GameUtils.startGame(context, game.getGameId(), games.get(position));
        }

        /**
         * Runs the same steps as onItemClick, so a change to one usually belongs in both.
         */
        private void onPlayClick(int position, View v) {
            MMKV.defaultMMKV().encode("tip_click_left_rec_done",true);
            GLLayout_Baase.reportExposurePidGid(context, "expo", "200000005000000", null);
            GLLayout_Baase.reportJump(context, "200000010000000", game.getGameId(), games.get(position).getGameId());
            if (context instanceof Activity) ((Activity) context).finish();
            GameUtils.startGame(context, game.getGameId(), games.get(position));
        }

        @Override
        public int getItemCount() {
            // Reads the outer games field at call time, so it reflects the list set by the latest
            // setData.
            return games.size();
        }


        class LeftHolder extends RecyclerView.ViewHolder {
            ImageView icon, label;
            TextView name, count, rank;
            ZoomButton zoomButton;
            /**
             * Looked up on every layout; ids missing from a style's layout come back as null, so
             * only views that style's branch touches should be used.
             */
            ViewGroup container, highlight;

            public LeftHolder(@NonNull View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.icon);
                label = (ImageView) itemView.findViewById(R.id.label);
                name = (TextView) itemView.findViewById(R.id.name);
                count = (TextView) itemView.findViewById(R.id.count);
                rank = (TextView) itemView.findViewById(R.id.rank);
                zoomButton = (ZoomButton) itemView.findViewById(R.id.play_btn);
                container = (ViewGroup) itemView.findViewById(R.id.container);
                highlight = (ViewGroup) itemView.findViewById(R.id.highlight);
            }
        }
    }

}
