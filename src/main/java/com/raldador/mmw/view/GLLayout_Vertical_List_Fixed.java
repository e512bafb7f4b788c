/*
 * Builds a plate section with a title, a "more" button that opens MoreInfoActivity with the plate,
 * and a single-column list of game rows. It reuses the five-icon section's layout, and
 * ListGameAdapter fills each row with an icon, label badge, name, description, category and a
 * randomized player count. Tapping a row or its play button starts the game and sends the same
 * pair of reports. collectExposure reads the stored RecyclerView to report which rows are on
 * screen.
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.mmw.R;
import com.raldador.mmw.activity.MoreInfoActivity;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.widget.ZoomButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 带“更多”入口的竖排游戏列表
 * */
@SuppressLint("ViewConstructor")
public class GLLayout_Vertical_List_Fixed extends GLLayout_Baase {

    /**
     * Assigned in bindPlate and read by collectExposure, which depends on bindPlate having run
     * first.
     */
    RecyclerView recyclerView;

    public GLLayout_Vertical_List_Fixed(Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void bindPlate(Context context, Plate plate) {
        // Reuses view_single_line_5_small; only the value passed to the layout manager and the
        // adapter differ from the five-icon section.
        View view = View.inflate(context, R.layout.view_single_line_5_small, null);
        ((TextView) view.findViewById(R.id.plate_name)).setText(plate.getName());

        view.findViewById(R.id.more_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent boxIntent = new Intent(context, MoreInfoActivity.class);
                boxIntent.putExtra("plate", plate);
                context.startActivity(boxIntent);
            }
        });

        recyclerView = view.findViewById(R.id.more_game_list);
        // Passes 1 where the five-icon section passes 5.
        ScrollGridLayoutManager layoutManager = new ScrollGridLayoutManager(context, 1, false);
        recyclerView.setLayoutManager(layoutManager);

        ListGameAdapter adapter = new ListGameAdapter(context, plate);
        recyclerView.setAdapter(adapter);

        addView(view);
    }

    @Override
    public HashMap<Long, List<Integer>> collectExposure() {
        // Returns null unless isViewVisible accepts the section at a 0.01 share, the lowest
        // threshold of these layouts.
        if (!isViewVisible(this, 0.01f)) {
            return null;
        }

        GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());

        HashMap<Long, List<Integer>> mapTemp = new HashMap();

        List<Integer> exposedGameIds = new ArrayList<>();

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Checks the same positions the adapter shows, min(games, indexNum); e.g. 9 games with
        // indexNum 4 checks positions 0 to 3.
        int total = Math.min(plate.getGames().size(), plate.getIndexNum());

        for (int i = 0; i < total; i++) {
            View view = layoutManager.findViewByPosition(i);

            // A row counts at a 0.3 share; its game id is appended in list order.
            if (isViewVisible(view, 0.3f)) {
                GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");

                int gameId = plate.getGames().get(i).getGameId();
                exposedGameIds.add(gameId);
            }
        }

        // Leaves an empty map when the section was visible but no row counted.
        if (exposedGameIds.size() > 0) {
            mapTemp.put(plate.getId(), exposedGameIds);
        }

        return mapTemp;
    }

    /**
     * Fills each row from the plate's game at that position; the context is used for image
     * loading, inflating rows and the player-count string.
     */
    class ListGameAdapter extends RecyclerView.Adapter<ListGameAdapter.ListGameHolder> {
        final Context context;
        final Plate plate;

        public ListGameAdapter(Context context, Plate plate) {
            this.context = context;
            this.plate = plate;
        }

        @Override
        public void onBindViewHolder(final @NonNull ListGameHolder holder, final int position) {
            GameUtils.loadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.icon);

            //设置标签
            switch (plate.getGames().get(position).getLabel()){
                // Labels 0 to 3 map to no badge, new, hot and recommend; any other value leaves
                // the badge as this recycled holder last had it.
                case 0:
                    holder.badge.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.badge.setImageResource(R.mipmap.new_icon);
                    break;
                case 2:
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.badge.setImageResource(R.mipmap.hot_icon);
                    break;
                case 3:
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.badge.setImageResource(R.mipmap.recommend_icon);
                    break;
            }

            holder.nameText.setText(plate.getGames().get(position).getGame().getName());
            holder.descText.setText(plate.getGames().get(position).getGame().getSimpleDesc());
            holder.categoryText.setText(plate.getGames().get(position).getGame().getSubCategoryName());

            //在线人数
            int max = plate.getGames().get(position).getGame().getMaxPlaying();
            int min = plate.getGames().get(position).getGame().getMinPlaying();
            // A new count is drawn on every bind, so the number shown changes when a row is bound
            // again. Math.random is in [0,1), so e.g. min 100, max 200 and random 0.37 give 100 +
            // 37 = 137; the count reaches max only when max equals min.
            int count = min + (int) ((max - min) * Math.random());

            // The template string must take one integer format argument.
            holder.playersText.setText(String.format(context.getString(R.string.game_playing_template_text),
                    count));

            // A row tap starts the game at the bind-time position, then sends "expo" with the
            // plate id and "exgo" with the plate id and game id.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开始游戏
                    GameUtils.startGame(context, -1, plate.getGames().get(position));

                    reportExposurePidGid(context, "expo", String.valueOf(plate.getId()), null);

                    reportExposurePidGid(context, "exgo", String.valueOf(plate.getId()),
                            String.valueOf(plate.getGames().get(position).getGameId()));
                }
            });

            // The play button does exactly what the row tap does.
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开始游戏
                    GameUtils.startGame(context, -1, plate.getGames().get(position));

                    reportExposurePidGid(context,"expo", String.valueOf(plate.getId()), null);

                    reportExposurePidGid(context, "exgo", String.valueOf(plate.getId()),
                            String.valueOf(plate.getGames().get(position).getGameId()));
                }
            });
        }

        @NonNull
        @Override
        public ListGameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_vertical_list_fixed, parent, false);
            return new ListGameHolder(view);
        }

        @Override
        public int getItemCount() {
            // No five-item cap here, unlike the five-icon section; every game up to indexNum is
            // shown.
            return Math.min(plate.getGames().size(), plate.getIndexNum());
        }

        /**
         * Looks up each child view by id once per inflated row; all of these ids come from
         * item_vertical_list_fixed.
         */
        class ListGameHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            ImageView badge;
            TextView nameText;
            TextView descText;
            TextView categoryText;
            TextView playersText;

            ZoomButton playButton;
            RelativeLayout container;

            public ListGameHolder(@NonNull View itemView) {
                super(itemView);

                icon = itemView.findViewById(R.id.cover);
                badge = itemView.findViewById(R.id.game_badge);
                nameText = itemView.findViewById(R.id.card_text);
                descText = itemView.findViewById(R.id.game_desc_text);
                categoryText = itemView.findViewById(R.id.game_category_text);
                playersText = itemView.findViewById(R.id.game_players_text);

                playButton = itemView.findViewById(R.id.game_play_button);
                container = itemView.findViewById(R.id.item_container);
            }
        }
    }

}
