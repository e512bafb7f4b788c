/*
 * Shows a close-able grid of recommended games that leaves out the game currently being played.
 * The view is built once in bindPlate. After that, setData supplies a Plate and the current Game.
 * It strips the current game out of the plate's list, keeps both, and asks ScreenAdapter to
 * rebind. ScreenAdapter reads the outer plate4 and game fields on every bind and click, so the
 * layout and its adapter share that state. Tapping an icon reports the jump, finishes the hosting
 * Activity if there is one, and starts the tapped game.
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.mmw.R;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.util.GameUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/***
 推荐游戏矩阵，不含当前游戏
 ***/
@SuppressLint("ViewConstructor")
public class GLLayout_RecMatrix_InScreen extends GLLayout_Baase {


    RecyclerView recyclerView;
    ScreenAdapter adapter;
    /**
     * Null until setData succeeds; getDataSize, and so getItemCount, return 0 while it is null.
     */
    Plate plate4;
    /**
     * Current game, used both as the one to exclude and as the source id in jump reports and
     * startGame.
     */
    Game game;

    public GLLayout_RecMatrix_InScreen(Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void bindPlate(Context context, Plate plate) {

        // Inflated with no parent, so it is attached only by the addView call at the end of this
        // method.
        View view = LinearLayout.inflate(context, R.layout.gl_layout_rec_matrix_inscreen, null);

        view.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides this whole layout, not just the inflated child; the adapter and its data
                // are left as they are.
                setVisibility(GONE);
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The grid manager is built with a count of 3, with the adapter set right after.
        ScrollGridLayoutManager layoutManager = new ScrollGridLayoutManager(context, 3, true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ScreenAdapter(context);
        recyclerView.setAdapter(adapter);

        addView(view);
    }

    @Override
    public HashMap<Long, List<Integer>> collectExposure() {
        // This layout contributes no exposure data: it always returns null.
        return null;
    }

    /***
     * @return 数据长度
     */
    public int getDataSize() {
        if (plate4 != null && plate4.getGames() != null) {
            return plate4.getGames().size();
        }
        return 0;
    }

    public void setData(Plate plate, Game game) {
        // A null plate or null game list is logged and ignored, leaving any earlier data on
        // screen.
        if (plate == null || plate.getGames() == null) {
            GameUtils.logWithTag(GLLayout_RecMatrix_InScreen.class.getSimpleName(), "setData: pl == null,return!");
            return;
        }
        List<Game> games = plate.getGames();
        // Iterator.remove avoids a ConcurrentModificationException and removes every entry sharing
        // the current id. For example, ids [5, 7, 5] with current game 5 become [7]. The list is
        // the plate's own, so the caller's Plate loses those entries too, and game must not be
        // null.
        for (Iterator<Game> i = games.iterator(); i.hasNext(); ) {
            Game gm = i.next();
            if (gm.getGameId() == game.getGameId()) {
                i.remove();
            }
        }
        plate.setGames(games);
        this.plate4 = plate;
        this.game = game;
        // The whole list is rebound, since removals can shift every position.
        adapter.notifyDataSetChanged();
    }


    class ScreenAdapter extends RecyclerView.Adapter<ScreenAdapter.ScreenHolder> {
        final Context context;

        public ScreenAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ScreenHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rec_matrix_inscreen, parent, false);
            return new ScreenHolder(view);
        }

        /**
         * Reads plate4 directly, so binding only happens after setData has set it; until then
         * getItemCount gives 0.
         */
        @Override
        public void onBindViewHolder(@NonNull ScreenHolder holder, int position) {
            //round icon
            GameUtils.loadImage(context,
                    plate4.getGames().get(position).getGame().getRoundIcon(), holder.icon);

            // Label codes 1, 2 and 3 pick the new, hot and exclusive badges, and 0 hides it. Any
            // other code leaves the badge as the recycled holder last had it.
            switch (plate4.getGames().get(position).getLabel()) {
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

            // Only a highlight value of exactly 1 gets the background; anything else clears it so
            // recycled rows do not keep it.
            if (plate4.getGames().get(position).getHighLight() == 1) {
                holder.highlight.setBackgroundResource(R.drawable.ic_plate4_highlight_bg);
            } else {
                holder.highlight.setBackground(null);
            }

            holder.name.setText(plate4.getGames().get(position).getGame().getName());
            // Marks the name as selected, which a TextView needs before a marquee ellipsize can
            // scroll.
            holder.name.setSelected(true);
            // The lambda captures the bind-time position, which stays correct because any data
            // change rebinds everything through notifyDataSetChanged.
            holder.icon.setOnClickListener(v -> onGameClick(position, v));
        }

        private void onGameClick(int position, View v) {
            // The jump is reported with the current game's id as source and the tapped entry's id
            // as target. After that comes finishing the Activity, then the game start.
            GLLayout_Baase.reportJump(context, "600000014000000", game.getGameId(), plate4.getGames().get(position).getGameId());
            if (context instanceof Activity) ((Activity) context).finish();
            GameUtils.startGame(context, game.getGameId(), plate4.getGames().get(position));
        }

        @Override
        public int getItemCount() {
            // Shares getDataSize so the count and the null checks on plate4 stay in one place.
            return getDataSize();
        }


        class ScreenHolder extends RecyclerView.ViewHolder {
            ImageView icon, label;
            TextView name;
            FrameLayout highlight;

            public ScreenHolder(@NonNull View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.icon);
                label = (ImageView) itemView.findViewById(R.id.label);
                name = (TextView) itemView.findViewById(R.id.name);
                highlight = (FrameLayout) itemView.findViewById(R.id.highlight);
            }
        }
    }

}
