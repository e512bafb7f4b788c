/*
 * Shows up to four games from a plate in a single row, plus a more button and a pulsing hint.
 * bindPlate builds the view and registers nothing yet. Attaching to a window registers a broadcast
 * receiver, and detaching unregisters it. On the RefreshRecentPlayGameData broadcast, the receiver
 * calls refresh with a freshly built all-games plate; refresh swaps the plate in the adapter and
 * updates the empty or filled background. The hint keeps pulsing while rows exist and no icon has
 * been tapped, as recorded by an MMKV flag.
 */
package com.raldador.mmw.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.util.GameUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 最近玩
 ***/
@SuppressLint("ViewConstructor")
public class GLLayout_SingleLine_4_Big extends GLLayout_Baase {
    RecyclerView recyclerView;
    RecentAdapter adapter;
    View root;
    LinearLayout contentView;
    ImageView hintView;
    Context context;
    IntentFilter filter;
    /**
     * Created in bindPlate but registered only between onAttachedToWindow and
     * onDetachedFromWindow.
     */
    BroadcastReceiver receiver;

    public GLLayout_SingleLine_4_Big(Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void bindPlate(Context context, Plate plate) {
        this.context = context;
        root = inflate(context, R.layout.gl_layout_4_recent, null);

        //更多
        root.findViewById(R.id.more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MoreInfoActivity.class);
                // The more screen gets a newly built all-games plate renamed from a string
                // resource, passed as the "plate" extra.
                Plate p = GameUtils.createAllGamesPlate(context);
                p.setName(context.getString(R.string.gl_str14));
                intent.putExtra("plate", p);
                context.startActivity(intent);
            }
        });

        hintView = (ImageView) root.findViewById(R.id.hint);
        contentView = root.findViewById(R.id.emptyLayout);
        // An empty recent list hides contentView and uses the empty background; when games exist,
        // contentView is shown.
        if (plate.getGames().size() <= 0) {
            contentView.setVisibility(View.GONE);
            root.setBackgroundResource(R.drawable.recently_empty_bg);
        } else {
            root.setBackgroundResource(R.drawable.recently_bg);
            contentView.setVisibility(View.VISIBLE);
        }
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        // The grid manager is built with a count of 4 and false, matching the four-item cap in
        // RecentAdapter.getItemCount.
        ScrollGridLayoutManager layoutManager = new ScrollGridLayoutManager(context, 4, false);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecentAdapter(plate);
        recyclerView.setAdapter(adapter);
        // Must run after setAdapter, since it checks adapter.getItemCount.
        playHintAnimation();
        addView(root);

        //注册最近玩监听器
        filter = new IntentFilter();
        filter.addAction("com.raldador.mmw.action.RefreshRecentPlayGameData");
        // Registered on the context while this view is attached to a window.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.raldador.mmw.action.RefreshRecentPlayGameData")) {
                    refresh(GameUtils.createAllGamesPlate(context));
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers once and each detach unregisters once, so the two stay paired
        // across repeated attach and detach.
        context.registerReceiver(receiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before calling super, mirroring the registration after super in
        // onAttachedToWindow.
        context.unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    @Override
    public HashMap<Long, List<Integer>> collectExposure() {
        try {
            // Returns null when the panel fails the 0.2 visibility check. Otherwise it returns a
            // map that stays empty if no row passes the 0.3 check.
            if(GLLayout_Baase.isViewVisible(this, 0.2f)){
                GameUtils.logWithTag(GLLayout_Baase.class.getSimpleName(), "exposureAndUpload plate name: "+ plate.getName());
                HashMap<Long,List<Integer> > map = new HashMap<>();
                List<Integer> gameIds = new ArrayList<>();
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Positions up to min(game count, indexNum) are probed, even past the four rows
                // the adapter can show.
                int maxCount = Math.min(plate.getGames().size(), plate.getIndexNum());
                for(int i=0;i<maxCount;i++){
                    if(GLLayout_Baase.isViewVisible(layoutManager.findViewByPosition(i), 0.3f)){
                        GameUtils.logWithTag(GLLayout_Baase.class.getSimpleName(), "exposureAndUpload: "+ i+" 可视");
                        gameIds.add(plate.getGames().get(i).getGameId());
                    }
                }
                // The plate id is added only when at least one game id was collected.
                if(gameIds.size() > 0 ) map.put(plate.getId(), gameIds);
                return map;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public void refresh(Plate plate) {
        // The adapter receives this.plate after setPlate, not the argument directly.
        super.setPlate(plate);
        adapter.updatePlate(this.plate);
        if (this.plate.getGames().size() <= 0) {
            contentView.setVisibility(View.GONE);
            root.setBackgroundResource(R.drawable.recently_empty_bg);
        } else {
            root.setBackgroundResource(R.drawable.recently_bg);
            contentView.setVisibility(View.VISIBLE);
            // Replays the hint only when rows exist; the empty case just hides the content area.
            playHintAnimation();
        }
    }

    public void playHintAnimation() {
        // Shown only when the adapter has rows and the tip flag is still false; otherwise the hint
        // is hidden.
        if (adapter.getItemCount() > 0 && !MMKV.defaultMMKV().decodeBool("tip_click_recent_done", false)) {
            hintView.setVisibility(VISIBLE);
            // Each axis steps through 1.0, 1.6, 1.3 and back to 1.0 over 1400 ms, repeating 1000
            // times. A new AnimatorSet is started on every call.
            ObjectAnimator x = ObjectAnimator.ofFloat(hintView, "scaleX", 1.0F, 1.6F, 1.3f, 1.0f);
            ObjectAnimator y = ObjectAnimator.ofFloat(hintView, "scaleY", 1.0F, 1.6F, 1.3f, 1.0f);
            x.setDuration(1400);
            x.setRepeatCount(1000);
            y.setDuration(1400);
            y.setRepeatCount(1000);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(x, y);
            animatorSet.start();
        } else {
            hintView.setVisibility(GONE);
        }
    }


    class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.RecentHolder> {
        Plate plate;

        public RecentAdapter(Plate pt) {
            plate = pt;
        }

        @NonNull
        @Override
        public RecentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recent, parent, false);
            return new RecentHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecentHolder holder, int position) {
            GameUtils.loadImage(context,
                    plate.getGames().get(position).getGame().getRoundIcon(), holder.icon);
            holder.name.setText(plate.getGames().get(position).getGame().getName());

            holder.icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the tip flag before calling playHintAnimation, so that call takes its
                    // hide branch.
                    MMKV.defaultMMKV().encode("tip_click_recent_done", true);
                    GLLayout_SingleLine_4_Big.this.playHintAnimation();
                    // -1 is passed in the slot where the recommendation layouts pass the current
                    // game id.
                    GameUtils.startGame(getOuter().context, -1, plate.getGames().get(position));

                    // Two reports are sent, "expo" with the plate id only, then "exgo" with the
                    // plate id and the tapped game id.
                    GLLayout_Baase.reportExposurePidGid(getOuter().context, "expo",
                            String.valueOf(plate.getId()), null);
                    GLLayout_Baase.reportExposurePidGid(getOuter().context, "exgo",
                            String.valueOf(plate.getId()),
                            String.valueOf(plate.getGames().get(position).getGameId()));


                }
            });
        }

        @Override
        public int getItemCount() {
            // The count is the smallest of indexNum, the game count and 4. For example, 6 games
            // with indexNum 5 show 4, and 2 games show 2.
            int needNum = plate.getIndexNum();
            int num1 = plate.getGames().size();
            int num = Math.min(num1, needNum);
            return Math.min(num, 4);
        }

        /***
         * 最近玩游戏
         */
        class RecentHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;

            public RecentHolder(@NonNull View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.icon);
                name = (TextView) itemView.findViewById(R.id.name);
            }
        }

        /**
         * Gives the anonymous click listener the outer instance, so it reads the layout's context
         * rather than the adapter's.
         */
        private GLLayout_SingleLine_4_Big getOuter() {
            return GLLayout_SingleLine_4_Big.this;
        }

        public void updatePlate(Plate pl) {
            // Replaces the plate wholesale and rebinds every row, since the count and every
            // position may change.
            plate = pl;
            notifyDataSetChanged();
        }

    }

}
