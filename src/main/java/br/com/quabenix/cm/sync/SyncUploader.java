/*
 * Starts the three uploads of a sync pass: pending signals, the user record and a premium request.
 * Each method builds its own store and service objects and hands the reply to a callback that
 * receives this uploader, so the callback can read its context. Exceptions are caught and logged
 * per method, so one failing upload does not stop the caller from starting the next.
 */
package br.com.quabenix.cm.sync;

import android.content.Context;
import android.util.Log;

import br.com.quabenix.cm.db.dao.SignalDao;
import br.com.quabenix.cm.db.dao.UserStore;
import br.com.quabenix.cm.db.store.SignalRepository;
import br.com.quabenix.cm.db.store.UserRepository;
import br.com.quabenix.cm.rest.CrowdService;
import br.com.quabenix.cm.rest.UserService;
import br.com.quabenix.cm.model.Signal;
import br.com.quabenix.cm.model.User;
import br.com.quabenix.cm.json.ModelSerializer;

import java.util.List;

public class SyncUploader {
    /**
     * Package-private so PremiumRequestCallback can build UserPreferences from it.
     */
    Context context;

    public SyncUploader(Context context) {
        this.context = context;
    }

    public void uploadSignals(User user) {
        try {
            SignalRepository signalStore = new SignalDao();
            List<Signal> signalList = signalStore.getAll();
            // A null or empty list sends nothing, so there is no request and no callback.
            if (signalList != null && !signalList.isEmpty()) {
                ModelSerializer modelSerializer = new ModelSerializer();
                for (Signal signal : signalList) {
                    signal.setUser(user);
                    Log.i("SyncUpload", "syncSignal: " + modelSerializer.serialize(signal));
                }
                CrowdService service = new CrowdService();
                // The callback gets the same list object, so a successful reply deletes exactly
                // the signals uploaded here.
                service.uploadSignals(signalList, new SignalUploadCallback(this, signalStore, signalList));
            }
        } catch (Exception e) {
            Log.e("SyncUpload", "Sync Signals Error", e);
        }
    }

    public void uploadUser(User user) {
        try {
            UserRepository userStore = new UserStore(context);
            UserService service = new UserService();
            // The callback gets the store so it can save the id the server assigns.
            service.saveUser(user, new UserUploadCallback(this, user, userStore));
        } catch (Exception e) {
            Log.e("SyncUpload", "syncUser error", e);
        }
    }

    public void uploadPremiumRequest(User user) {
        try {
            UserService service = new UserService();
            service.requestPremium(user, new PremiumRequestCallback(this, user));
        } catch (Exception error) {
            Log.e("SyncUpload", "syncRequestPremium error", error);
        }
    }
}
