/*
 * Six-cell-style plate section: a header with the plate name and a "more" button that opens
 * MoreInfoActivity, above a three-column grid of games. The adapter shows each game's round icon,
 * an optional label badge and a random player count. Card colours cycle every six positions, and
 * the last row loses its container padding. collectExposure reports cells that are at least 40%
 * visible, once the section itself is 10% visible.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.mmw.R;
import com.raldador.mmw.activity.MoreInfoActivity;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.util.GameUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 六宫格卡片
 */
@SuppressLint("ViewConstructor")
public class GLLayout_Gongge_6_Big extends GLLayout_Baase {

    /**
     * Set in bindPlate; collectExposure reads its layout manager to find cell views.
     */
    RecyclerView recyclerView;


    public GLLayout_Gongge_6_Big(Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void bindPlate(Context context, Plate plate) {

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
        // Horizontal padding comes from the dp_5 dimension, with none top or bottom.
        recyclerView.setPadding((int) context.getResources().getDimension(R.dimen.dp_5), 0, (int) context.getResources().getDimension(R.dimen.dp_5), 0);
        // Three spans per row; the third argument is passed as false.
        ScrollGridLayoutManager gridLayoutManager = new ScrollGridLayoutManager(context, 3, false);

        recyclerView.setLayoutManager(gridLayoutManager);
        Gongge6Adapter adapter = new Gongge6Adapter(context, plate);
        recyclerView.setAdapter(adapter);

        addView(childView);
    }

    @Override
    public HashMap<Long, List<Integer>> collectExposure() {

        // Returns null below 10% visibility. Otherwise it returns a map, which is empty when no
        // cell passes, because the plate id is put only with at least one id. Unlike the four-cell
        // section, exceptions here are not caught.
        if (isViewVisible(this, 0.1f)) {
            GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());
            HashMap<Long, List<Integer>> gidmap = new HashMap<>();
            List<Integer> gids = new ArrayList<>();
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int itemCount = Math.min(plate.getGames().size(), plate.getIndexNum());
            for (int i = 0; i < itemCount; i++) {
                // Positions that are not laid out give a null view, which isViewVisible treats as
                // hidden.
                if (isViewVisible(layoutManager.findViewByPosition(i), 0.4f)) {
                    GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");
                    gids.add(plate.getGames().get(i).getGameId());
                }
            }
            if (gids.size() > 0) gidmap.put(plate.getId(), gids);
            return gidmap;
        }
        return null;
    }

    class Gongge6Adapter extends RecyclerView.Adapter<Gongge6Adapter.Gongge6ViewHolder> {

        final Context context;
        final Plate plate;

        public Gongge6Adapter(Context context, Plate plate) {
            new Random();
            this.context = context;
            this.plate = plate;
        }

        @Override
        public void onBindViewHolder(@NonNull Gongge6ViewHolder holder, final int position) {

            GameUtils.loadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.icon);
            // Label values map to drawables in reverse: 1 shows label_3 and 3 shows label_1.
            // Values outside 0 to 3 change nothing, so a recycled holder keeps its previous badge
            // state.
            int label = plate.getGames().get(position).getLabel();
            switch (label) {
                case 1:
                    holder.labelIcon.setVisibility(View.VISIBLE);
                    holder.labelIcon.setImageResource(R.drawable.label_3);
                    break;
                case 2:
                    holder.labelIcon.setVisibility(View.VISIBLE);
                    holder.labelIcon.setImageResource(R.drawable.label_2);
                    break;
                case 3:
                    holder.labelIcon.setVisibility(View.VISIBLE);
                    holder.labelIcon.setImageResource(R.drawable.label_1);
                    break;
                case 0:
                    holder.labelIcon.setVisibility(View.GONE);
                    break;
            }

            holder.name.setText(plate.getGames().get(position).getGame().getName());
            holder.name.setSelected(true);

            // A tap starts the game, then sends expo for the plate and exgo with the game id;
            // position is captured when the cell is bound.
            holder.icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameUtils.startGame(context, -1, plate.getGames().get(position));
                    reportExposurePidGid(context, "expo", String.valueOf(plate.getId()), null);
                    reportExposurePidGid(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
                }
            });
            int maxPlaying = plate.getGames().get(position).getGame().getMaxPlaying();
            int minPlaying = plate.getGames().get(position).getGame().getMinPlaying();
            // Picks a random count in [min, max), redrawn on every bind.
            int playingNum = minPlaying + (int) (Math.random() * (maxPlaying - minPlaying));
            holder.playing.setText(String.format(context.getString(R.string.service_num), playingNum));

            // Clears the container padding of the cells in the final row, whose size is itemCount
            // % 3, or 3 when that is zero. Example: 7 items clear only position 6, 8 items clear 6
            // and 7, and 9 items clear 6 to 8.
            switch (getItemCount() % 3) {
                case 1:
                    if (position == getItemCount() - 1) {
                        holder.container.setPadding(0, 0, 0, 0);
                    }
                    break;
                case 2:
                    if (position == getItemCount() - 1 || position == getItemCount() - 2) {
                        holder.container.setPadding(0, 0, 0, 0);
                    }
                    break;
                case 0:
                default:
                    if (getItemCount() >= 3 && (position == getItemCount() - 1 || position == getItemCount() - 2 || position == getItemCount() - 3)) {
                        holder.container.setPadding(0, 0, 0, 0);
                    }
                    break;
            }
            // Card background and text colour cycle with period six: for example, position 7 falls
            // in case 1, giving gradient_bk_shape_3 with colorY for both name and player count.
            switch (position % 6) {
                case 0:
                    holder.card.setBackgroundResource(R.drawable.gradient_bk_shape_2);
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    holder.playing.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    break;

                case 1:
                    holder.card.setBackgroundResource(R.drawable.gradient_bk_shape_3);
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorY));
                    holder.playing.setTextColor(context.getResources().getColor(R.color.colorY));
                    break;

                case 2:
                    holder.card.setBackgroundResource(R.drawable.gradient_bk_shape_4);
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorB));
                    holder.playing.setTextColor(context.getResources().getColor(R.color.colorB));
                    break;

                case 3:
                    holder.card.setBackgroundResource(R.drawable.gradient_bk_shape_5);
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorPurple));
                    holder.playing.setTextColor(context.getResources().getColor(R.color.colorPurple));
                    break;

                case 4:
                    holder.card.setBackgroundResource(R.drawable.gradient_bk_shape_6);
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorW));
                    holder.playing.setTextColor(context.getResources().getColor(R.color.colorW));
                    break;

                case 5:
                    holder.card.setBackgroundResource(R.drawable.gradient_bk_shape_7);
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorDBrown));
                    holder.playing.setTextColor(context.getResources().getColor(R.color.colorDBrown));
                    break;
            }
        }

        @NonNull
        @Override
        public Gongge6ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_2, parent, false);
            return new Gongge6ViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // Same indexNum cap that collectExposure uses, so exposure positions match bound
            // cells.
            return Math.min(plate.getGames().size(), plate.getIndexNum());
        }

        class Gongge6ViewHolder extends RecyclerView.ViewHolder {

            ImageView icon, labelIcon;
            TextView name;
            TextView playing;
            LinearLayout container;
            CardView card;


            /**
             * Looks up each view once per holder: container receives the padding change, card the
             * background, and name and playing the text colour.
             */
            public Gongge6ViewHolder(@NonNull View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
                card = itemView.findViewById(R.id.game_container);
                icon = itemView.findViewById(R.id.game_icon);
                labelIcon = itemView.findViewById(R.id.game_icon_label);
                name = itemView.findViewById(R.id.game_name);
                playing = itemView.findViewById(R.id.game_playing);
            }
        }
    }
}
