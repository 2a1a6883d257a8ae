/*
 * Wraps Google Analytics. getTracker creates a new tracker from the release tracker's XML
 * configuration on every call. trackMessage sends an event whose category and action are string
 * resource ids resolved through the context, with tag as the label.
 */
package br.com.quabenix.cm.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsHelper {

    private Context context;

    public AnalyticsHelper(Context context) {
        this.context = context;
    }

    public synchronized Tracker getTracker() {
        return GoogleAnalytics.getInstance(context).newTracker(TrackerType.RELEASE_TRACKER.resId);
    }

    public void trackMessage(Tracker googleTracker, Integer category, Integer message, String tag) {
        googleTracker.send(new HitBuilders.EventBuilder().setCategory(context.getString(category))
                .setAction(context.getString(message))
                .setLabel(tag)
                .build());
    }

}
