package br.com.quabenix.cm.util;

import android.content.Context;

public class AnalyticsHelper {

    private Context context;

    public AnalyticsHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent callers don't run the tracker lookup at the same time. It always
     * uses the release tracker configuration.
     */
    public synchronized com.google.android.gms.b.n getTracker() {
        return com.google.android.gms.b.e.a(context).a(TrackerType.RELEASE_TRACKER.resId);
    }

    /**
     * category and message are string resource ids. A null value throws on unboxing.
     */
    public void trackMessage(com.google.android.gms.b.n googleTracker, Integer category, Integer message, String tag) {
        googleTracker.a(new com.google.android.gms.b.i().a(context.getString(category.intValue()))
                .b(context.getString(message.intValue()))
                .c(tag)
                .a());
    }

}
