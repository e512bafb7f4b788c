/*
 * Shows recommended games, minus the current one, in a form chosen by the plate's style. Styles 12
 * and 1003 get a three-column grid of up to six items. Style 1002 gets a fixed panel of three
 * cards, each with an icon, name, sub-category and open button. The constructor only configures
 * this LinearLayout; setData inflates the chosen form, adds it and splits the games into pages,
 * and switchPage moves to the next page, wrapping around. Every tap, from either the grid or a
 * card, goes through openGame.
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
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
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.widget.ZoomButton;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ViewConstructor")
public class GLLayout_RecMatrix_Back_Ver extends LinearLayout {

    /**
     * Number of cards in the style-1002 panel and its page size. The grid passes its own literal 3
     * columns.
     */
    int spanCount = 3;
    /**
     * Page size and adapter cap for the grid styles.
     */
    int maxItems = 6;
    Context context;
    VerticalGameAdapter adapter;
    List<Game> games = new ArrayList<>();
    List<List<Game>> pages = new ArrayList<>();
    /**
     * Starts at 0 and only grows; switchPage reduces it modulo the page count.
     */
    int pageIndex = 0;
    RecyclerView recyclerView;
    Game game;
    Plate plate;
    /**
     * Card views for the style-1002 panel, found by bindViews only after that panel is inflated.
     */
    ImageView icon1, icon2, icon3;
    TextView name1, name2, name3;
    TextView subCategory1, subCategory2, subCategory3;
    ZoomButton button1, button2, button3;
    /**
     * The three-card panel; it stays null for the grid styles.
     */
    View panelView;

    public GLLayout_RecMatrix_Back_Ver(Context context) {
        this(context, null);
    }

    public GLLayout_RecMatrix_Back_Ver(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets layout only. No child exists until setData runs, and switchPage returns early while
     * `plate` is still null.
     */
    public GLLayout_RecMatrix_Back_Ver(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        this.context = context;
    }

    /**
     * Strips every entry whose id matches gm's, then builds the form for the plate style. Styles
     * other than 12, 1003 and 1002 only log and add nothing.
     */
    public void setData(Plate pl, Game gm) {
        if (pl == null || pl.getGames() == null) {
            GameUtils.logWithTag("GLLayout_RecMatrix_Back_Ver", "setData: pl == null,return!");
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
        GameUtils.logWithTag("plate.getPlateStyle", plate.getPlateStyle());
        if (plate.getPlateStyle() == 12 || plate.getPlateStyle() == 1003) {
            @SuppressLint("InflateParams")
            View view = View.inflate(this.context, R.layout.glgame_recommend_float, null);
            view.findViewById(R.id.tv_title).setVisibility(GONE);
            recyclerView = view.findViewById(R.id.gl_rv);
            // Dimension resources are truncated to whole pixels. The bottom padding is 0.
            recyclerView.setPadding((int) context.getResources().getDimension(R.dimen.glgame_margin_20),
                    (int) context.getResources().getDimension(R.dimen.glgame_space_10),
                    (int) context.getResources().getDimension(R.dimen.glgame_margin_20), 0);
            ScrollGridLayoutManager scrollGridLayoutManager = new ScrollGridLayoutManager(this.context, 3, false);
            recyclerView.setLayoutManager(scrollGridLayoutManager);
            pages = GameUtils.partition(gmlist, maxItems);
            GameUtils.logWithTag("listsize", "" + pages.size());
            // No game left to offer gives no page, and nothing is shown.
            if (pages.isEmpty()) return;
            games = pages.get(pageIndex);
            // The adapter exists only after this branch runs. switchPage notifies it only when
            // `pages` is non-empty, which means this line was reached.
            adapter = new VerticalGameAdapter(this.context);
            recyclerView.setAdapter(adapter);
            addView(view);
        } else if (plate.getPlateStyle() == 1002) {
            // The panel is added before the count check. With fewer than three games it stays in
            // the tree, but bindCards never fills it.
            panelView = View.inflate(context, R.layout.glgame_three_pieces, null);
            bindViews();
            addView(panelView);
            // For example, 2 games return here, while 7 games are partitioned in threes and the
            // first page is bound.
            if (gmlist.size() < spanCount) return;
            pages = GameUtils.partition(gmlist, spanCount);
            games = pages.get(pageIndex);
            bindCards();
        } else {
            GameUtils.logWithTag("plate.getPlateStyle", "is other number");
        }
    }

    /**
     * Must run after panelView is inflated and before bindCards, whose card fields it sets.
     */
    public void bindViews() {
        icon1 = panelView.findViewById(R.id.iv_icon1);
        name1 = panelView.findViewById(R.id.tv_name1);
        subCategory1 = panelView.findViewById(R.id.tv_sub_category1);
        button1 = panelView.findViewById(R.id.bt_open1);
        icon2 = panelView.findViewById(R.id.iv_icon2);
        name2 = panelView.findViewById(R.id.tv_name2);
        subCategory2 = panelView.findViewById(R.id.tv_sub_category2);
        button2 = panelView.findViewById(R.id.bt_open2);
        icon3 = panelView.findViewById(R.id.iv_icon3);
        name3 = panelView.findViewById(R.id.tv_name3);
        subCategory3 = panelView.findViewById(R.id.tv_sub_category3);
        button3 = panelView.findViewById(R.id.bt_open3);
    }

    /**
     * For style 1002 the panel is re-bound; for styles 12 and 1003 the grid is notified. Both
     * paths advance the index and wrap.
     */
    public void switchPage() {
        if (plate == null) {
            GameUtils.logWithTag("reChange", "null == plate");
            return;
        }
        if (plate.getPlateStyle() == 1002) {
            if (pages.size() > 0) {
                pageIndex++;
                // the three-card panel only shows full pages
                if (pages.get(pageIndex % pages.size()).size() != spanCount) {
                    return;
                }
                games = pages.get(pageIndex % pages.size());
                bindCards();
            }
        } else if (plate.getPlateStyle() == 12 || plate.getPlateStyle() == 1003) {
            if (pages.size() > 0) {
                pageIndex++;
                games = pages.get(pageIndex % pages.size());
                adapter.notifyDataSetChanged();
            }
        } else {
            GameUtils.logWithTag("plate.getPlateStyle", "is other number");
        }

    }

    /**
     * Fills cards one to three from `games` entries 0 to 2. Any exception is caught and printed,
     * so a failure partway leaves the earlier cards filled.
     */
    public void bindCards() {
        try {
            panelView.setVisibility(VISIBLE);
            GameUtils.loadImage(context, games.get(0).getGame().getRoundIcon(), icon1);
            name1.setText(games.get(0).getGame().getName());
            subCategory1.setText(games.get(0).getGame().getSubCategoryName());
            icon1.setOnClickListener(this::onIcon1Click);
            button1.setOnClickListener(this::onButton1Click);
            GameUtils.loadImage(context, games.get(1).getGame().getRoundIcon(), icon2);
            name2.setText(games.get(1).getGame().getName());
            subCategory2.setText(games.get(1).getGame().getSubCategoryName());
            icon2.setOnClickListener(this::onIcon2Click);
            button2.setOnClickListener(this::onButton2Click);
            GameUtils.loadImage(context, games.get(2).getGame().getRoundIcon(), icon3);
            name3.setText(games.get(2).getGame().getName());
            subCategory3.setText(games.get(2).getGame().getSubCategoryName());
            icon3.setOnClickListener(this::onIcon3Click);
            button3.setOnClickListener(this::onButton3Click);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A card's icon and button both open the same entry. They read `games` at tap time, so after a
     * page switch they open the game now shown.
     */
    private void onIcon1Click(View view) {
        openGame(games.get(0));
    }

    private void onButton1Click(View view) {
        openGame(games.get(0));
    }

    private void onIcon2Click(View view) {
        openGame(games.get(1));
    }

    private void onButton2Click(View view) {
        openGame(games.get(1));
    }

    private void onIcon3Click(View view) {
        openGame(games.get(2));
    }

    private void onButton3Click(View view) {
        openGame(games.get(2));
    }


    class VerticalGameAdapter extends RecyclerView.Adapter<VerticalGameAdapter.VerticalGameViewHolder> {
        final Context context;

        public VerticalGameAdapter(Context context) {
            this.context = context;
        }

        /**
         * The grid takes the same path as the cards, so both report and launch identically.
         */
        private void onItemClick(int position, View view) {
            openGame(games.get(position));

        }

        @Override
        public void onBindViewHolder(@NonNull final VerticalGameViewHolder holder, int position) {
            GameUtils.loadImage(context, games.get(position).getGame().getRoundIcon(), holder.icon);
            holder.name.setText(games.get(position).getGame().getName());
            // A TextView must be selected for marquee ellipsizing to scroll.
            holder.name.setSelected(true);
            holder.icon.setOnClickListener(view -> onItemClick(position, view));
        }

        @NonNull
        @Override
        public VerticalGameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            return new VerticalGameViewHolder(inflater.inflate(R.layout.glgame_back_rec_ver, parent, false));
        }

        @Override
        public int getItemCount() {
            // Caps the grid at maxItems, the same size used to partition the pages.
            return Math.min(games.size(), maxItems);
        }

        class VerticalGameViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;

            public VerticalGameViewHolder(@NonNull View itemView) {
                super(itemView);
                LinearLayout linearLayout = itemView.findViewById(R.id.ll_content);
                CardView cardView = itemView.findViewById(R.id.cv_icon);
                icon = itemView.findViewById(R.id.iv_icon);
                name = itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Stores true under "tip_click_back_rec_done" in the default MMKV store before reporting. The
     * source id comes from the field this.game, not from the parameter, which shadows it. finish()
     * runs before startGame, with the same context.
     */
    public void openGame(Game game) {
        MMKV.defaultMMKV().encode("tip_click_back_rec_done", true);
        GLLayout_Baase.reportExposurePidGid(context, "expo", "300000009000000", null);
        GLLayout_Baase.reportJump(context, "300000011000000", this.game.getGameId(), game.getGameId());
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        GameUtils.startGame(context, this.game.getGameId(), game);
    }
}
