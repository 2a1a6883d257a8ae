/*
 * Registers with Google Cloud Messaging only when a stored user exists and has no device token
 * yet. In that case it obtains a registration id, sets it as the user's token and saves the user.
 * The result is that id, or null when registration was skipped or an IOException occurred.
 */
package br.com.quabenix.cm.job;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import br.com.quabenix.cm.db.dao.UserStore;
import br.com.quabenix.cm.model.User;

import java.io.IOException;

public class RegisterGcmJob extends AsyncJob<Void, Void, String> {

    private Context context;
    private final UserStore userStore;

    public RegisterGcmJob(Context context) {
        this.context = context;
        this.userStore = new UserStore(context);
    }

    @Override
    public String run(Void aVoid) {
        String registrationId = null;

        try {
            User user = userStore.getUser();

            if (user != null && user.getDeviceToken() == null) {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                registrationId = gcm.register("YOUR_GCM_SENDER_ID");
                user.setDeviceToken(registrationId);
                userStore.saveUser(user);
            }
        } catch (IOException e) {
            Log.e("RegisterGcmJob", "Error registering GCM", e);
        }
        return registrationId;
    }
}
