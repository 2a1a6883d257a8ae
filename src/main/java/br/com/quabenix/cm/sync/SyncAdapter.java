/*
 * Runs one sync pass for the app's account. It loads the stored user and always uploads pending
 * signals stamped with that user. It then registers the user if there is no server id yet but both
 * phone and email are set, and sends a premium request when one is flagged and contact details
 * exist. All uploads go through one SyncUploader, whose callbacks handle the replies.
 */
package br.com.quabenix.cm.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import br.com.quabenix.cm.db.dao.UserStore;
import br.com.quabenix.cm.model.User;

/**
 * It's the Sync adapter for this account, it perform the sync methods.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    /**
     * True only for a non-null, non-empty id; an empty string counts as no id.
     */
    private boolean hasUserId(User user) {
        return user.getId() != null && !user.getId().isEmpty();
    }

    private boolean hasContactInfo(User user) {
        return user.getPhoneNumber() != null && user.getEmail() != null;
    }

    /**
     * Any exception is caught and logged here, so a failure ends the pass without reaching the
     * sync framework.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Log.i("SYNC-ADAPTER", "onPerformSync: br.com.quabenix.cm");
        try {
            UserStore userStore = new UserStore(getContext());
            User user = userStore.getUser();
            SyncUploader uploader = new SyncUploader(getContext());
            uploader.uploadSignals(user);
            Log.i("SyncAdapter", "onPerformSync " + user + " isUserSync: " + hasUserId(user));
            if (!hasUserId(user) && hasContactInfo(user)) {
                uploader.uploadUser(user);
            }
            if(user.isRequestPremium() && hasContactInfo(user)) {
                uploader.uploadPremiumRequest(user);
            }
        } catch (Exception e) {
            Log.e("SyncAdapter", "onPerformSync error!", e);
        }
    }

}
