/*
 * Static helpers shared across the app: toasts through one reused Toast, chunked logging, day
 * counting and date formatting, saving images to the gallery, analytics forwarding and game
 * launch. startGame stores the launched game's id in the static currentGameId, and
 * isHideCloseButton, isHideInGameView and isLocalAssets then test that id against SkinConfig's id
 * arrays. saveBitmapToGallery writes a DCIM file followed by a media scan before Android 10, and
 * inserts through MediaStore from Android 10 on. In the older path, saveBitmapToFile, createFile
 * and ensureDirectory prepare and write the file. reportEvent sends each event both through
 * EventReporter and to TalkingData.
 */
package com.raldador.mmw.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldador.mmw.MyApplication;
import com.raldador.mmw.R;
import com.raldador.mmw.activity.WebActivity;
import com.raldador.mmw.bean.Game;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.http.HttpMethods;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUtils {

	/**
	 * One Toast is shared by showToast and showToastRes, so a new message replaces the visible one
	 * instead of queuing behind it. It keeps the context of whichever call created it.
	 */
	private static Toast toast;

	public static Point screenSize = new Point();
	public static Point screenOffset = new Point();

	public static void showLongToastRes(Context context, int resId){
		showToastRes(context,resId, Toast.LENGTH_LONG);
	}

	public static void showLongToast(Context context, CharSequence text){
		showToast(context,text, Toast.LENGTH_LONG);
	}


	public static void showShortToastRes(Context context, int resId){
		showToastRes(context,resId, Toast.LENGTH_SHORT);

	}

	public static void showShortToast(Context context, CharSequence text){
		showToast(context,text, Toast.LENGTH_SHORT);
	}


	/**
	 * Returns true when file already is a directory or when mkdirs creates it. A null file, which
	 * getParentFile gives for a bare file name, returns false, and so does an existing plain file.
	 */
	private static boolean ensureDirectory(File file) {
		if (file == null) {
			return false;
		}

		if (file.exists()) {
			return file.isDirectory();
		}

		return file.mkdirs();
	}

	/**
	 * Creates an empty file together with its parent directories. With deleteOnExists false, an
	 * existing entry counts as success only if it is a regular file. With true, the entry is
	 * deleted first and then recreated. A failed delete, a failed parent creation or an
	 * IOException all return false.
	 */
	private static boolean createFile(File file, boolean deleteOnExists) {
		if (file == null) {
			return false;
		}

		if (file.exists()) {
			if (!deleteOnExists) {
				return file.isFile();
			}
			if (!file.delete()) {
				return false;
			}
		}

		if (!ensureDirectory(file.getParentFile())) {
			return false;
		}

		try {
			return file.createNewFile();
		} catch (IOException e) {

		}

		return false;
	}

	/**
	 * content must be non-null, because toString is called on it. Text longer than 1995 chars is
	 * split into 1995-char pieces, each logged under the tag appdev with the object's simple class
	 * name in front. For example, 4100 chars are logged as pieces of 1995, 1995 and 110.
	 */
	public static void logWithClassTag(Object object,Object content){
		String msg = content.toString();
		String tag = object.getClass().getSimpleName();

		while(msg.length() > 1995){// long messages are logged in chunks
			String temp = msg.substring(0,1995);
			Log.i("appdev", tag + " -->: "+ temp);
			msg=msg.substring(1995);
		}

		Log.i("appdev", tag + " -->: "+ msg);

	}

	public static void logWithTag(String tag,Object content){
		String msg = content.toString();

		// chunk size shrinks with the tag length
		int thresHold= 2001 - tag.length();

		// The chunk size is 2001 minus the tag length. With the tag ProgressSubscriber (18 chars)
		// the size is 1983, so a 4000-char message is logged as pieces of 1983, 1983 and 34 chars.
		while(msg.length() > thresHold){
			String temp = msg.substring(0,thresHold);
			Log.i(tag, " -->: "+ temp);
			msg=msg.substring(thresHold);
		}

		Log.i(tag, " -->: "+ msg);

	}

	/**
	 * Counts calendar days between the two dates in the default time zone. Both dates are moved to
	 * local midnight, so the time of day is ignored: 23:00 and 01:00 the next day give 1. Rounding
	 * the millisecond gap absorbs days of 23 or 25 hours caused by daylight saving changes. If
	 * late is before early, the count is negative.
	 */
	public static int daysBetween(Date early, Date late) {
		Calendar calst = Calendar.getInstance();
		Calendar caled = Calendar.getInstance();
		// 设置时间为0时
		calst.setTime(early);
		calst.set(Calendar.HOUR_OF_DAY, 0);
		calst.set(Calendar.MINUTE, 0);
		calst.set(Calendar.SECOND, 0);
		calst.set(Calendar.MILLISECOND, 0);
		caled.setTime(late);
		// 设置时间为0时
		caled.set(Calendar.HOUR_OF_DAY, 0);
		caled.set(Calendar.MINUTE, 0);
		caled.set(Calendar.SECOND, 0);
		caled.set(Calendar.MILLISECOND, 0);
		// 得到两个日期相差的天数
		int days = (int) Math.round((caled.getTime().getTime() - calst.getTime().getTime()) / 86400000.0);

		return days;
	}

	// 格式化时间
	public static String formatDateTime(long seconds) {
		String unit = "yyyy-MM-dd HH:mm:ss";
		// The argument goes to Date(long), which reads it as milliseconds since the epoch. The
		// text is formatted with the default locale and time zone.
		Date date = new Date(seconds);
		SimpleDateFormat format = new SimpleDateFormat(unit);

		return format.format(date);
	}

	// 格式化日期
	public static String formatDate(long seconds) {
		String unit = "yyyy-MM-dd";
		Date date = new Date(seconds);
		SimpleDateFormat format = new SimpleDateFormat(unit);

		return format.format(date);
	}

	// 獲取隐私政策地址
	public static String getPrivacyUrl() {
		// The d query parameter is today's date as yyyy-MM-dd, so the URL changes once a day.
		String formated_date = formatDate(System.currentTimeMillis());

		return "https://docs-host.example/gc/privacy2.html?d=" + formated_date;

	}

	// 获取allGames
	public static Plate createAllGamesPlate(Context context) {
		// Builds a plate holding the app's recent-play game list under the all_games title, with
		// the fixed id 999999 and index 4. The list from getRecentPlayGames is passed straight to
		// setGames.
		List<Game> all_games = ((MyApplication) context.getApplicationContext()).getRecentPlayGames();

		Plate all_games_plate = new Plate();
		all_games_plate.setName(context.getString(R.string.all_games));
		all_games_plate.setId(999999L);
		all_games_plate.setIndexNum(4);
		all_games_plate.setGames(all_games);

		return all_games_plate;
	}

	// 获取用户协议地址
	public static String getUserAgreementUrl() {
		String formated_date = formatDate(System.currentTimeMillis());

		return "https://docs-host.example/gc/user2.html?d=" + formated_date;
	}

    public static void loadImage(Context context, String image, ImageView iv) {
        // The image path is appended to a fixed image host, and the result goes through
        // HttpMethods.hostUrl before Glide loads it into iv.
        Glide.with(context).load(HttpMethods.hostUrl("http://images-host.example/" + image)).into(iv);
    }


	/**
	 * A null, recycled or zero-sized bitmap counts as empty and is never written.
	 */
	private static boolean isBitmapEmpty(Bitmap bitmap) {
		return bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0
				|| bitmap.getHeight() == 0;
	}

	private static boolean saveBitmapToFile(Bitmap bitmap, File file,
			Bitmap.CompressFormat format, int quality, boolean recycle) {
		if (isBitmapEmpty(bitmap)) {
			Log.e("ImageUtils", "bitmap is empty.");
			return false;
		}
		if (bitmap.isRecycled()) {
			Log.e("ImageUtils", "bitmap is recycled.");
			return false;
		}

		// Any existing file at this path is deleted first, so the new image replaces it.
		if (!createFile(file, true)) {
			Log.e("ImageUtils", "create or delete file <$file> failed.");
			return false;
		}

		OutputStream stream = null;
		try {
			stream = new BufferedOutputStream(new FileOutputStream(file));

			// compress writes into the buffered stream, and its boolean result is returned as the
			// result of the save.
			boolean success = bitmap.compress(format, quality, stream);

			// The bitmap is recycled only after compressing and only when the caller asked for it.
			// After that it can no longer be drawn or compressed.
			if (recycle && !bitmap.isRecycled()) {
				bitmap.recycle();
			}

			return success;

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally flushes the buffer and releases the file even when an exception
			// was thrown. A failure while closing is ignored.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}

		return false;
	}

	/**
	 * currentGameId is null until startGame runs, and contains(null) is false unless the array
	 * holds a null, so before any launch this returns false. With the shown empty array, every id
	 * gives false.
	 */
	public static boolean isHideCloseButton() {
		Log.d("appdev",
				"isHideCloseButton->hideButtonCloseGameIdList:"
						+ Arrays.toString(SkinConfig.hideCloseButtonGameIds));
		Log.d("appdev", "isHideCloseButton->currentGameId:" + currentGameId);

		return Arrays
				.asList(SkinConfig.hideCloseButtonGameIds)
				.contains(currentGameId);
	}

	public static boolean isHideInGameView() {
		Log.d("appdev", "isHideInGameView->hideInGameViewGameIdList:"
				+ Arrays.toString(SkinConfig.hideInGameViewGameIds));
		Log.d("appdev", "isHideInGameView->currentGameId:" + currentGameId);

		return Arrays
				.asList(SkinConfig.hideInGameViewGameIds)
				.contains(currentGameId);

	}

	/**
	 * Id of the game last passed to startGame. The three isXxx checks compare it against the
	 * SkinConfig arrays.
	 */
	public static Integer currentGameId = null;

	/**
	 * With the shown localAssetsGameIds, this is true only while game 282 is the current game.
	 */
	public static boolean isLocalAssets() {
		Log.d("appdev", "isLocalAssets->localAssetsGameIdList:"
				+ Arrays.toString(SkinConfig.localAssetsGameIds));
		Log.d("appdev", "isLocalAssets->currentGameId:" + currentGameId);

		return Arrays
				.asList(SkinConfig.localAssetsGameIds)
				.contains(currentGameId);
	}

	/**
	 * The list counts as at the bottom when the visible extent plus the scroll offset covers the
	 * whole range. Extent 800, offset 1200 and range 2000 give true, while offset 1100 gives
	 * false. All zeros, as for an empty list, also give true.
	 */
	public static boolean isScrolledToBottom(RecyclerView recyclerView) {
		if (recyclerView == null) {
			return false;
		}

		int scrollHeight = recyclerView.computeVerticalScrollExtent();
		int itemOffset = recyclerView.computeVerticalScrollOffset();
		int scrollRange = recyclerView.computeVerticalScrollRange();

		return scrollHeight + itemOffset >= scrollRange;
	}

	/**
	 * params must be non-null. The event goes first to EventReporter, which sends it to Umeng only
	 * under a registered name and with its values turned into strings. It then goes to TalkingData
	 * under eventID, with the JSON values kept as their own types.
	 */
	public static void reportEvent(Context ctx,String eventID, String params) {
		Log.d("appdev", "reportEvent name:" + eventID +" => "+params);

		EventReporter.reportEvent(ctx,eventID, params);

		if (params.length()>0) {
			try {
				Map<String,Object> map = new HashMap<String,Object>();
				JSONObject json = new JSONObject(params);
				// 得到key:
				Iterator<String> iterator = json.keys();
				while (iterator.hasNext()){
					// 取得每个key
					String key = iterator.next();
					// get value，注意value可能有不同的类型
					map.put(key,json.get(key));
				}
				// 报event
				TalkingDataGA.onEvent(eventID, map);
			} catch (JSONException e) {
				// If the JSON is malformed, nothing is sent to TalkingData; EventReporter has
				// already caught the same failure on its side.
				e.printStackTrace();
			}
		}

		else {
			// An empty params string sends the event with no attributes.
			TalkingDataGA.onEvent(eventID);
		}

	}

	public static void saveBitmapToGallery(Context context, Bitmap bitmap,
			Bitmap.CompressFormat format, int quality, boolean recycle) {
		// JPEG is written with the suffix JPG, and other formats use their enum name, such as PNG.
		// Quality 90 gives a name like <millis>_90.JPG.
		String suffix = Bitmap.CompressFormat.JPEG == format ? "JPG"
				: format.name();

		String name = System.currentTimeMillis() + "_" + quality + "." + suffix;

		int sdk = Build.VERSION.SDK_INT;

		// Before Android 10 (API 29), the image is written straight into the public DCIM folder. A
		// media scan broadcast then makes it appear in the gallery.
		if (sdk < 29) {
			File destDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			File file = new File(destDir, name);

			if (!saveBitmapToFile(bitmap, file, format, quality, recycle)) {
				return;
			}

			if (file.exists()) {
				Uri fileUri = Uri.parse("file://" + file.getAbsolutePath());
				Intent scanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				scanIntent.setData(fileUri);

				context.sendBroadcast(scanIntent);
            }

			// The success toast is reached only after saveBitmapToFile has returned true.
			showShortToast(context, "成功保存到相册");

			return;
		}

		// Android 10 and later: insert the image through MediaStore

		Uri imageUri;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Without mounted external storage, the row goes into the internal images collection.
			imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		} else {
			imageUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
		}

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
		values.put(MediaStore.MediaColumns.RELATIVE_PATH,
				Environment.DIRECTORY_DCIM + "/");
		// IS_PENDING 1 keeps the entry hidden from other apps while the bytes are written. It is
		// set back to 0 after a successful compress to publish the image.
		values.put(MediaStore.MediaColumns.IS_PENDING, 1);

		ContentResolver resolver = context.getContentResolver();
		Uri uri = resolver.insert(imageUri, values);
		// A failed insert ends the call with nothing written and no toast.
		if (uri == null)
			return;

		OutputStream stream = null;
		try {
			stream = resolver.openOutputStream(uri);

			// A failed compress throws here too, so the catch removes the inserted row and no
			// broken entry is left behind.
			if (!bitmap.compress(format, quality, stream))
				throw new IOException("compress failed");

			// values is reused, and clearing it makes the update change only IS_PENDING.
			values.clear();
			values.put(MediaStore.MediaColumns.IS_PENDING, 0);
			resolver.update(uri, values, null, null);

			showShortToast(context, "成功保存到相册");

		} catch (Exception e) {
			e.printStackTrace();

			resolver.delete(uri, null, null);

		} finally {
			if (null != stream) {
				try {
					stream.close();
				} catch (IOException e1) {
				}
			}
		}

	}

	/**
	 * Sets RecyclerView's private mMaxFlingVelocity field by reflection to cap the fling speed.
	 * The field is looked up on the runtime class of recyclerView, so it is found only when that
	 * class itself declares it. Otherwise, as with a null recyclerView, the exception is printed
	 * and the velocity stays as it was.
	 */
	public static void setMaxFlingVelocity(RecyclerView recyclerView,int velocity) {

		try {
			Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
			field.setAccessible(true);
			field.set(recyclerView, velocity);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public static void showToastRes(Context context, int resId, int duration) {
		if(toast == null){
			toast = Toast.makeText(context,resId,duration);
		}else{
			toast.setText(resId);
			toast.setDuration(duration);
		}
		toast.show();
	}

	public static void showToast(Context context, CharSequence text, int duration) {
        if(toast == null){
            toast = Toast.makeText(context,text,duration);
        }else{
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

	/**
	 * Returns a new list holding the same Plate objects, not copies. setGames2 is called on each
	 * plate with its own getGames list, so the plates in the input list are changed as well.
	 */
	public static List<Plate> copyPlates(List<Plate> plates) {
		List<Plate> plates2 = new ArrayList<>();
		plates2.clear();

		for (int i = 0; i < plates.size(); i++) {
			Plate plate = plates.get(i);
			List<Game> games = plate.getGames();
			plate.setGames2(games);

			plates2.add(plate);

		}

		return plates2;
	}

	/**
	 * Splits list into consecutive pages of pageSize items, with a shorter last page. For example,
	 * 7 items with pageSize 3 give pages of 3, 3 and 1 items, and an empty list gives no pages.
	 * Each page is a subList view backed by list, so adding or removing items in list later
	 * invalidates the pages.
	 */
	public static <T> List<List<T>> partition(List<T> list, int pageSize) {
		List<List<T>> list2 = new ArrayList<>();

		int start = 0;
		int end;
		while (start < list.size()) {
			end = start + pageSize;
			if (end > list.size())
				end = list.size();
			list2.add(list.subList(start, end));
			start += pageSize;
		}

		return list2;
	}

	/**
	 * A null game is logged under the context's class name and then ignored. Otherwise the game's
	 * id goes into currentGameId, the whole Game is serialized with Gson into the gameJson extra
	 * next to frid, and WebActivity is started from context.
	 */
	public static void startGame(Context context, int frid, Game game) {
		if(game == null){
            GameUtils.logWithClassTag(context,"startGame:  game == null");
            return;
		}
		currentGameId = game.getGame().getId();
		Gson gson = new Gson();
		Intent intent = new Intent(context, WebActivity.class);
		int id = game.getGame().getId();
		String appKey = game.getGame().getAppKey();
		String bannerIcon = game.getGame().getBannerIcon();
		String dtCreate = game.getGame().getDtCreate();
		String dtUpdate = game.getGame().getDtUpdate();
		String gameDesc = game.getGame().getGameDesc();
		int maxPlaying = game.getGame().getMaxPlaying();
		int minPlaying = game.getGame().getMinPlaying();
		String name = game.getGame().getName();
		String pkg = game.getGame().getPkg();
		String roundIcon = game.getGame().getRoundIcon();
		String simpleDesc = game.getGame().getSimpleDesc();
		String squareIcon = game.getGame().getSquareIcon();
		int categoryId = game.getGame().getCategoryId();
		int gameVersionId = game.getGame().getGameVersionId();
		int subCategoryId = game.getGame().getSubCategoryId();
		String categoryName = game.getGame().getCategoryName();
		String subCategoryName = game.getGame().getSubCategoryName();
		int downloadZip = game.getGame().getDownloadZip();
		int landScape = game.getGame().getLandScape();
		String microVideo = game.getGame().getMicroVideo();
		String videoImg = game.getGame().getVideoImg();

		// Every field of the inner game is logged under the tag startgame, one per line, and then
		// all of them together in one comma-joined line.
		Log.e("startgame","id:     " + id+"\n");
		Log.e("startgame","appKey:     " + appKey+"\n");
		Log.e("startgame","bannerIcon:     " + bannerIcon+"\n");
		Log.e("startgame","dtCreate:     " + dtCreate+"\n");
		Log.e("startgame","dtUpdate:     " + dtUpdate+"\n");
		Log.e("startgame","gameDesc:     " + gameDesc+"\n");
		Log.e("startgame","maxPlaying:     " + maxPlaying+"\n");
		Log.e("startgame","minPlaying:     " + minPlaying+"\n");
		Log.e("startgame","name:     " + name+"\n");
		Log.e("startgame","pkg:     " + pkg+"\n");
		Log.e("startgame","roundIcon:     " + roundIcon+"\n");
		Log.e("startgame","simpleDesc:     " + simpleDesc+"\n");
		Log.e("startgame","squareIcon:     " + squareIcon+"\n");
		Log.e("startgame","categoryId:     " + categoryId+"\n");
		Log.e("startgame","gameVersionId:     " + gameVersionId+"\n");
		Log.e("startgame","subCategoryId:     " + subCategoryId+"\n");
		Log.e("startgame","categoryName:     " + categoryName+"\n");
		Log.e("startgame","subCategoryName:     " + subCategoryName+"\n");
		Log.e("startgame","downloadZip:     " + downloadZip+"\n");
		Log.e("startgame","landScape:     " + landScape+"\n");
		Log.e("startgame","microVideo:     " + microVideo+"\n");
		Log.e("startgame","videoImg:     " + videoImg+"\n");
		Log.e("startgame233",id+","+appKey+","+bannerIcon+","+dtCreate+","+dtUpdate+","+gameDesc+","+maxPlaying+","+minPlaying+","+name+","+pkg+","+roundIcon+","+simpleDesc+","+squareIcon+","+categoryId+","+gameVersionId+","+subCategoryId+","+categoryName+","+subCategoryName+","+downloadZip+","+landScape+","+microVideo+","+videoImg);
		//save as txt
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		FileWriter  fw = null;
		try
		{
			fw = new FileWriter(sdcardPath+"/aa.txt");
			fw.flush();
			fw.write("hello world");
			fw.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		intent.putExtra("gameJson", gson.toJson(game));
		intent.putExtra("frid", frid);
		context.startActivity(intent);
	}
}
