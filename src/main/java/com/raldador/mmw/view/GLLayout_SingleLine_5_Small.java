/*
 * Builds a plate section with a title, a "more" button that opens MoreInfoActivity carrying the
 * plate, and a RecyclerView of round game icons capped at five. bindPlate inflates the layout,
 * wires the list to SmallGameAdapter and keeps the RecyclerView in a field. collectExposure later
 * reads that field to find which icon views are on screen. Tapping an icon starts the game and
 * sends a plate report and a plate-plus-game report.
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.mmw.R;
import com.raldador.mmw.activity.MoreInfoActivity;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.util.GameUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 带“更多”入口，并排显示最多5个游戏
 * */
@SuppressLint("ViewConstructor")
public class GLLayout_SingleLine_5_Small extends GLLayout_Baase {
    /**
     * Assigned in bindPlate; collectExposure reads its layout manager, so it depends on bindPlate
     * having run first.
     */
    RecyclerView recyclerView;

    public GLLayout_SingleLine_5_Small(Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void bindPlate(Context context, Plate plate) {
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
        // The 5 passed here matches the five-item cap in getItemCount.
        ScrollGridLayoutManager layoutManager = new ScrollGridLayoutManager(context, 5, false);
        recyclerView.setLayoutManager(layoutManager);

        SmallGameAdapter adapter = new SmallGameAdapter(context, plate);
        recyclerView.setAdapter(adapter);

        addView(view);
    }

    @Override
    public HashMap<Long, List<Integer>> collectExposure() {
        // Null means the section itself was not accepted as visible at a 0.1 share; an empty map
        // means it was visible but no icon counted.
        if (!isViewVisible(this, 0.1f)) {
            return null;
        }

        GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());

        HashMap<Long, List<Integer>> mapTemp = new HashMap();


        List<Integer> exposedGameIds = new ArrayList<>();

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Scans min(games, indexNum) positions, which can exceed the five items the adapter shows;
        // e.g. 8 games with indexNum 7 scans positions 0 to 6, and positions 5 and 6 are not
        // adapter items, so no view is laid out for them.
        int total = Math.min(plate.getGames().size(), plate.getIndexNum());

        for (int i = 0; i < total; i++) {
            View view = layoutManager.findViewByPosition(i);

            // An icon counts when isViewVisible accepts it at a 0.25 share; its game id is
            // appended in list order.
            if (isViewVisible(view, 0.25f)) {
                GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");

                int gameId = plate.getGames().get(i).getGameId();
                exposedGameIds.add(gameId);
            }
        }

        // The plate id is added only when at least one icon counted, so the map stays empty
        // otherwise.
        if (exposedGameIds.size() > 0) {
            mapTemp.put(plate.getId(), exposedGameIds);
        }

        return mapTemp;
    }

    class SmallGameAdapter extends RecyclerView.Adapter<SmallGameAdapter.SmallGameHolder> {
        final Context context;
        final Plate plate;

        public SmallGameAdapter(Context context, Plate plate) {
            this.context = context;
            this.plate = plate;
        }

        @Override
        public void onBindViewHolder(final @NonNull SmallGameHolder holder, final int position) {
            GameUtils.loadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.cover);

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

            // The listener keeps the position given at bind time and looks the game up in the
            // plate's list on each tap.
            holder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开始游戏
                    GameUtils.startGame(context, -1, plate.getGames().get(position));

                    // Each tap sends two reports: "expo" with only the plate id, then "exgo" with
                    // the plate id and the tapped game's id.
                    reportExposurePidGid(context, "expo", String.valueOf(plate.getId()), null);

                    reportExposurePidGid(context, "exgo", String.valueOf(plate.getId()),
                            String.valueOf(plate.getGames().get(position).getGameId()));
                }
            });
        }

        @NonNull
        @Override
        public SmallGameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_small_avatar, parent, false);
            return new SmallGameHolder(view);
        }

        @Override
        public int getItemCount() {
            // Shows the smallest of the game count, indexNum and 5; e.g. 12 games with indexNum 8
            // shows 5 icons, and 3 games with indexNum 8 shows 3.
            return Math.min(Math.min(plate.getGames().size(), plate.getIndexNum()), 5);
        }

        /**
         * Holds the cover image, which takes the tap, and the badge image chosen from the game's
         * label.
         */
        class SmallGameHolder extends RecyclerView.ViewHolder {
            ImageView cover;
            ImageView badge;

            public SmallGameHolder(@NonNull View itemView) {
                super(itemView);

                cover = itemView.findViewById(R.id.cover);
                badge = itemView.findViewById(R.id.game_badge);
            }
        }
    }

}
