/*
 * Banner section that pages through one image per game of its Plate in an AutoViewPager. bindPlate
 * builds the image URLs and the adapter. Tapping a page starts that game and sends an expo event
 * for the plate, then an exgo event for the game. collectExposure reports the game on the current
 * page.
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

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
import java.util.List;

@SuppressLint("ViewConstructor")
public class GLLayout_Banner extends GLLayout_Baase {

    AutoViewPager viewPager;

    public GLLayout_Banner(Context context, Plate plate) {
        super(context, plate);

    }

    @Override
    void bindPlate(Context context, Plate plate) {


        // One URL per game, in list order, so a page position indexes plate.getGames() directly in
        // the click handler.
        List<String> bannerUrlList = new ArrayList<>();

        for (Game game : plate.getGames()) {
            bannerUrlList.add(HttpMethods.hostUrl("http://images.example/" + game.getGame().getBannerIcon()));
        }

        View childView = inflate(context, R.layout.glview_layout_banner, null);

        viewPager = childView.findViewById(R.id.vp_viewpager);

        AutoViewPagerAdapter adapter = new AutoViewPagerAdapter<String>(context, bannerUrlList, new AutoViewPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {

                GameUtils.startGame(context, -1, plate.getGames().get(position));
                // expo passes a null gid, which its check ignores; exgo then carries both the
                // plate id and the game id.
                reportExposurePidGid(context, "expo", String.valueOf(plate.getId()), null);
                reportExposurePidGid(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
            }
        });
        viewPager.setup(adapter, null, true, new AutoScrollListener(context));

        addView(childView);
    }

    @Override
    public HashMap<Long, List<Integer>> collectExposure() {
        // The game counts only when the banner passes each edge test at 30%; otherwise the method
        // returns null.
        if (isViewVisible(this, 0.3f)) {
            HashMap<Long, List<Integer>> gidmap = new HashMap<>();
            List<Integer> gids = new ArrayList<>();
            // The modulo folds the pager index back into the game list: for example, 12 with 5
            // games gives game 2.
            int currentItem = viewPager.getCurrentItem() % plate.getGames().size();
            gids.add(plate.getGames().get(currentItem).getGameId());

            GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());
            GameUtils.logWithTag("GLLayout_Baase", "exposureAndUpload: " + currentItem + " 可视");

            gidmap.put(plate.getId(), gids);
            return gidmap;
        }
        return null;
    }
}
