/*
 * Stand-in for the TalkingData game analytics API (com.tendcloud.tenddata.TalkingDataGA); the
 * TalkingData SDK is not on the package registry. It sends nothing: each event it is given is
 * kept, in order, in recordedEvents (name and a copy of its attributes) and written to the log.
 * The device id is a random UUID made on the first ask and kept in the initialised context's
 * SharedPreferences, so it stays the same across starts.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {

    private static final String TAG = "TalkingDataGA";

    /** One reported event. */
    public static class Event {
        public final String name;
        public final Map<String, Object> attributes;

        Event(String name, Map<String, Object> attributes) {
            this.name = name;
            this.attributes = attributes == null
                    ? Collections.<String, Object>emptyMap()
                    : Collections.unmodifiableMap(new HashMap<String, Object>(attributes));
        }

        @Override
        public String toString() {
            return name + " " + attributes;
        }
    }

    /** Every event reported since the process started, oldest first. */
    public static final List<Event> recordedEvents = Collections.synchronizedList(new ArrayList<Event>());

    private static Context appContext;

    public static void init(Context context, String appId, String channelId) {
        appContext = context.getApplicationContext();
        Log.d(TAG, "init appId=" + appId + " channel=" + channelId);
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        record(eventId, eventData);
    }

    public static void onEvent(String eventId) {
        record(eventId, null);
    }

    /** The device id, or null before init. */
    public static synchronized String getDeviceId() {
        if (appContext == null) {
            return null;
        }
        SharedPreferences prefs = appContext.getSharedPreferences("tdga", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).commit();
        }
        return id;
    }

    private static void record(String eventId, Map<String, Object> map) {
        Event event = new Event(eventId, map);
        recordedEvents.add(event);
        Log.d(TAG, "event " + event);
    }
}
