// Stand-in for Google Cloud Messaging (not usable here: it needs Google's servers): register() answers a
// registration id of this app on this install for the given senders. Push messages arrive as the
// broadcast com.google.android.c2dm.intent.RECEIVE, which the app's own receiver handles.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /**
     * The id joins the package, an id kept for this install and the senders, so it stays the same
     * for the same senders until the app's data is cleared.
     */
    public String register(String... senderIds) throws IOException {
        SharedPreferences preferences = context.getSharedPreferences("com.google.android.gms.gcm", Context.MODE_PRIVATE);
        String installationId = preferences.getString("installation_id", null);
        if (installationId == null) {
            installationId = UUID.randomUUID().toString();
            preferences.edit().putString("installation_id", installationId).apply();
        }
        String senders = String.join(",", senderIds);
        return context.getPackageName() + ":" + installationId + ":"
                + UUID.nameUUIDFromBytes(senders.getBytes("UTF-8"));
    }
}
