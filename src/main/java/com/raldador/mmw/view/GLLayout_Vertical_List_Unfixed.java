/*
 * Shows a plate's games as a vertical scrolling list and reports which games the user has seen.
 * bindPlate builds the list and, for plates with a nonzero id, starts a two-second countdown when
 * scrolling goes idle and cancels it when scrolling resumes. When the countdown runs out,
 * scrollHandler calls reportExposure, which takes the plate id and the ids of the sufficiently
 * visible games from collectExposure and sends them as "exp" and "exg". GameAdapter fills each
 * row, and a tap on the row or its start button launches the game and reports "expo" and "exgo".
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.mmw.R;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.widget.ZoomButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class GLLayout_Vertical_List_Unfixed extends GLLayout_Baase {
    public GLLayout_Vertical_List_Unfixed(Context context, Plate plate) {
        super(context, plate);
    }

    /**
     * Both fields are assigned in bindPlate and read later by collectExposure and reportExposure,
     * so those methods depend on bindPlate having run first.
     */
    RecyclerView recyclerView;
    Context context;

    @Override
    void bindPlate(Context context, Plate plate) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.board_verticallist_fixed_8games, null);
        View titleView = rootView.findViewById(R.id.vertical_detail_title);
        // The title view from the shared layout is hidden, so only the list shows.
        titleView.setVisibility(GONE);
        recyclerView = rootView.findViewById(R.id.rcv);
        ScrollGridLayoutManager scrollGridLayoutManager = new ScrollGridLayoutManager(context, 1, true);
        recyclerView.setLayoutManager(scrollGridLayoutManager);
        // A plate id of 0 gets no scroll listener, so no delayed exposure report is ever scheduled
        // from scrolling for it.
        if (plate.getId() != 0){
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // report exposure once scrolling has stayed idle for 2 seconds
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){
                        Message msg = Message.obtain();
                        msg.what=messageWhat;
                        // Each idle state posts one delayed message tagged with messageWhat; if
                        // nothing removes it within 2000 ms, scrollHandler runs reportExposure.
                        scrollHandler.sendMessageDelayed(msg,2000);
                        GameUtils.logWithClassTag(this,"GLLayout_Vertical_Detail_Unfixed：2sec countDown --------start");
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING){
                        // Dragging or settling removes every pending message with this tag, so a
                        // report only fires after the list has stayed still for the full two
                        // seconds.
                        scrollHandler.removeMessages(messageWhat);
                        GameUtils.logWithClassTag(this,"GLLayout_Vertical_Detail_Unfixed：2sec countDown --cancel");
                    }
                }
            });
        }
        GameAdapter gameAdapter = new GameAdapter(context, plate);
        recyclerView.setAdapter(gameAdapter);
        addView(rootView);
    }

    /**
     * Tags the countdown message so that removeMessages and handleMessage act only on this
     * message.
     */
    int messageWhat = 17;
    @SuppressLint("HandlerLeak")
    Handler scrollHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == messageWhat){
                reportExposure();
            }
        }
    };

    /**
     *
     * @return ids of the visible games keyed by plate id, or null if the plate itself is not visible
     */
    @Override
    public HashMap<Long,List<Integer>> collectExposure() {
        // The whole layout must pass a 0.01 visibility threshold before any row is checked;
        // otherwise null tells the caller to report nothing.
        if (isViewVisible(this, 0.01f)){
            GameUtils.logWithTag(GLLayout_Baase.class.getSimpleName(), "exposureAndUpload plate name: " + plate.getName());
        } else {
            return null;
        }
        HashMap<Long,List<Integer>> map = new HashMap<>();
        List<Integer> games = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        for (int i = 0; i < plate.getGames().size(); i++) {
            // findViewByPosition gives only views the layout manager currently holds, so rows that
            // are not laid out are passed on as null.
            View child = layoutManager.findViewByPosition(i);
            // A row counts as exposed at the 0.3 threshold, which is stricter than the threshold
            // for the plate itself.
            if (isViewVisible(child,0.3f)){
                GameUtils.logWithTag(GLLayout_Baase.class.getSimpleName(), "exposureAndUpload: " + i + " 可视");
                games.add(plate.getGames().get(i).getGameId());
            }
        }
        // The plate key is added only when at least one game qualified, so a visible plate with no
        // qualifying rows yields an empty map rather than null.
        if (games.size()>0){
            map.put(plate.getId(),games);
        }
        return map;
    }

    public void reportExposure() {
        StringBuilder expBuilder = new StringBuilder();
        StringBuilder exgBuilder = new StringBuilder();

        // collectExposure adds at most one entry, keyed by this plate's id, so reading only the
        // first entry below covers everything it returns.
        HashMap<Long, List<Integer>> map = collectExposure();
        if (map != null && map.size() > 0){
            Iterator<Map.Entry<Long, List<Integer>>> iterator = map.entrySet().iterator();
            if (iterator.hasNext()){
                Map.Entry<Long, List<Integer>> next = iterator.next();
                Long key = next.getKey();
                List<Integer> value = next.getValue();
                GameUtils.logWithClassTag(this,"onScrollStop2Sec: plateId= "+key+", exposure num = "+value.size());
                // Each id is followed by a comma. For example, plate 5 with visible games 11 and
                // 12 gives exp "5," and exg "11,12,".
                expBuilder.append(key).append(",");
                for (Integer id : value) {
                    GameUtils.logWithClassTag(this,"onScrollStop2Sec: game id: "+id);
                    exgBuilder.append(id).append(",");
                }
            }
        }

        // Both reports are sent even when the map is null or empty, in which case nothing has been
        // appended to either builder.
        reportExposureIds(context,"exp", expBuilder.toString());
        reportExposureIds(context,"exg", exgBuilder.toString());
    }





    class GameAdapter extends RecyclerView.Adapter<GameAdapter.GameViewHolder>{
        final Context context;
        final Plate plate;

        public GameAdapter(Context context, Plate plate) {
            this.context = context;
            this.plate = plate;
        }

        @Override
        public void onBindViewHolder(@NonNull GameViewHolder holder, int position) {
            // Every field is read from the game at this position in the plate's list, the same
            // list that getItemCount sizes.
            GameUtils.loadImage(context,plate.getGames().get(position).getGame().getRoundIcon(),holder.iconView);

            int label = plate.getGames().get(position).getLabel();
            // Label 1 shows the hot badge, 2 the recommendation badge, 3 the new badge, and 0
            // hides it. Any other value leaves the badge as the reused holder last had it.
            switch (label){
                case 1:
                    holder.badgeView.setVisibility(View.VISIBLE);
                    holder.badgeView.setImageResource(R.drawable.card_badge_hot);
                    break;
                case 2:
                    holder.badgeView.setVisibility(View.VISIBLE);
                    holder.badgeView.setImageResource(R.drawable.card_badge_recommendation);
                    break;
                case 3:
                    holder.badgeView.setVisibility(View.VISIBLE);
                    holder.badgeView.setImageResource(R.drawable.card_badge_new);
                    break;
                case 0:
                    holder.badgeView.setVisibility(View.GONE);
                    break;
            }

            holder.nameView.setText(plate.getGames().get(position).getGame().getName());
            holder.descView.setText(plate.getGames().get(position).getGame().getSimpleDesc());
            // The description is set as selected because a TextView with marquee ellipsizing
            // scrolls only while it is selected.
            holder.descView.setSelected(true);
            holder.categoryView.setText(plate.getGames().get(position).getGame().getSubCategoryName());

            int maxPlaying = plate.getGames().get(position).getGame().getMaxPlaying();
            int minPlaying = plate.getGames().get(position).getGame().getMinPlaying();
            // The count is random on every bind, in the range from min up to max minus one. For
            // example, with min 100, max 200 and a random value of 0.5, the count is 150. If max
            // equals min, the count is always min.
            int palyingCount = minPlaying + (int) (Math.random() * (maxPlaying - minPlaying));
            holder.playersView.setText(String.format(context.getString(R.string.format_x_playing_now), palyingCount));

            // The row and the start button run the same handler: launch the game with -1, then,
            // for a nonzero plate id, report the plate click as "expo" and the plate-and-game
            // click as "exgo".
            holder.itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value passed to this bind, so a tap uses the index that was
                    // current when the row was last bound.
                    GameUtils.startGame(context,-1,plate.getGames().get(position));
                    if (plate.getId()!=0){
                        reportExposurePidGid(context,"expo",String.valueOf(plate.getId()),null);
                        reportExposurePidGid(context,"exgo", String.valueOf(plate.getId()),String.valueOf(plate.getGames().get(position).getGameId()));
                    }
                }
            });

            holder.zoomButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameUtils.startGame(context,-1,plate.getGames().get(position));
                    if (plate.getId()!=0){
                        reportExposurePidGid(context,"expo",String.valueOf(plate.getId()),null);
                        reportExposurePidGid(context,"exgo", String.valueOf(plate.getId()),String.valueOf(plate.getGames().get(position).getGameId()));
                    }
                }
            });
        }

        @NonNull
        @Override
        public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated against the parent without attaching it, which lets RecyclerView
            // add it itself while the parent's layout params still apply.
            View view = LayoutInflater.from(context).inflate(R.layout.item_box_vertical_list, parent, false);
            return new GameViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return plate.getGames().size();
        }




        class GameViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView, badgeView;
            TextView nameView, descView, categoryView, playersView;
            ZoomButton zoomButton;
            RelativeLayout itemLayout;

            /**
             * The child views are looked up once, when the holder is created, so each later bind
             * reuses them without searching again.
             */
            public GameViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.game_icon);
                badgeView = itemView.findViewById(R.id.badge);
                nameView = itemView.findViewById(R.id.game_name);
                descView = itemView.findViewById(R.id.game_desc);
                categoryView = itemView.findViewById(R.id.game_category);
                playersView = itemView.findViewById(R.id.game_players);
                zoomButton = itemView.findViewById(R.id.game_start);
                itemLayout = itemView.findViewById(R.id.rl_game_pkg);
            }
        }
    }

}
