// Stand-in for Umeng common/analytics SDK (not served): only the members this app calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        // Umeng would count the event; nothing is collected here
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onKillProcess(Context context) {
        // Umeng would flush its session before the process ends; nothing is collected here
    }
}
