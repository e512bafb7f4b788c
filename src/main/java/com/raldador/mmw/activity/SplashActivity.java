/*
 * Runs the launch screen: it first decides whether a privacy consent dialog is needed, then may
 * fetch a game to feature, and runs a countdown before opening MainActivity. onCreate shows the
 * dialog only for one sub-channel while no consent is stored; otherwise, or after agreeing,
 * checkFirstLaunch fetches the featured game when no lastPageMode is stored and starts the
 * countdown in either case. The countdown ends in goToMain, either when the user skips or when the
 * timer finishes. preGame goes to MainActivity as an extra and stays null if the fetch failed or
 * was skipped.
 */
package com.raldador.mmw.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.raldador.mmw.R;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.JsonObjectLog;
import com.raldador.mmw.http.HttpMethods;
import com.raldador.mmw.progress.ProgressSubscriber;
import com.raldador.mmw.progress.ResultCallback;
import com.raldador.mmw.util.EventReporter;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.SkinConfig;
import com.raldador.mmw.widget.CountDownTimerButton;
import com.raldador.mmw.widget.MyAlertDialog;
import com.tencent.mmkv.MMKV;

public class SplashActivity extends AppCompatActivity {

    public CountDownTimerButton countDownButton;

    /**
     * Set when the user skips, so the done callback, if it still fires afterwards, does not start
     * MainActivity a second time.
     */
    private boolean countDownJumped = false;
    public Game.GameDTO preGame;

    /**
     * True until the first tap on disagree: the first tap only reveals the hint text, and the
     * second tap closes the screen.
     */
    boolean isFirstStep = true;

    private void onAgreeClick(MyAlertDialog dialog, View view) {
        dialog.dismiss();
        checkFirstLaunch();
        // Consent is stored only after the launch flow has begun; from the next launch onCreate no
        // longer shows the dialog.
        MMKV.defaultMMKV().encode("agreePrivacyPolicy", true);
    }

    private void onDisagreeClick(TextView tvHint, View imageView) {
        if (isFirstStep){
            isFirstStep = false;
            tvHint.setVisibility(View.VISIBLE);
        }else{
            finish();
        }
    }

    private void onCountDownJump() {
        GameUtils.logWithClassTag(this, "CountDown--Jump");
        countDownJumped = true;
        // The timer is stopped before navigating so it does not keep running once the screen is
        // finishing.
        countDownButton.stopTimer();
        goToMain();
    }

    private void onCountDownDone() {
        GameUtils.logWithClassTag(this, "CountDown--Done");
        if (!countDownJumped) {
            goToMain();
        }
    }

    public void checkFirstLaunch() {
        // A stored 0, or no stored value at all, counts as a first run; only then is the featured
        // game fetched before the countdown starts.
        int lastPageMode = MMKV.defaultMMKV().decodeInt("lastPageMode", 0);
        if (lastPageMode == 0) {
            GameUtils.logWithClassTag(this, "onCreate: lastPageMode ==0,首次运行");
            requestPreGame();
        } else {
            startCountDown();
        }
    }

    /**
     * 获取闪屏页面展示游戏
     */
    public void requestPreGame() {
        GameUtils.logWithClassTag(this, "start getChannelPreGame");
        // The request uses the current skin value. Both onNext and onError start the countdown, so
        // a failed request still leads on to MainActivity, just without a featured game.
        HttpMethods.getInstance(1).getSubChannelGames(SkinConfig.lastSkinValue, new ProgressSubscriber<Game.GameDTO>(this, new ResultCallback<Game.GameDTO>() {
            @Override
            public void onNext(Game.GameDTO o) {
                GameUtils.logWithClassTag(this, "getChannelPreGame onNext: " + o.getName());
                preGame = o;
                startCountDown();
            }

            @Override
            public void onError(Throwable e) {
                GameUtils.logWithClassTag(this, "getChannelPreGame onError: " + e.getMessage());
                startCountDown();
            }
        }, false, false));
    }

    public void showPrivacyDialog(){


        View contentView = View.inflate(SplashActivity.this, R.layout.layout_privacy, null);

        TextView tvPrivacy = contentView.findViewById(R.id.tv_privacy);

        // The offsets 90–95 and 97–102 are character positions in the privacy_alert5 text. They
        // must be kept in step with that text in every language, or the links cover the wrong
        // words, and setSpan throws if the string is shorter than the end offset.
        SpannableString spannableString = new SpannableString(getString(R.string.privacy_alert5));
         ColoredLinkSpan span1 = new ColoredLinkSpan(this,Color.parseColor("#0000FF"),false) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // Both links open WebComActivity, which loads the PageUrl extra and shows
                // PageTitle in its title bar.
                Intent intent = new Intent(SplashActivity.this, WebComActivity.class);
                intent.putExtra("PageUrl", GameUtils.getUserAgreementUrl());
                intent.putExtra("PageTitle", getString(R.string.user_agreement_and_policy));
                startActivity(intent);
            }
        };
        spannableString.setSpan(span1, 90, 95, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        ColoredLinkSpan span2 = new ColoredLinkSpan(this,Color.parseColor("#0000FF"),false) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                Intent intent = new Intent(SplashActivity.this, WebComActivity.class);
                intent.putExtra("PageUrl", GameUtils.getPrivacyUrl());
                intent.putExtra("PageTitle", getString(R.string.privacy));
                startActivity(intent);
            }
        };
        spannableString.setSpan(span2, 97, 102, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setHintTextColor(Color.TRANSPARENT);
        tvPrivacy.setText(spannableString);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        // With cancel turned off, back presses and outside taps do not close the dialog, so it is
        // left only through the agree or disagree buttons.
        builder.setCancelable(false);
        builder.setCustomView(contentView);
        MyAlertDialog myAlertDialog = builder.create();
        TextView tv_hint = contentView.findViewById(R.id.tv_hint);
        contentView.findViewById(R.id.tv_agree).setOnClickListener(view -> onAgreeClick(myAlertDialog, view));
        contentView.findViewById(R.id.tv_disagree).setOnClickListener(view -> onDisagreeClick(tv_hint, view));
        myAlertDialog.show();
    }

    public void startCountDown() {
        GameUtils.logWithClassTag(this, "CountDown--Start");
        // The first callback handles a user skip and the second the natural end of the countdown;
        // 1.3f is passed to the button's setup unchanged.
        countDownButton.setup(1.3f, () -> onCountDownJump(), () -> onCountDownDone());
    }

    public void goToMain() {
        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
        mainIntent.putExtra("preGame", this.preGame);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // When another activity already sits below this one in the task, the screen closes at
        // once, with no dialog, no countdown and no entry events.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        countDownButton = findViewById(R.id.countDownButton);

        // Only this one sub-channel ever shows the consent dialog, and only until consent has been
        // stored; every other channel goes straight to checkFirstLaunch.
        if("yingyongbao01_01".equals(JsonObjectLog.getSubChannel(this)) && !MMKV.defaultMMKV().decodeBool("agreePrivacyPolicy", false)){
            showPrivacyDialog();
        }else {
            checkFirstLaunch();
        }

        // The entry events are sent whether or not the consent dialog is showing.
        GameUtils.reportEvent(SplashActivity.this, "enter_splash_page", "");
        EventReporter.reportDayEvent(SplashActivity.this,"dge_enter_splash_page");

    }
    /**
     * Link span that draws its text in a fixed color with an optional underline. onClick does
     * nothing here, so each use overrides it with its own action, as showPrivacyDialog does.
     */
    static class ColoredLinkSpan extends ClickableSpan {
        private Context context = null;
        private int linkColor;
        private boolean underlined = false;

        public ColoredLinkSpan(Context context, int linkColor, boolean underlined) {
            super();
            this.context = context;
            this.linkColor = linkColor;
            this.underlined = underlined;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(linkColor);
            ds.setUnderlineText(underlined);
        }

        @Override
        public void onClick(View widget) {
            //子类重写
        }
    }
}
