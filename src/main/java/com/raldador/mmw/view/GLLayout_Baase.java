/*
 * Abstract vertical LinearLayout base for list sections built from one Plate, a list of Plates or
 * a PlateVideo. The four-argument data constructors store their argument in the matching field and
 * then call the matching bind hook; the shorter data constructors delegate to them. Subclasses
 * override a hook to inflate and add their child views. The host can then call collectExposure to
 * learn which game ids each section shows on screen. Static helpers test view visibility and build
 * JsonObjectLog events, which they upload through HttpMethods.getInstance(2).uploadLog.
 */
package com.raldador.mmw.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.raldador.mmw.MyApplication;
import com.raldador.mmw.bean.JsonObjectLog;
import com.raldador.mmw.bean.Plate;
import com.raldador.mmw.bean.PlateVideo;
import com.raldador.mmw.http.HttpMethods;
import com.raldador.mmw.util.GameUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GLLayout_Baase extends LinearLayout {

    /**
     * Set by the Plate constructors before bindPlate runs, so the hook and later collectExposure
     * calls read the same object; setPlate replaces it without rebuilding the views.
     */
    Plate plate;
    /**
     * Set only by the PlateVideo constructors and by setPlateVideo.
     */
    PlateVideo plateVideo;
    /**
     * Set only by the List<Plate> constructors, just before bindPlates runs.
     */
    List<Plate> plates;

    /**
     * These two constructors neither set orientation and layout params nor call initView, unlike
     * the three-argument constructor below.
     */
    public GLLayout_Baase(Context context) {
        super(context);
    }

    public GLLayout_Baase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets vertical orientation and full-width, wrap-height params, then calls initView, so a
     * subclass built through this path creates its views in that hook.
     */
    public GLLayout_Baase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(context);
    }


    public GLLayout_Baase(Context context, Plate plate) {
        this(context, null, plate);
    }

    public GLLayout_Baase(Context context, AttributeSet attrs, Plate plate) {
        this(context, attrs, 0, plate);
    }

    /**
     * bindPlate runs inside this super constructor, before any subclass field initializers. A
     * subclass field the hook assigns must therefore have no initializer, or the initializer would
     * reset it afterwards.
     */
    public GLLayout_Baase(Context context, AttributeSet attrs, int defStyleAttr, Plate plate) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.plate = plate;
        bindPlate(context, plate);
    }

    /**
     * The hooks are empty by default, so a subclass overrides only the one that matches the
     * constructor it uses.
     */
    void initView(Context context) {

    }

    void bindPlate(Context context, Plate plate) {

    }


    public GLLayout_Baase(Context context, List<Plate> plates) {
        this(context, null, plates);
    }

    public GLLayout_Baase(Context context, AttributeSet attrs, List<Plate> plates) {
        this(context, attrs, 0, plates);
    }

    public GLLayout_Baase(Context context, AttributeSet attrs, int defStyleAttr, List<Plate> plates) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.plates = plates;
        bindPlates(context, plates);
    }

    void bindPlates(Context context, List<Plate> plates) {

    }


    public GLLayout_Baase(Context context, PlateVideo plateVideo) {
        this(context, null, plateVideo);
    }

    public GLLayout_Baase(Context context, AttributeSet attrs, PlateVideo plateVideo) {
        this(context, attrs, 0, plateVideo);
    }

    public GLLayout_Baase(Context context, AttributeSet attrs, int defStyleAttr, PlateVideo plateVideo) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.plateVideo = plateVideo;
        bindPlateVideo(context, plateVideo);
    }

    void bindPlateVideo(Context context, PlateVideo video) {

    }

    /**
     * The shown subclasses return a map from plate id to the game ids judged visible, or null when
     * the section itself fails its visibility threshold.
     */
    public abstract HashMap<Long, List<Integer>> collectExposure();


    /**
     * Logs the call first, then uploads an event carrying ev and ids; only an empty ids string
     * skips the upload.
     */
    public static void reportExposureIds(Context context, String evFlag, String ids) {
        GameUtils.logWithTag("exposureReport", "上报：exposureReport: " + evFlag + "   ids: " + ids);
        if ("".equals(ids)) {
            GameUtils.logWithTag("exposureReport", "上报：exposureReport: ids equals null , return!");
            return;
        }

        // The JsonObjectLog is built from the context before the event fields go in. A
        // JSONException on put is printed, and the partly filled object is still uploaded.
        JSONObject obj = new JsonObjectLog(context);
        try {
            obj.put("ev", evFlag);
            obj.put("ids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(obj);
    }

    /**
     * 判断当前view是否在可见范围内
     * @param visibleCriterion 可视程度标准，为0时只要部分可见即可
     */
    public static boolean isViewVisible(View view, float visibleCriterion) {
        Rect rect = new Rect();
        if (view==null) return false;
        // Fills rect with the part of the view that is visible, in the view's own coordinates; the
        // boolean this call returns is used only in the zero-criterion case.
        view.getLocalVisibleRect(rect);
        if (visibleCriterion == 0) return view.getLocalVisibleRect(rect);

        // Each visible edge must pass the matching fraction of the view's size. Example: a height
        // of 200 and a criterion of 0.3 need rect.top below 140 and rect.bottom above 60, and the
        // width is tested the same way.
        return rect.top < view.getHeight() * (1 - visibleCriterion) && rect.bottom > view.getHeight() * visibleCriterion && rect.left < view.getWidth() * (1 - visibleCriterion) && rect.right > view.getWidth() * (visibleCriterion);


    }

    /**
     * "expo" needs a non-empty pid and "exgo" needs a non-empty gid. Any other flag passes both
     * checks and uploads with only ev set.
     */
    public static void reportExposurePidGid(Context context, String evFlag, String pid, String gid) {
        GameUtils.logWithTag("exposureReport", "上报：exposureReport: " + evFlag + "   pid: " + pid + "   gid: " + gid);
        if ("expo".equals(evFlag) && ("".equals(pid) || pid == null)) {
            GameUtils.logWithTag("exposureReport", "expo上报: pid equals null , return!");
            return;
        }
        if ("exgo".equals(evFlag) && ("".equals(gid) || gid == null)) {
            GameUtils.logWithTag("exposureReport", "exgo上报: gid equals null , return!");
            return;
        }


        JSONObject obj = new JsonObjectLog(context);
        try {
            obj.put("ev", evFlag);
            if ("expo".equals(evFlag)) {
                obj.put("pid", pid);
            } else if ("exgo".equals(evFlag)) {
                obj.put("pid", pid);
                obj.put("gid", gid);

                // The game's first-exposure time is looked up by numeric gid. When none is stored
                // (0), the current time is saved and sent, so later exgo events for the same game
                // report the same fl.
                long gameFirstRunTime = MyApplication.getGameFirstRunTime(Integer.parseInt(gid));
                if (gameFirstRunTime != 0) {
                    obj.put("fl", GameUtils.formatDateTime(gameFirstRunTime));
                } else {
                    long currentTime = System.currentTimeMillis();
                    MyApplication.setGameFirstRunTime(Integer.parseInt(gid), currentTime);
                    obj.put("fl", GameUtils.formatDateTime(currentTime));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HttpMethods.getInstance(2).uploadLog(obj);
    }

    /**
     * Builds a "jump" event with gid and tid as strings. fl formats whatever first-run time is
     * stored, and unlike the exposure methods this one never records a new time.
     */
    public static void reportJump(Context context, String showPid, int gid, int tid) {
        JSONObject obj = new JsonObjectLog(context);
        try {
            obj.put("ev", "jump");
            obj.put("pid", showPid);
            obj.put("gid", String.valueOf(gid));
            obj.put("tid", String.valueOf(tid));
            obj.put("fl", GameUtils.formatDateTime(MyApplication.getGameFirstRunTime(gid)));
            obj.put("frid", String.valueOf(MyApplication.getFrid(gid)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(obj);
    }

    /**
     * Runs the same per-flag checks as reportExposurePidGid, plus a non-empty vid for "exvo", but
     * puts all three ids whatever the flag. org.json's put with a null value removes the key, so
     * null ids are left out of the event.
     */
    public static void reportExposureAll(Context context, String evFlag, String pid, String gid, String vid) {
        GameUtils.logWithTag("exposureReport", "上报：exposureReport: " + evFlag + "   pid: " + pid + "   gid: " + gid + "   vid: " + vid);
        if ("expo".equals(evFlag) && ("".equals(pid) || pid == null)) {
            GameUtils.logWithTag("exposureReport", "expo上报: pid equals null , return!");
            return;
        }
        if ("exgo".equals(evFlag) && ("".equals(gid) || gid == null)) {
            GameUtils.logWithTag("exposureReport", "exgo上报: gid equals null , return!");
            return;
        }
        if ("exvo".equals(evFlag) && ("".equals(vid) || vid == null)) {
            GameUtils.logWithTag("exposureReport", "exgo上报: vid equals null , return!");
            return;
        }


        JSONObject obj = new JsonObjectLog(context);
        try {
            obj.put("ev", evFlag);
            obj.put("pid", pid);
            obj.put("gid", gid);
            obj.put("vid", vid);

            // Runs for every flag; a null, empty or non-numeric gid ends here without fl, as
            // "expo" and "exvo" need no gid.
            long gameFirstRunTime = MyApplication.getGameFirstRunTime(Integer.parseInt(gid));
            if (gameFirstRunTime != 0) {
                obj.put("fl", GameUtils.formatDateTime(gameFirstRunTime));
            } else {
                long currentTime = System.currentTimeMillis();
                MyApplication.setGameFirstRunTime(Integer.parseInt(gid), currentTime);
                obj.put("fl", GameUtils.formatDateTime(currentTime));
            }
            // Overwrites fl with a fresh read of the stored first-run time for this gid.
            obj.put("fl", GameUtils.formatDateTime(MyApplication.getGameFirstRunTime(Integer.parseInt(gid))));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(obj);
    }

    /**
     * Only replaces the field; the views that bindPlate built stay as they were.
     */
    public void setPlate(Plate plate) {
        this.plate = plate;
    }

    public void setPlateVideo(PlateVideo plateVideo) {
        this.plateVideo = plateVideo;
    }
}
