/*
 * Plate section with a header showing the plate name and a "more" button, above a two-column grid
 * of games. The header button opens MoreInfoActivity with the plate as the "plate" extra. The
 * inner adapter binds up to indexNum games, and each tap starts a game and sends expo and exgo
 * events. collectExposure walks the same capped range to find which grid cells are on screen.
 */
package com.raldador.mmw.view;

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
import com.raldador.mmw.widget.ZoomButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GLLayout_Gongge4_Big extends GLLayout_Baase {

    RecyclerView recyclerView;
    /**
     * Assigned in bindPlate while the base constructor runs; since it has no initializer, the
     * value survives subclass field setup.
     */
    Context context;

    public GLLayout_Gongge4_Big(Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void bindPlate(Context context, Plate plate) {
        this.context = context;
        View childView = inflate(context, R.layout.glview_layout_more, null);

        TextView tv = childView.findViewById(R.id.more_tv);
        tv.setText(plate.getName());
        childView.findViewById(R.id.more_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MoreInfoActivity.class);
                intent.putExtra("plate", plate);
                context.startActivity(intent);
            }
        });


        recyclerView = childView.findViewById(R.id.recyclerView);
        // Horizontal padding comes from the dp_10 dimension, with none top or bottom.
        recyclerView.setPadding((int) context.getResources().getDimension(R.dimen.dp_10), 0, (int) context.getResources().getDimension(R.dimen.dp_10), 0);
        // Two spans per row; the third argument is passed as false.
        ScrollGridLayoutManager gridLayoutManager = new ScrollGridLayoutManager(context, 2, false);

        recyclerView.setLayoutManager(gridLayoutManager);
        Gongge4Adapter adapter = new Gongge4Adapter(context, plate);
        recyclerView.setAdapter(adapter);

        addView(childView);
    }

    /**
     * The check has two stages: the section needs only 1% visibility, then each cell needs 40%.
     * Any exception is printed and yields null. A visible section with no visible cells returns an
     * empty map rather than null.
     */
    @Override
    public HashMap<Long, List<Integer>> collectExposure() {
        try {
            if (isViewVisible(this, 0.01f)) {
                GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());
                HashMap<Long, List<Integer>> gidmap = new HashMap<>();
                List<Integer> gids = new ArrayList<>();
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Uses the same cap as getItemCount, so positions line up with the bound cells.
                int itemCount = Math.min(plate.getGames().size(), plate.getIndexNum());
                for (int i = 0; i < itemCount; i++) {
                    // findViewByPosition returns null for cells that are not laid out, and
                    // isViewVisible counts null as hidden.
                    if (isViewVisible(layoutManager.findViewByPosition(i), 0.4f)) {
                        GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");
                        gids.add(plate.getGames().get(i).getGameId());
                    }
                }
                if (gids.size() > 0) gidmap.put(plate.getId(), gids);
                return gidmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    class Gongge4Adapter extends RecyclerView.Adapter<Gongge4Adapter.Gongge4ViewHolder> {

        final Context context;
        final Plate plate;

        public Gongge4Adapter(Context context, Plate plate) {
            this.context = context;
            this.plate = plate;
        }

        @Override
        public void onBindViewHolder(@NonNull Gongge4Adapter.Gongge4ViewHolder holder, final int position) {

            GameUtils.loadImage(context, plate.getGames().get(position).getGame().getSquareIcon(), holder.icon);


            holder.name.setText(plate.getGames().get(position).getGame().getName());
            holder.name.setSelected(true);
            int maxPlaying = plate.getGames().get(position).getGame().getMaxPlaying();
            int minPlaying = plate.getGames().get(position).getGame().getMinPlaying();
            // Picks a random count in [min, max): with min 100 and max 200 it is 100 to 199, and
            // equal bounds give min. It is redrawn on every bind, so a rebound cell shows a new
            // number.
            int playingNum = minPlaying + (int) (Math.random() * (maxPlaying - minPlaying));
            holder.playing.setText(String.format(context.getString(R.string.service_num), playingNum));

            // The icon and the detail button start the same game and send the same two events.
            holder.icon.setOnClickListener(view -> reportItemClick(position, view));
            holder.button.setOnClickListener(view -> reportItemDetailClick(position, view));
        }

        /**
         * Starts the game, then reports the plate (expo) and the game (exgo).
         */
        private void reportItemClick(int position, View view) {
            GameUtils.startGame(context, -1, plate.getGames().get(position));
            reportExposurePidGid(context, "expo", String.valueOf(plate.getId()), null);
            reportExposurePidGid(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
        }

        private void reportItemDetailClick(int position, View view) {
            GameUtils.startGame(context, -1, plate.getGames().get(position));
            reportExposurePidGid(context, "expo", String.valueOf(plate.getId()), null);
            reportExposurePidGid(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));

        }

        @NonNull
        @Override
        public Gongge4Adapter.Gongge4ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.recyclerview_item, parent, false);
            return new Gongge4ViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // Caps the grid at indexNum: for example, 10 games with indexNum 4 show four cells.
            return Math.min(plate.getGames().size(), plate.getIndexNum());
        }

        class Gongge4ViewHolder extends RecyclerView.ViewHolder {

            ImageView icon;
            TextView name;
            TextView playing;
            ZoomButton button;


            public Gongge4ViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.game_icon);
                name = itemView.findViewById(R.id.game_name);
                playing = itemView.findViewById(R.id.game_playing);
                button = itemView.findViewById(R.id.game_detail);
            }
        }
    }
}
