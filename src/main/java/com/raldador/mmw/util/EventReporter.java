/*
 * Sends analytics events to the Umeng MobclickAgent SDK. reportEvent sends an event only when its
 * name has been put into the static eventNames table by registerEventNames, so that method has to
 * run first. Otherwise each report is logged as not found and dropped. reportDayEvent reports how
 * many calendar days have passed since the app's first run.
 */
package com.raldador.mmw.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.raldador.mmw.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    public static void registerEventNames() {
        eventNames.put("enter_first_page","enter_first_page");
        eventNames.put("first_page_load_complete","first_page_load_complete");
        eventNames.put("enter_splash_page","enter_splash_page");
    }
    /**
     * Maps an incoming event name to the name sent to Umeng. Each of the three registered entries
     * maps a name to itself.
     */
    private static HashMap<String,String> eventNames =  new HashMap<>();
    public static void reportDayEvent(@NonNull Context context, String eName) {
        long currentTimeMillis = System.currentTimeMillis();
        long time = MyApplication.getFirstRunTime();
        // daysBetween compares local midnights, so a first run late one evening and a call early
        // two mornings later gives 2, which sends the key day_2.
        int days = GameUtils.daysBetween(new Date(time), new Date(currentTimeMillis));
        Map<String, Object> dge = new HashMap<>();
        dge.put("day_" + days, MyApplication.getDid());
        Log.d("GameEvent", "dge:" + dge.toString());
        // The cast requires the application context to be MyApplication and throws
        // ClassCastException otherwise.
        MyApplication context1 = (MyApplication) context.getApplicationContext();
        MobclickAgent.onEventObject(context1, eName, dge);
    }
    public static void reportEvent(Context context,String eventName,String eventData) {
        Log.d("GameEvent", "report : " + eventName + " => json:" + eventData);
        try {
            String e_name = eventNames.get(eventName);
            if (e_name==null||e_name.length()==0) {
                Log.d("GameEvent", "report event name <" + eventName + "> not found");
                return;
            }
            // eventData must be non-null. An empty string sends the event with no attributes.
            if (eventData.length()>0) {
                JSONObject json_data = new JSONObject(eventData);
                Map<String, String> map_data = new HashMap<>();
                Iterator<String> iterator = json_data.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Every JSON value is stored in its string form, because this onEvent overload
                    // takes a String map. A nested object becomes its JSON text.
                    map_data.put(key,json_data.get(key).toString());
                }

                if (map_data.size()>0) {
                    Log.d("GameEvent", "report : " + e_name + " => " + map_data.toString());
                    MobclickAgent.onEvent((MyApplication) context.getApplicationContext(), e_name, map_data);
                }
                else {
                    // An empty JSON object such as {} ends up here and sends a bare event.
                    MobclickAgent.onEvent((MyApplication) context.getApplicationContext(), e_name);
                }
            }
            else {
                MobclickAgent.onEvent((MyApplication) context.getApplicationContext(), e_name);
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, and no event is sent.
            e.printStackTrace();
        }

    }

}
