/*
 * Shows the recommended games, minus the current one, as a horizontal strip of icons after an
 * arrow image on a banner background. bindPlate, which overrides GLLayout_Baase, builds the arrow
 * and a horizontal RecyclerView whose adapter reads the `games` field. setData filters the plate's
 * list and hands all of it to that adapter, with no paging or cap. Each tap sends a jump report,
 * finishes the hosting Activity if the context is one, and starts the chosen game.
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.mmw.R;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.util.GameUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ViewConstructor")
public class GLLayout_RecMatrix_Banner extends GLLayout_Baase {

    /**
     * Set in bindPlate rather than in the constructor.
     */
    Context context;
    BannerGameAdapter adapter;
    List<Game> games = new ArrayList<>();
    RecyclerView recyclerView;
    Game game;
    /**
     * Holds the last plate passed to setData; it is only stored.
     */
    Plate plate2;

    public GLLayout_RecMatrix_Banner(Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void bindPlate(Context context, Plate plate) {
        // Raw pixel padding, 50 on the left and 10 on the right, is not scaled for screen density.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.glgame_banner_bg);
        setPadding(50, 0, 10, 0);
        this.context = context;
        View view = View.inflate(context, R.layout.glgame_recommend_float, null);
        view.setPadding(20, 0, 20, 0);
        view.findViewById(R.id.tv_title).setVisibility(GONE);
        recyclerView = view.findViewById(R.id.gl_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BannerGameAdapter(context);
        recyclerView.setAdapter(adapter);
        // The arrow is added first, so in this horizontal layout it sits to the left of the list.
        ImageView img = new ImageView(context);
        img.setImageResource(R.drawable.glgame_float_arrow_1);
        addView(img);
        addView(view);
    }

    @Override
    public HashMap<Long, List<Integer>> collectExposure() {
        return null;
    }

    /**
     * Counts the filtered list; it is 0 before setData has run.
     */
    public int getDataSize() {
        return games.size();
    }

    /**
     * Unlike the paged views, the whole filtered list becomes the data at once.
     */
    public void setData(Plate pl, Game gm) {
        if (pl == null || pl.getGames() == null) {
            GameUtils.logWithTag("GLLayout_RecMatrix_Banner", "setData: pl == null,return!");
            return;
        }
        plate2 = pl;
        game = gm;

        List<Game> gmlist = pl.getGames();
        // leave the current game out of the recommendations
        for (Iterator<Game> it = gmlist.iterator(); it.hasNext(); ) {
            if (it.next().getGameId() == game.getGameId())
                it.remove();
        }
        games = gmlist;
        adapter.notifyDataSetChanged();
    }

    class BannerGameAdapter extends RecyclerView.Adapter<BannerGameAdapter.BannerGameViewHolder> {
        final Context context;

        public BannerGameAdapter(Context context) {
            this.context = context;
        }

        private void onItemClick(int position, View view) {
            // Sends only the jump report, under its own code. No exposure report is sent here.
            GLLayout_Baase.reportJump(context, "400000012000000", game.getGameId(), games.get(position).getGameId());
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            GameUtils.startGame(context, game.getGameId(), games.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull final BannerGameViewHolder holder, int position) {
            GameUtils.loadImage(context, games.get(position).getGame().getRoundIcon(), holder.icon);
            // Labels 1 to 3 pick a badge and 0 hides it. Other values leave a recycled holder's
            // badge unchanged.
            switch (games.get(position).getLabel()) {
                case 1:
                    holder.label.setVisibility(VISIBLE);
                    holder.label.setImageResource(R.drawable.glgame_label_new);
                    break;
                case 2:
                    holder.label.setVisibility(VISIBLE);
                    holder.label.setImageResource(R.drawable.glgame_label_hot);
                    break;
                case 3:
                    holder.label.setVisibility(VISIBLE);
                    holder.label.setImageResource(R.drawable.glgame_label_rec);
                    break;
                case 0:
                    holder.label.setVisibility(GONE);
            }
            holder.icon.setOnClickListener(view -> onItemClick(position, view));
        }

        @NonNull
        @Override
        public BannerGameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            return new BannerGameViewHolder(inflater.inflate(R.layout.glgame_back_rec_banner, parent, false));
        }

        @Override
        public int getItemCount() {
            // No cap: every filtered game becomes an item.
            return games.size();
        }

        class BannerGameViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            ImageView label;

            public BannerGameViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_icon);
                label = itemView.findViewById(R.id.iv_label);
            }
        }
    }
}
