/*
 * Stand-in for the Umeng event API (com.umeng.analytics.MobclickAgent); the Umeng SDK is not on
 * the package registry. It sends nothing: each event it is given is kept, in order, in
 * recordedEvents (name and a copy of its attributes) and written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO
    }

    /** One reported event. */
    public static class Event {
        public final String name;
        public final Map<String, Object> attributes;

        Event(String name, Map<String, ?> attributes) {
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

    public static void setPageCollectionMode(PageMode mode) {
        Log.d(TAG, "page collection mode " + mode);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        record(eventId, map);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record(eventId, map);
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId, null);
    }

    private static void record(String eventId, Map<String, ?> map) {
        Event event = new Event(eventId, map);
        recordedEvents.add(event);
        Log.d(TAG, "event " + event);
    }
}
