package com.raldador.mmw.activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.raldador.mmw.R;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.PlateVideo;
import com.raldador.mmw.util.GameUtils;
import com.raldador.mmw.util.SkinConfig;
import com.raldador.mmw.view.GLLayout_RecMatrix_Left;
import com.raldador.mmw.view.GLLayout_Vertical_VideoList_InWeb;
import com.yc.video.player.VideoPlayer;
import java.util.ArrayList;
import java.util.List;

public class WebActivity extends AppCompatActivity {
    /**
     * Static, so the current game is shared across instances and is what getCurrentGame returns.
     */
    static Game currentGame;
    public ViewGroup adContainer2;
    
    boolean adEnabled = false;

    // 记录返回键是否已按过一次
    private static boolean clickLocked = false;
    
    int currentIndex = 0;
    
	List<PlateVideo.Video> videoList;
    
	private ImageView arrowImage;
	ImageView backRecHint;

	public static List<Game> gameList;
    public static Game getCurrentGame() {
        return currentGame;
    }

	// 切换皮肤的代码
	private void refreshSkin() {
		Log.d("refreshSkin=>currentSkinType:", "" + SkinConfig.currentSkinType);
        // getIdentifier returns 0 when no resource of that name exists in this package. Passing 0
        // to setBackgroundResource clears the background instead of failing.
        findViewById(R.id.relativeBanner).setBackgroundResource(getResources().getIdentifier(
                SkinConfig.formatResourceName("exit_back"), "mipmap", getPackageName()));

        ((ImageView) findViewById(R.id.park_light)).setImageResource(getResources().getIdentifier(
                SkinConfig.formatResourceName("park_01"), "mipmap", getPackageName()));

        ((ImageView) findViewById(R.id.park_art)).setImageResource(getResources().getIdentifier(
                SkinConfig.formatResourceName("park_aworr"), "mipmap", getPackageName()));

        ((ImageView) findViewById(R.id.change_skin)).setImageResource(getResources().getIdentifier(
                SkinConfig.formatResourceName("change_skin_icon"), "mipmap", getPackageName()));

        ((ImageView) findViewById(R.id.btn_more)).setImageResource(getResources().getIdentifier(
                SkinConfig.formatResourceName("moregame_btn"), "mipmap", getPackageName()));

        // 按皮肤类型分别设置资源
        if (SkinConfig.alternateSkin.equals("c")) {
            findViewById(R.id.content_game).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_back"), "mipmap", getPackageName()));
            findViewById(R.id.btn_window_close).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("continue_game_bt_close"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.txtName)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("popgametitle"), "mipmap", getPackageName()));
            ((ImageView) findViewById(2131231066)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("icon_horback"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.name)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("gamename_back"), "mipmap", getPackageName()));
            ((ImageView) findViewById(2131231074)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_iconbox02"), "mipmap", getPackageName()));
            findViewById(R.id.view5).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("opengame_inweb"), "mipmap", getPackageName()));
            findViewById(R.id.lyGiftTop).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_left"), "mipmap", getPackageName()));
            findViewById(R.id.lyGiftBottom).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_right"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.img_WebPanel)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoframe"), "mipmap", getPackageName()));
            ((TextView) findViewById(R.id.videoname)).setTextColor(getResources().getColor(SkinConfig.currentSkinType == SkinConfig.SkinType.Candy.ordinal() ? R.color.yellow : SkinConfig.currentSkinType == SkinConfig.SkinType.Purple.ordinal() ? R.color.red : R.color.blue));
            ((TextView) findViewById(R.id.fourtimes)).setTextColor(getResources().getColor(SkinConfig.currentSkinType == SkinConfig.SkinType.Candy.ordinal() ? R.color.yellow : SkinConfig.currentSkinType == SkinConfig.SkinType.Purple.ordinal() ? R.color.red : R.color.blue));
        } else if (SkinConfig.alternateSkin.equals("a")) {
            findViewById(R.id.content_game123).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_base02"), "mipmap", getPackageName()));
            findViewById(R.id.btn_window_close123).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_close"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.dqxximg)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_iconbox02"), "mipmap", getPackageName()));
            findViewById(2131231202).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_start"), "mipmap", getPackageName()));
            findViewById(R.id.view7).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_change"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.img_WebPanel2)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoframe"), "mipmap", getPackageName()));
        } else if (SkinConfig.alternateSkin.equals("b")) {
            findViewById(R.id.content_game111).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_base03"), "mipmap", getPackageName()));
            findViewById(R.id.btn_window_close111).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_close"), "mipmap", getPackageName()));

            ((ImageView) findViewById(R.id.videonameshadow)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_nameshadow"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.videoname1)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_players"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.bg2_1)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_iconbox03"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.videoname2)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_players"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.bg2_2)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_iconbox03"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.videoname3)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_players"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.bg2_3)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_iconbox03"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.videoname4)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_players"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.bg2_4)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_iconbox03"), "mipmap", getPackageName()));

            findViewById(2131231203).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_start"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.img_WebPanel3)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoframe"), "mipmap", getPackageName()));
        } else if (SkinConfig.alternateSkin.equals("d")) {
            findViewById(R.id.content_game222).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_base04"), "mipmap", getPackageName()));
            findViewById(R.id.btn_window_close222).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_close"), "mipmap", getPackageName()));

            ((ImageView) findViewById(R.id.bgGift2)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoframe04_sidemask"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.bgGift4)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoshadow"), "mipmap", getPackageName()));
            ((ImageView) findViewById(2131231063)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_iconbox03"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.bgGift2left)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoframe04_sidemask"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.bgGift4left)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoshadow"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.start)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_enter04"), "mipmap", getPackageName()));
            findViewById(2131231210).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_left04"), "mipmap", getPackageName()));
            findViewById(2131231221).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_right04"), "mipmap", getPackageName()));

            ((ImageView) findViewById(R.id.bgGiftTop)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoframe04"), "mipmap", getPackageName()));
            ((ImageView) findViewById(R.id.bgGift3)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_videoshadow"), "mipmap", getPackageName()));
            findViewById(R.id.view6).setBackgroundResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_enter04"), "mipmap", getPackageName()));

            ((ImageView) findViewById(R.id.dqxximg01)).setImageResource(getResources().getIdentifier(
                    SkinConfig.formatResourceName("moregame_iconbox02"), "mipmap", getPackageName()));
        }

        // videoListView may not exist yet on the first call, so its holders are refreshed only
        // once it has been created.
        if (videoListView != null) {
            videoListView.refreshHolders();
        }
        // 广播通知皮肤已切换
        Intent intent = new Intent().setAction("com.raldador.mmw.action.ChangeSkin");
        sendBroadcast(intent);
    }

    // 按两次 退出应用程序
    private void handleBackPress() {
        // clickLocked is static, so the first-press state is shared by every instance of this
        // activity. It is set here and read here, so a second press while it is still true exits.
        if (!clickLocked) {
            clickLocked = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // Message 0 reaches uiHandler after 2000 ms. That is the window in which a second back
            // press counts as the exit press.
            uiHandler.sendEmptyMessageDelayed(0, 2000L);
        } else {
            exitApp();
        }
    }

    RelativeLayout loadingLayout;

    List<PlateVideo.Video> findPlateVideos; 
    LinearLayout contentFindLayout;
    
    private void hideContainer() {
        // adContainer2 is only touched when ads are enabled, so it may be left null while
        // adEnabled is false.
        if (adEnabled) {
            adContainer2.setVisibility(View.GONE);
        }
    }
    
	RelativeLayout bannerLayout;
	GLLayout_Vertical_VideoList_InWeb videoListView;
    
	private void selectFindTab() {
        startParkAnim(0, 1.0F);
        startMoreGameAnim(0, 1.0F);

        dragThumb.setX(3200.0F);
        bannerLayout = findViewById(R.id.relativeBanner);

        contentFindLayout = findViewById(R.id.lyContentFind);
        // The find list is requested only when the layout has no children yet, so selecting the
        // tab again does not fetch it a second time.
        if (contentFindLayout.getChildCount() <= 0) {
            GameUtils.logWithClassTag(WebActivity.this, "selectTab: lyContentFind childCount = 0, requestFindPlateList");
            requestFindPlateList();
        }
        if (videoListView != null) {
            videoListView.addSingleLineView();
        }

        // The find content is shown and the banner hidden on every call, whether or not a request
        // was just sent.
        contentFindLayout.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.GONE);
    }

    /**
     * 格式化  时间
     */
    public static String formatTime(int time3) {
        //turn seconds to h/m/s format
        int min1 = (time3 / 60);
        int hour = (min1 / 60);
        // Only hours up to 99 fit two digits, so 100 hours (360000 seconds) or more gives an empty
        // string.
        if (hour > 99) {return "";}
        min1 = (min1 % 60);
        // Worked example: 3725 seconds gives hour 1, minutes 62 % 60 = 2, and seconds 3725 - 3600
        // - 120 = 5.
        int second = (time3 - hour * 3600 - min1 * 60);
        return (padTwoDigits(hour) + ":" + padTwoDigits(min1) + ":" + padTwoDigits(second));
    }
	
	// 自动播放第一个
    private void playFirstVideo() {
        // videoList must be non-empty here, or get(0) throws.
        clickGame(videoList.get(0), 1);
        Log.e("sssssss", "ddddddd");
    }

    // 自动播放当前的一个
    private void playCurrentVideo() {
        hideBottomLayout();
        // currentIndex must lie within videoList, or get throws. The bottom layout is hidden
        // before playback starts.
        clickGame(videoList.get(currentIndex), 1);
    }
    // 重新自动播放当前的video
    private void restartCurrentVideo() {
        hideBottomLayout();
        clickGame(videoList.get(currentIndex), 1);
        Log.e("sssssss", "ddddddd");
    }

    // 返回最后一个与 hintCSV 互相包含的提示文本下标，没有则为 0
	public static int indexOfMatch(String hintCSV){
    	int iCursor = 0;
        for (int itips = 0; itips < tipTexts.length; itips++) {
            if (tipTexts[itips].indexOf(hintCSV) >= 0 || hintCSV.indexOf(tipTexts[itips]) >= 0) {
                iCursor = itips;
            }
        }
        return iCursor;
    }

    static void removeMatchedEntries(ArrayList<String> groupIds) {
        for (int itip = 0; itip < groupIds.size(); itip++) {
            for (int itg = 0; itg < gameList.size(); itg++) {
                // Ids are numeric strings that index csvDataList from 1, so id 1 reads element 0.
                // A non-numeric id throws NumberFormatException, and id 0 gives index -1 and
                // throws.
                int hint = Integer.parseInt(groupIds.get(itip));
                String hintCSV = MainActivity.csvDataList.get(hint - 1).gameName;
                String subType2 = gameList.get(itg).getGame().getName();
                // Names match when either one contains the other, the same rule indexOfMatch uses.
                if (subType2.indexOf(hintCSV) >= 0 || hintCSV.indexOf(subType2) >= 0) {
                    moveItemToEnd(groupIds, itip);
                }
            }
        }
    }

    private void onToggleChanged(CompoundButton compoundButton, boolean isCheck) {
        // Any change of the toggle closes the game, whether it was checked or unchecked.
        closeGame(null);
    }
    
    /**
     * This holds one slot per banner position, twelve in all, all starting at 0.
     */
    int bannerPositions[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    
    GLLayout_RecMatrix_Left leftMatrix;
        
    ImageView arrowImage2;
    ImageView dragThumb;
    int dragStartY = 170;

    ImageView desktopTip;

    ImageView arrowImage3;
    VideoPlayer mainVideoPlayer;
    
    float cornerRadius = 8.0f;

    TextView hintText;

    float lastTimeK, lastTimeI;

    int msgCodeFours = 1714444;
    int msgCodeFives = 1715555;
    int msgCodeSevens = 1717777;
    int msgCodeNines = 999;

    Handler uiHandler;
    int savedCount;
    int savedOffset;
}
