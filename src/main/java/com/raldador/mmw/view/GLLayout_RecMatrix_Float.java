/*
 * Shows the recommended games, minus the current one, as an auto-scrolling pager of their round
 * icons. The constructor calls setData first, so plate3 and game are set before the icon URLs are
 * built from plate3's list. A tap uses the pager position to pick the same entry from that list,
 * sends a report, finishes the hosting Activity if any, and starts the game. The pager keeps the
 * URLs built at construction; a later setData call changes only the list that taps and getDataSize
 * read.
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.raldador.mmw.R;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.http.HttpMethods;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.widget.auto_scroll_viewpager.AutoScrollListener;
import com.raldador.mmw.widget.auto_scroll_viewpager.AutoViewPager;
import com.raldador.mmw.widget.auto_scroll_viewpager.AutoViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ViewConstructor")
public class GLLayout_RecMatrix_Float extends GLLayout_Baase {
    Game game;
    /**
     * The plate with the current game removed. Its list order matches the pager's images, which is
     * what lets onItemClick index it by position.
     */
    Plate plate3;

    public GLLayout_RecMatrix_Float(Context context, Plate plate, Game game) {
        this(context, null, plate, game);
    }

    @Override
    public HashMap<Long, List<Integer>> collectExposure() {
        return null;
    }

    /**
     * Ignores `item` and indexes plate3's list by position, which lines up with the image list
     * built from it in the same order.
     */
    private void onItemClick(Context context, int position, Object item) {
        GLLayout_Baase.reportJump(context, "500000013000000", game.getGameId(), plate3.getGames().get(position).getGameId());
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        GameUtils.startGame(context, game.getGameId(), plate3.getGames().get(position));
    }

    /**
     * Returns 0 when setData stored no plate or the plate has no list.
     */
    public int getDataSize() {
        if (plate3 == null || plate3.getGames() == null)
            return 0;
        return plate3.getGames().size();
    }

    /**
     * A null plate or list returns early without setting plate3, and the constructor then builds
     * an empty pager.
     */
    public void setData(Plate pl, Game gm) {
        if (pl == null || pl.getGames() == null) {
            GameUtils.logWithTag("GLLayout_RecMatrix_Float", "setData: pl == null,return!");
            return;
        }
        List<Game> gmlist = pl.getGames();
        // leave the current game out of the recommendations
        for (Iterator<Game> it = gmlist.iterator(); it.hasNext(); ) {
            if (it.next().getGameId() == gm.getGameId())
                it.remove();
        }
        // Writes the filtered list back into the plate before keeping it.
        pl.setGames(gmlist);
        plate3 = pl;
        game = gm;
    }

    public GLLayout_RecMatrix_Float(Context context, AttributeSet attrs, Plate plate, Game game) {
        this(context, attrs, 0, plate, game);
    }

    public GLLayout_RecMatrix_Float(Context context, AttributeSet attrs, int defStyleAttr, Plate plate, Game game) {
        super(context, attrs, defStyleAttr);
        setData(plate, game);
        setOrientation(VERTICAL);
        // Wraps content in both directions, unlike the other views, which fill the width.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        View view = View.inflate(context, R.layout.glgame_recmatrix_float, null);
        AutoViewPager pager = view.findViewById(R.id.gl_view_pager);
        List<String> imgs = new ArrayList<>();
        if (plate3 != null) for (Game gl : plate3.getGames()) {
            // Each image address is a fixed prefix plus the game's round-icon path, passed through
            // HttpMethods.hostUrl.
            imgs.add(HttpMethods.hostUrl("http://cdn.game-studio.example/" + gl.getGame().getRoundIcon()));
        }
        pager.setup(new AutoViewPagerAdapter<>(context, imgs, (position, item) -> onItemClick(context, position, item)),
                null, true, new AutoScrollListener(context));
        addView(view);
    }
}
