/*
 * Handles the reply to a premium request: only a RESULT_SUCCESS code clears the request flag, both
 * on the User passed in and in UserPreferences built from the uploader's context; any other code
 * leaves both flags set.
 */
package br.com.quabenix.cm.sync;

import br.com.quabenix.cm.preferences.UserPreferences;
import br.com.quabenix.cm.model.Result;
import br.com.quabenix.cm.model.User;
import br.com.quabenix.cm.rest.ResponseCallback;

class PremiumRequestCallback extends ResponseCallback<Object> {

    final User user;
    final SyncUploader uploader;

    PremiumRequestCallback(SyncUploader uploader, User user) {
        this.uploader = uploader;
        this.user = user;
    }

    @Override
    public void onSuccess(Object item, Result result) {
        if(result.getCode() == Result.RESULT_SUCCESS) {
            user.setRequestPremium(false);
            UserPreferences prefs = new UserPreferences(uploader.context);
            prefs.setRequestPremium(false);
        }
    }
}
