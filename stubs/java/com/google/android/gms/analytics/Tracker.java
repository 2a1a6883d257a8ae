// Stand-in for Google Analytics for Android's Tracker (not usable here): logs each hit instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void send(Map<String, String> params) {
        Log.i("GoogleAnalytics", name + " hit: " + params);
    }
}
