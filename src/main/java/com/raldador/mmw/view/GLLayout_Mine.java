/*
 * Builds the personal "mine" page from one inflated layout. bindPlates wires up the rows, fills in
 * the user name, the level and the game counts of the first two plates, and then adds the view to
 * this layout. It also stores the context and plate list in fields that onClick reads later, so it
 * must run before any click arrives. onClick picks its action by the clicked view's id: it opens
 * MoreInfoActivity with a plate, shows a toast, shows a version dialog, or, on one channel only,
 * opens WebComActivity with a page URL and title.
 */
package com.raldador.mmw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldador.mmw.MyApplication;
import com.raldador.mmw.R;
import com.raldador.mmw.activity.MoreInfoActivity;
import com.raldador.mmw.activity.WebComActivity;
import com.raldador.mmw.bean.JsonObjectLog;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.widget.MyAlertDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 我的
 */
@SuppressLint("ViewConstructor")
public class GLLayout_Mine extends GLLayout_Baase implements View.OnClickListener{
    TextView userNameView;
    TextView levelView;
    TextView plate0CountView;
    TextView plate1CountView;
    /**
     * Set in bindPlates, not in the constructor; onClick uses it to start activities and to show
     * toasts and dialogs.
     */
    Context context;
    /**
     * The same list bindPlates receives; onClick reads indexes 0 and 1 from it, so it needs at
     * least two plates.
     */
    List<Plate> plates2;
    public GLLayout_Mine(Context context, List<Plate> plates) {
        super(context,plates);
    }

    @Override
    void bindPlates(Context context, List<Plate> plates) {
        this.context = context;
        this.plates2 = plates;
        View view = View.inflate(context, R.layout.item_mine, null);
        // Each reacting row gets this layout as its listener, and onClick tells the rows apart by
        // view id.
        view.findViewById(R.id.item_mine_game_record_layout).setOnClickListener(this);
        view.findViewById(R.id.item_mine_names_layout).setOnClickListener(this);
        view.findViewById(R.id.item_mine_best_game_layout).setOnClickListener(this);
        view.findViewById(R.id.item_mine_recently_game_layout).setOnClickListener(this);
        view.findViewById(R.id.item_mine_update_layout).setOnClickListener(this);

        // The agreement and privacy rows are made visible and given the listener only when the
        // sub-channel equals this exact string, so their onClick branches can run only on that
        // channel.
        if ("yingyongbao01_01".equals(JsonObjectLog.getSubChannel(context))) {
            RelativeLayout userAgreementLayout = view.findViewById(R.id.item_user_agreement_layout);
            userAgreementLayout.setVisibility(View.VISIBLE);
            userAgreementLayout.setOnClickListener(this);
            RelativeLayout privacyPolicyLayout = view.findViewById(R.id.item_privacy_policy_layout);
            privacyPolicyLayout.setVisibility(View.VISIBLE);
            privacyPolicyLayout.setOnClickListener(this);
        }

        ImageView userAvatarView = view.findViewById(R.id.iv_mine_user_avatar);
        userNameView = view.findViewById(R.id.iv_mine_user_name);
        levelView = view.findViewById(R.id.tv_mine_level);
        plate0CountView = view.findViewById(R.id.item_mine_game_record_count);
        plate1CountView = view.findViewById(R.id.item_mine_names_count);


        // Shows the first six characters of MyApplication.getDid(). The id must be at least six
        // characters long, or substring throws StringIndexOutOfBoundsException.
        userNameView.setText(MyApplication.getDid().substring(0, 6));

        // The selected state is what lets a TextView with marquee ellipsizing start scrolling.
        userNameView.setSelected(true);

        // The level argument is the constant 1, so the formatted mine_lv_all text always shows
        // level 1.
        levelView.setText(String.format(context.getString(R.string.mine_lv_all), 1));
        // A count is written only when it is non-zero: for example, 5 games gives "5款". An empty
        // plate leaves the layout's default text in place.
        if (plates.get(0).getGames().size() > 0) {
            plate0CountView.setText(plates.get(0).getGames().size() + "款");
        }
        if (plates.get(1).getGames().size() > 0) {
            plate1CountView.setText(plates.get(1).getGames().size() + "款");
        }
        addView(view);
    }


    @Override
    public void onClick(View v) {
        // The branches are exclusive and are matched on the clicked view's id.
        if (v.getId() == R.id.item_mine_game_record_layout) {
            GameUtils.showShortToast(context, "^_^");
        }

        else if (v.getId() == R.id.item_mine_best_game_layout) {
            Intent intent = new Intent(context, MoreInfoActivity.class);
            // The best-game row opens plate 1 (the top games) and the recently-played row opens
            // plate 0 (the recent games), the order MainActivity.buildMinePlates gives them.
            intent.putExtra("plate", plates2.get(1));
            context.startActivity(intent);
        }
        else if (v.getId() == R.id.item_mine_recently_game_layout) {
            Intent intent = new Intent(context, MoreInfoActivity.class);
            intent.putExtra("plate", plates2.get(0));
            context.startActivity(intent);
        }
        else if (v.getId() == R.id.item_mine_names_layout) {
            GameUtils.showShortToast(context, "功能开发中，敬请期待^_^！");
        }
        else if (v.getId() == R.id.item_mine_update_layout) {
            // The dialog is fixed text and cannot be cancelled: it always says the app is current,
            // and both buttons pass null listeners.
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setTitle("检测新版本");
            builder.setMessage("恭喜您，您当前使用的应用是最新版本，无需更新！");
            builder.setNegativeButton("关闭", null);
            builder.setPositiveButton("确定", null);
            builder.create().show();
        }
        else if (v.getId() == R.id.item_user_agreement_layout) {
            //  “yingyongbao01_01”渠道专用
            Intent intent = new Intent(context, WebComActivity.class);
            intent.putExtra("PageUrl", GameUtils.getUserAgreementUrl());
            intent.putExtra("PageTitle", context.getString(R.string.user_agreement_title_text));
            context.startActivity(intent);
        }
        else if (v.getId() == R.id.item_privacy_policy_layout) {
            //  “yingyongbao01_01”渠道专用
            Intent intent = new Intent(context, WebComActivity.class);
            intent.putExtra("PageUrl", GameUtils.getPrivacyUrl());
            intent.putExtra("PageTitle", context.getString(R.string.privacyActivity_title_text));
            context.startActivity(intent);
        }
    }

    @Override
    public HashMap<Long, List<Integer>> collectExposure() {
        // Returns null, so this page adds no plate exposure.
        return null;
    }
}
