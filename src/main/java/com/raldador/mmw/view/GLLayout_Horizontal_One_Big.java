/*
 * Shows one plate as a titled card with a horizontal strip of large square-icon game cards, each
 * with a name, a made-up "playing" count and a play button. bindPlate inflates the card, links
 * "more" to MoreInfoActivity and attaches BigGameAdapter. collectExposure reads the strip's
 * laid-out children to report which game ids are on screen. The adapter and collectExposure use
 * the same count, the smaller of the game list size and the plate's index number.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.mmw.R;
import com.raldador.mmw.activity.MoreInfoActivity;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.widget.ZoomButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ViewConstructor")
public class GLLayout_Horizontal_One_Big extends GLLayout_Baase {

    /**
     * Assigned in bindPlate, and collectExposure reads its layout manager, so bindPlate must come
     * first.
     */
    RecyclerView recyclerView;

    public GLLayout_Horizontal_One_Big(Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void bindPlate(Context context, Plate plate) {
        View rootView = View.inflate(context, R.layout.item_plate, null);

        TextView titleTv = rootView.findViewById(R.id.tv_name);
        titleTv.setText(plate.getName());
        rootView.findViewById(R.id.moreTv).setOnClickListener(view -> {
            Intent intent = new Intent(context, MoreInfoActivity.class);
            // Putting Plate into the Intent needs it to be Serializable or Parcelable.
            intent.putExtra("plate", plate);
            context.startActivity(intent);
        });

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // A horizontal, non-reversed list, so position 0 sits at the start edge.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        BigGameAdapter adapter = new BigGameAdapter(context, plate);
        recyclerView.setAdapter(adapter);
        addView(rootView);
    }

    @Override
    public HashMap<Long, List<Integer>> collectExposure() {
        // Uses the same thresholds as the grid plate: 10% of the card to count at all, 20% of a
        // card to count a game. The result is null, an empty map, or one plate-id entry.
        if (isViewVisible(this, 0.1f)) {
            GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());
            HashMap<Long, List<Integer>> exposureMap = new HashMap<>();
            List<Integer> gameIds = new ArrayList<>();
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            int itemCount = Math.min(plate.getGames().size(), plate.getIndexNum());
            for (int i = 0; i < itemCount; i++) {
                // Returns null for positions that have no attached view.
                View view = manager.findViewByPosition(i);
                if (isViewVisible(view, 0.2f)) {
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
        return null;
    }

    class BigGameAdapter extends RecyclerView.Adapter<BigGameAdapter.BigGameHolder> {
        final Context context;
        final Plate plate;

        public BigGameAdapter(Context context, Plate plate) {
            this.context = context;
            this.plate = plate;
        }

        /**
         * The icon and the play button lead to identical steps: start the game, then report "expo"
         * with the plate id, then "exgo" with the plate and game ids. The View argument is not
         * read.
         */
        private void onItemClick(int position, View v) {
            GameUtils.startGame(context, -1, plate.getGames().get(position));
            reportExposurePidGid(context, "expo", String.valueOf(plate.getId()), null);
            reportExposurePidGid(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames()
                    .get(position)
                    .getGameId()));
        }

        private void onPlayClick(int position, View v) {
            GameUtils.startGame(context, -1, plate.getGames().get(position));
            reportExposurePidGid(context, "expo", String.valueOf(plate.getId()), null);
            reportExposurePidGid(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames()
                    .get(position)
                    .getGameId()));
        }

        @Override
        public void onBindViewHolder(@NonNull BigGameHolder holder, int position) {
            GameUtils.loadImage(context, plate.getGames().get(position).getGame().getSquareIcon(), holder.icon);
            holder.nameText.setText(plate.getGames().get(position)
                            .getGame()
                            .getName());
            int maxPeople = plate.getGames().get(position).getGame().getMaxPlaying();
            int minPeople = plate.getGames().get(position).getGame().getMinPlaying();
            // Math.random is below 1, so the count falls from min up to max minus one. For
            // example, min 100, max 200 and a draw of 0.37 give 100 + 37 = 137. Equal bounds
            // always give min. Each bind draws again, so a rebound card can show a new number.
            int peopleNum = minPeople + (int) (Math.random() * (maxPeople - minPeople));
            // The game_playing string resource is used as a format pattern and receives the
            // number.
            holder.playerCountText.setText(String.format(context.getString(R.string.game_playing), peopleNum));
            // Each lambda captures the position this holder was bound at.
            holder.icon.setOnClickListener(view -> onItemClick(position, view));
            holder.playButton.setOnClickListener(view -> onPlayClick(position, view));
        }

        @NonNull
        @Override
        public BigGameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the parent and attach false, so item_big_game's layout params are
            // kept.
            View view = LayoutInflater.from(context).inflate(R.layout.item_big_game, parent, false);
            return new BigGameHolder(view);
        }

        @Override
        public int getItemCount() {
            // The same cap as collectExposure, so both see the same positions.
            return Math.min(plate.getGames()
                    .size(), plate.getIndexNum());
        }

        class BigGameHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView nameText;
            TextView playerCountText;
            ZoomButton playButton;

            public BigGameHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.gameIconIv);
                nameText = itemView.findViewById(R.id.tv_gameName);
                playerCountText = itemView.findViewById(R.id.tv_gamePlayer);
                playButton = itemView.findViewById(R.id.playBtn);
            }
        }
    }
}
