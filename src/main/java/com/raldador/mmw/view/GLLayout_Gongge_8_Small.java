/*
 * Shows one plate as a titled card whose games sit in a grid of small round icons, with a "more"
 * link that opens MoreInfoActivity for the whole plate. bindPlate inflates the card, hands the
 * grid to SmallGameAdapter and adds the card to this layout. collectExposure later reads the same
 * plate and the grid's laid-out children to list the game ids that are on screen. The adapter and
 * collectExposure both stop at the smaller of the game list size and the plate's index number, so
 * they check the same positions.
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

@SuppressLint("ViewConstructor")
public class GLLayout_Gongge_8_Small extends GLLayout_Baase {

    /**
     * Set in bindPlate and read in collectExposure, so collectExposure depends on bindPlate having
     * run first.
     */
    RecyclerView recyclerView;

    public GLLayout_Gongge_8_Small(Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void bindPlate(Context context, Plate plate) {
        View rootView = View.inflate(context, R.layout.item_plate, null);

        TextView titleTv = rootView.findViewById(R.id.tv_name);
        titleTv.setText(plate.getName());
        // The whole Plate travels as the "plate" extra, so Plate has to be Serializable or
        // Parcelable for this putExtra call to compile.
        rootView.findViewById(R.id.moreTv).setOnClickListener(view -> {
            Intent intent = new Intent(context, MoreInfoActivity.class);
            intent.putExtra("plate", plate);
            context.startActivity(intent);
        });

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // getDimension returns pixels as a float, and the cast drops the fraction, so 27.5 px
        // becomes 27 on the left and on the right.
        recyclerView.setPadding((int) context.getResources().getDimension(R.dimen.dp_10), 0, (int) context.getResources().getDimension(R.dimen.dp_10), 0);
        // The 4 passed here is the same count that onBindViewHolder uses when it treats the final
        // four positions as the bottom row.
        ScrollGridLayoutManager gridLayoutManager = new ScrollGridLayoutManager(context, 4, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        SmallGameAdapter adapter = new SmallGameAdapter(context, plate);
        recyclerView.setAdapter(adapter);

        addView(rootView);
    }

    @Override
    public HashMap<Long, List<Integer>> collectExposure() {
        // Returns null when under 10% of the card shows. Returns an empty map when the card shows
        // but no cell reaches 20%. Otherwise returns one entry, from the plate id to the ids of
        // the visible games.
        if (isViewVisible(this, 0.1f)) {
            GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());
            HashMap<Long, List<Integer>> exposureMap = new HashMap<>();
            List<Integer> gameIds = new ArrayList<>();
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // Uses the same bound as getItemCount. For example, 12 games with an index number of 8
            // checks positions 0 to 7.
            int itemCount = Math.min(plate.getGames().size(), plate.getIndexNum());
            for (int i = 0; i < itemCount; i++) {
                // findViewByPosition returns null for a position with no attached child view.
                View view = manager.findViewByPosition(i);
                if (isViewVisible(view, 0.2f)) {
                    GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");
                    gameIds.add(plate.getGames().get(i).getGameId());
                }
            }
            // The plate id is added only when at least one game counted, which keeps "card on
            // screen, no game seen" apart as an empty map.
            if (gameIds.size() > 0) {
                exposureMap.put(plate.getId(), gameIds);
            }
            return exposureMap;
        }
        return null;
    }

    class SmallGameAdapter extends RecyclerView.Adapter<SmallGameAdapter.SmallGameHolder> {
        final Context context;
        final Plate plate;

        public SmallGameAdapter(Context context, Plate plate) {
            this.context = context;
            this.plate = plate;
        }

        class SmallGameHolder extends RecyclerView.ViewHolder {
            LinearLayout container;
            ImageView icon;
            TextView nameText;
            ImageView labelIcon;
            ZoomButton playButton;

            public SmallGameHolder(@NonNull View itemView) {
                super(itemView);

                container = itemView.findViewById(R.id.container);
                icon = itemView.findViewById(R.id.gameIconIv);
                labelIcon = itemView.findViewById(R.id.labelIv);
                nameText = itemView.findViewById(R.id.tv_gameName);
                playButton = itemView.findViewById(R.id.playBtn);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull SmallGameHolder holder, int position) {
            // Every bind sets the icon and the label again, because the holder may have shown a
            // different game before.
            GameUtils.loadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.icon);
            int label = plate.getGames().get(position).getLabel();
            // Label code 0 hides the corner badge. Codes 1, 2 and 3 each show their own drawable.
            switch (label) {
                case 0:
                    holder.labelIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.labelIcon.setVisibility(View.VISIBLE);
                    holder.labelIcon.setImageResource(R.drawable.shape_label_score);
                    break;
                case 2:
                    holder.labelIcon.setVisibility(View.VISIBLE);
                    holder.labelIcon.setImageResource(R.drawable.shape_label_update);
                    break;
                case 3:
                    holder.labelIcon.setVisibility(View.VISIBLE);
                    holder.labelIcon.setImageResource(R.drawable.cornar_left);
                    break;
            }
            holder.nameText.setText(plate.getGames().get(position).getGame().getName());
            // The icon and the play button do the same three steps in order: start the game,
            // report the plate id as "expo", then report the plate and game ids as "exgo".
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameUtils.startGame(context, -1, plate.getGames().get(position));
                    reportExposurePidGid(context, "expo", String.valueOf(plate.getId()), null);
                    reportExposurePidGid(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
                }
            });
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameUtils.startGame(context, -1, plate.getGames().get(position));
                    reportExposurePidGid(context, "expo", String.valueOf(plate.getId()), null);
                    reportExposurePidGid(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
                }
            });

            // Only lists of four or more give their last four positions zero margins. For example,
            // with 10 items positions 6 to 9 get no bottom margin and 0 to 5 keep dp_10. With 3
            // items, every position takes the else branch.
            if (getItemCount() >= 4 && (position == getItemCount() - 1
                    || position == getItemCount() - 2
                    || position == getItemCount() - 3
                    || position == getItemCount() - 4)) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                holder.container.setLayoutParams(layoutParams);
            } else {
                // A recycled holder that got the zero margins gets the layout's bottom margin back.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.dp_10));
                holder.container.setLayoutParams(layoutParams);
            }
        }

        @NonNull
        @Override
        public SmallGameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing the parent with attach false keeps item_game_logo's layout params and leaves
            // the attaching to RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.item_game_logo, parent, false);
            return new SmallGameHolder(view);
        }

        @Override
        public int getItemCount() {
            // An index number smaller than the list caps how many games are shown, and the cap
            // works the other way too.
            return Math.min(plate.getGames()
                    .size(), plate.getIndexNum());
        }
    }
}
