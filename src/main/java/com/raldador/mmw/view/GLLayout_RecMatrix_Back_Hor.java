/*
 * Shows recommended games, minus the one passed as current, in a six-column grid that can be paged
 * through six at a time. The constructor inflates the recommend layout, hides its title and
 * attaches a grid RecyclerView. The grid's adapter reads the outer `games` field at bind time, so
 * setData and showNextPage only swap that field and notify. setData must run before showNextPage
 * can show anything. A tap on an icon sends two reports, finishes the hosting Activity if the
 * context is one, then starts the chosen game.
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.mmw.R;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.util.GameUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ViewConstructor")
public class GLLayout_RecMatrix_Back_Hor extends LinearLayout {


    /**
     * Created once in the constructor; later changes only replace `games` and call
     * notifyDataSetChanged on it.
     */
    HorizontalGameAdapter adapter;
    /**
     * The page now on screen. It is replaced rather than edited, so every swap must be followed by
     * a notify.
     */
    List<Game> games = new ArrayList<>();
    /**
     * Filled by setData; it stays empty until then, which is what showNextPage checks before
     * paging.
     */
    List<List<Game>> pages = new ArrayList<>();
    /**
     * Only ever grows; showNextPage maps it into range with a modulo, so with 3 pages an index of
     * 4 shows page 1.
     */
    int pageIndex = 0;
    RecyclerView recyclerView;
    /**
     * The current game: its id filters the list and is sent as the source id in the reports and in
     * startGame.
     */
    Game game;
    Plate plate;
    Context context;

    public GLLayout_RecMatrix_Back_Hor(Context context) {
        this(context, null);
    }

    /**
     * Steps forward and wraps: with 3 pages, successive calls show pages 1, 2, 0, 1 and so on. It
     * does nothing while no pages exist.
     */
    public void showNextPage() {
        if (pages.size() > 0) {
            pageIndex++;
            games = pages.get(pageIndex % pages.size());
            adapter.notifyDataSetChanged();
        }
    }

    public GLLayout_RecMatrix_Back_Hor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Removes, through the list's iterator, every entry whose id equals gm's, then shows the first
     * page of what is left.
     */
    public void setData(Plate pl, Game gm) {
        if (pl == null || pl.getGames() == null) {
            GameUtils.logWithTag("GLLayout_RecMatrix_Back_Hor", "setData: pl == null,return!");
            return;
        }
        plate = pl;
        game = gm;
        List<Game> gmlist = pl.getGames();
        // leave the current game out of the recommendations
        for (Iterator<Game> it = gmlist.iterator(); it.hasNext(); ) {
            if (it.next().getGameId() == game.getGameId())
                it.remove();
        }
        // Resets the index so a new plate starts at its first page instead of continuing the old
        // count.
        pageIndex = 0;
        // Page size 6 matches the grid's span count and the cap in getItemCount.
        pages = GameUtils.partition(gmlist, 6);
        games = pages.get(pageIndex);

        adapter.notifyDataSetChanged();
    }

    /**
     * The other two constructors end here. The inflated layout is added as the only child, filling
     * the width and wrapping the height.
     */
    public GLLayout_RecMatrix_Back_Hor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        View view = View.inflate(this.context, R.layout.glgame_recommend_float, null);
        view.findViewById(R.id.tv_title).setVisibility(GONE);
        recyclerView = view.findViewById(R.id.gl_rv);
        ScrollGridLayoutManager scrollGridLayoutManager = new ScrollGridLayoutManager(this.context, 6, false);
        recyclerView.setLayoutManager(scrollGridLayoutManager);

        adapter = new HorizontalGameAdapter(this.context);
        recyclerView.setAdapter(adapter);
        addView(view);
    }

    class HorizontalGameAdapter extends RecyclerView.Adapter<HorizontalGameAdapter.HorizontalGameViewHolder> {
        final Context context;

        public HorizontalGameAdapter(Context context) {
            this.context = context;
        }

        /**
         * The reports and finish() use the context before startGame launches the game, and all of
         * them get the same context.
         */
        private void onItemClick(int position, View view) {
            GLLayout_Baase.reportExposurePidGid(context, "expo", "300000009000000", null);
            GLLayout_Baase.reportJump(context, "300000011000000", game.getGameId(), games.get(position).getGameId());
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            GameUtils.startGame(context, game.getGameId(), games.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull final HorizontalGameViewHolder holder, int position) {
            // `position` is captured by the click lambda below. This holds because every data swap
            // is followed by a full notifyDataSetChanged, which rebinds every row.
            GameUtils.loadImage(context, games.get(position).getGame().getRoundIcon(), holder.icon);
            // Labels 1, 2 and 3 show one of three badges and 0 hides it. Any other value leaves
            // the badge as a recycled holder last had it.
            switch (games.get(position).getLabel()) {
                case 1:
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setImageResource(R.drawable.glgame_label_new);
                    break;
                case 2:
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setImageResource(R.drawable.glgame_label_hot);
                    break;
                case 3:
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setImageResource(R.drawable.glgame_label_rec);
                    break;
                case 0:
                    holder.label.setVisibility(View.GONE);
            }
            holder.name.setText(games.get(position).getGame().getName());
            holder.icon.setOnClickListener(view -> onItemClick(position, view));
        }

        @NonNull
        @Override
        public HorizontalGameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            return new HorizontalGameViewHolder(inflater.inflate(R.layout.glgame_back_rec_hor, parent, false));
        }

        @Override
        public int getItemCount() {
            // Never more than six, the grid's span count, even if a page held more.
            return Math.min(games.size(), 6);
        }

        /**
         * Looks up the icon, badge and name views once per holder so binding does not search
         * again.
         */
        class HorizontalGameViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            ImageView label;
            TextView name;

            public HorizontalGameViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_icon);
                label = itemView.findViewById(R.id.iv_label);
                name = itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
