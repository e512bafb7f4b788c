/*
 * Shows one plate passed in the intent as a vertical list and, shortly after resuming, reports
 * which plates and games were exposed. initData reads the Serializable "plate" extra before
 * initViews sets the title and adds a single GLLayout_Vertical_List_Unfixed built from it to
 * infoLayout. reportExposure later walks infoLayout's children and asks each list view for its
 * exposure data.
 */
package com.raldador.mmw.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldador.mmw.R;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.view.GLLayout_Baase;
import com.raldador.mmw.view.GLLayout_Vertical_List_Unfixed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class MoreInfoActivity extends BaseActivity {

    Plate plate;
    LinearLayout infoLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_info;
    }

    @Override
    public void initViews() {
        findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleTextView = (TextView)findViewById(R.id.title_text_view) ;
        // plate is null when the intent has no "plate" extra; the title then stays as the layout
        // defines it, but addPlateList still builds the list with the null plate.
        if (plate!=null){
            titleTextView.setText(plate.getName());
        }

        infoLayout = findViewById(R.id.more_info_linearLayout);

        addPlateList(plate);

    }

    @Override
    public void initData() {
        plate = (Plate) getIntent().getSerializableExtra("plate");

    }

    public void addPlateList(Plate plate){
        // The list view receives the plate and is appended after whatever infoLayout already
        // holds, so each call adds one more child.
        GLLayout_Vertical_List_Unfixed glLayout_vertical_list_unfixed = new GLLayout_Vertical_List_Unfixed(this,plate);
        infoLayout.addView(glLayout_vertical_list_unfixed);
    }

    /**
     * Builds two comma-terminated id strings and sends them under the codes "exp" for plates and
     * "exg" for games. Children that are not GLLayout_Baase, or whose data is null or empty, add
     * nothing, and from each remaining child only the first map entry is read. Example: one child
     * returning {7=[3,5]} gives plateIds "7," and gameIds "3,5,". With no matching children both
     * strings are empty and are still reported.
     */
    public void reportExposure (){
        int childCount = infoLayout.getChildCount();
        GameUtils.logWithTag("exposureReport", "moreInfoLinearLayout.getChildCount(): "+ childCount);

        StringBuilder plateIds = new StringBuilder();
        StringBuilder gameIds = new StringBuilder();

        for (int i = 0; i < childCount; i++) {
            View childView = infoLayout.getChildAt(i);
            if (childView instanceof GLLayout_Baase){
                HashMap<Long, List<Integer>> exposureData = ((GLLayout_Baase) childView).collectExposure();
                if (exposureData!=null&&exposureData.size()>0) {
                    Set<Map.Entry<Long, List<Integer>>> set = exposureData.entrySet();
                    Iterator<Map.Entry<Long, List<Integer>>> it = set.iterator();
                    if (it.hasNext()) {
                        Map.Entry<Long, List<Integer>> entry = it.next();
                        Long key = entry.getKey();
                        List<Integer> gameIdList = entry.getValue();

                        GameUtils.logWithTag("exposureReport", "onScrollStop2Sec: plateId= " + key + ", exposure num = " + gameIdList.size());
                        plateIds.append(key).append(",");
                        for (Integer id : gameIdList
                        ) {
                            GameUtils.logWithTag("exposureReport", "onScrollStop2Sec: game id: "+id);
                            gameIds.append(id).append(",");
                        }
                    }
                }
            }
        }
        GLLayout_Baase.reportExposureIds(this,"exp",plateIds.toString());
        GLLayout_Baase.reportExposureIds(this,"exg",gameIds.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is reported when no plate was passed or its id is 0. Otherwise each resume
        // creates a new one-shot Timer that calls reportExposure 500 ms later.
        if (plate!=null&&plate.getId()!= 0) {
            Timer exposureTimer = new Timer();
            exposureTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    reportExposure();
                }
            }, 500);
        }
    }
}
